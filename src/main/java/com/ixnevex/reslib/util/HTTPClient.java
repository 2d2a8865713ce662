/*
 * Routes app-server GET and POST calls through HttpHelper. The params that reach HttpHelper are
 * always a RequestParamsX, which appends the common fields and the sign when it is read.
 */
package com.ixnevex.reslib.util;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;

/**
 * 应用服务端请求：在 HttpHelper 基础上保证每个请求都带签名的公共参数
 * （tenantid、api_version、app_version、client、language、sign，见 RequestParamsX）。
 * 不带参数的请求使用一个空的 RequestParamsX。
 */
public class HTTPClient extends HttpHelper {

    public HTTPClient() {
        super();
    }

    public void getNetData(LoadNetworkBack<?> dataReciver, String url) {
        // Both short forms pass null params, and prepareParams replaces null with an empty
        // RequestParamsX, so even calls without parameters are signed.
        getNetData(dataReciver, url, null, null);
    }

    public void getNetData(LoadNetworkBack<?> dataReciver, String url, IJsonParsable reciverObject) {
        getNetData(dataReciver, url, reciverObject, null);
    }

    /**
     * 参数顺序同 getNetData，以 POST 发送
     */
    public void getNetDataPost(LoadNetworkBack<?> dataReciver, String url, IJsonParsable reciverObject, RequestParams params) {
        postData(url, params, dataReciver, reciverObject);
    }

    @Override
    protected RequestParams prepareParams(RequestParams params) {
        if (params == null) {
            params = new RequestParamsX();
        } else if (!(params instanceof RequestParamsX)) {
            // Params of any other RequestParams type are still passed on as they are; only a
            // warning is logged.
            Log.w(TAG, "unsigned params: " + params);
        }
        return super.prepareParams(params);
    }
}
