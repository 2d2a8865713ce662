/*
 * Wraps one AsyncHttpClient with a 10 s timeout and sends GET, POST and DELETE requests through
 * it. Each call passes the URL through Utility.replaceUrl, lets prepareParams sign parameters that
 * can sign themselves, logs the request, and hands the response to a fresh BaseHttpClients built
 * from the caller's receiver and parser. Headers added through addHeader stay on the client and go
 * with every later request from this instance.
 */
package com.ixnevex.assembly.httpc;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.HTTPSignInterface;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;

import java.util.Map;

/**
 * HTTP 请求工具：GET/POST/DELETE，响应由 BaseHttpClients 解析并回调。
 * 地址先经过 Utility.replaceUrl；自带签名的参数（HTTPSignInterface）在发送前补上公共参数和 sign，
 * 普通 RequestParams 原样发送。
 */
public class HttpHelper {

    protected static final String TAG = "HttpHelper";

    /**
     * 毫秒
     */
    protected static final int TIME_OUT = 10000;

    protected AsyncHttpClient mHttpClient;

    public HttpHelper() {
        mHttpClient = new AsyncHttpClient();
        mHttpClient.setTimeout(TIME_OUT);
    }

    /**
     * 请求头只作用于本对象发出的请求
     */
    public void addHeader(Map<String, String> headerMap) {
        // A null map adds nothing.
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                mHttpClient.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    public void getNetData(LoadNetworkBack<?> dataReciver, String url, IJsonParsable reciverObject, RequestParams params) {
        url = Utility.replaceUrl(url);
        params = prepareParams(params);
        // The logged address includes the query string built from the already prepared params.
        Log.w(TAG, "GET " + AsyncHttpClient.getUrlWithQueryString(true, url, params));
        mHttpClient.get(url, params, new BaseHttpClients(dataReciver, reciverObject));
    }

    public void postData(String url, RequestParams params, LoadNetworkBack<?> dataReciver, IJsonParsable reciverObject) {
        url = Utility.replaceUrl(url);
        params = prepareParams(params);
        Log.w(TAG, "POST " + url + " param:" + params);
        mHttpClient.post(url, params, new BaseHttpClients(dataReciver, reciverObject));
    }

    public void deleteData(String url, RequestParams params, LoadNetworkBack<?> dataReciver, IJsonParsable reciverObject) {
        url = Utility.replaceUrl(url);
        params = prepareParams(params);
        Log.w(TAG, "DELETE " + AsyncHttpClient.getUrlWithQueryString(true, url, params));
        mHttpClient.delete(url, params, new BaseHttpClients(dataReciver, reciverObject));
    }

    /**
     * 发送前的参数处理：自带签名的参数补上公共参数和 sign
     */
    protected RequestParams prepareParams(RequestParams params) {
        // Signing writes into the params object itself and runs before logging, so the log shows
        // the signed parameters. Null and plain RequestParams are returned as they are.
        if (params instanceof HTTPSignInterface) {
            ((HTTPSignInterface) params).addSign4ContainUnStringParams();
        }
        return params;
    }
}
