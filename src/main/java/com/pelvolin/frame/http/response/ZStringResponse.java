/*
 * Returns the raw response text. parseResponse reads the body as a String typed as Object, and the
 * Object overload of onSuccess casts it to the String overload. Non-2xx statuses become an
 * HttpCodeException and are shown as a toast by default.
 */
package com.pelvolin.frame.http.response;

import android.app.Activity;

import com.pelvolin.frame.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直接返回文本内容的回调。
 * 子类可以重写 onSuccess(Response, String)，也可以重写 onSuccess(Response, Object)。
 */
public abstract class ZStringResponse extends ZCallback<Object> {

    public ZStringResponse() {
    }

    public ZStringResponse(Activity barActy, String barMsg) {
        super(barActy, barMsg);
    }

    /**
     * 请求成功，body 为返回的文本，默认转给 onSuccess(Response, String)
     */
    @Override
    public void onSuccess(Response response, Object body) {
        // Because T is Object, this overload is the one deliverSuccess reaches; a subclass that
        // overrides it bypasses the String overload.
        onSuccess(response, (String) body);
    }

    public void onSuccess(Response response, String body) {
    }

    /**
     * 请求失败，默认提示错误信息
     */
    public void onError(int code, Call call, Exception error) {
        ToastUtil.toastShort(errorMessage(code, error));
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpCodeException(response.code(), "请求失败，错误码：" + response.code());
        }
        // A missing body gives an empty string rather than null, so the cast in onSuccess always
        // receives a String.
        return response.body() == null ? "" : response.body().string();
    }

    @Override
    public void deliverSuccess(Response response, Object data) {
        onSuccess(response, data);
    }

    @Override
    public void deliverError(int code, Call call, Exception e) {
        onError(code, call, e);
    }
}
