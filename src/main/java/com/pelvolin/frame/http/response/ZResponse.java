/*
 * Parses a successful response body as JSON into cls with one shared Gson. Every failure becomes
 * an HttpCodeException, and its code reaches onError together with the text from errorMessage. The
 * two onSuccess overloads let a subclass take either the typed T or the ZReply base type, and
 * deliverSuccess routes to whichever one is overridden.
 */
package com.pelvolin.frame.http.response;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把返回的 JSON 用 Gson 解析成 T 的回调。
 * 子类可以重写 onSuccess(Response, T)，也可以重写 onSuccess(Response, ZReply) 自己转换类型。
 * HTTP 204 或空内容按 204 错误返回（没有数据），解析失败按 -1 返回。
 */
public abstract class ZResponse<T extends ZReply> extends ZCallback<T> {
    /**
     * Gson instances are thread-safe, so a single instance serves every worker thread that parses.
     */
    private static final Gson GSON = new Gson();

    /**
     * Needed because T is erased at runtime and Gson must be given the concrete class to build.
     */
    private final Class<T> cls;

    public ZResponse(Class<T> cls) {
        this.cls = cls;
    }

    /**
     * @param barActy 不为 null 时请求期间显示进度框
     */
    public ZResponse(Class<T> cls, Activity barActy) {
        super(barActy, null);
        this.cls = cls;
    }

    public ZResponse(Class<T> cls, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.cls = cls;
    }

    /**
     * 请求成功。子类重写这个方法或 onSuccess(Response, T) 之一（见 deliverSuccess）
     */
    public void onSuccess(Response response, ZReply reply) {
    }

    /**
     * 请求失败，默认提示错误信息
     */
    public void onError(int code, String msg) {
        ToastUtil.toastShort(msg);
    }

    @Override
    public T parseResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpCodeException(response.code(), "请求失败，错误码：" + response.code());
        }
        // string() consumes the whole body, so it is read exactly once here and reused below.
        String body = response.body() == null ? null : response.body().string();
        // A 204 status and an empty or missing body both end as code 204, so onError cannot tell
        // the two apart.
        if (response.code() == 204 || TextUtils.isEmpty(body)) {
            throw new HttpCodeException(204, "json conversion failed, code is : 204");
        }
        T reply;
        try {
            // A thrown parse error and a null result, such as a body that is just the JSON literal
            // null, are both reported as code -1.
            reply = GSON.fromJson(body, cls);
        } catch (Exception e) {
            reply = null;
        }
        if (reply == null) {
            throw new HttpCodeException(-1, "json conversion failed, code is : -1");
        }
        return reply;
    }

    @Override
    public void deliverSuccess(Response response, T data) {
        // 经 ZCallback 的 onSuccess(Response, T) 分发：子类重写了 onSuccess(Response, T) 时调用它的，
        // 否则编译器生成的桥接方法转到 onSuccess(Response, ZReply)。
        // 在本类中直接调用 onSuccess 只会选中 onSuccess(Response, ZReply)，子类的 onSuccess(Response, T) 收不到结果
        ZCallback<T> callback = this;
        callback.onSuccess(response, data);
    }

    @Override
    public void deliverError(int code, Call call, Exception e) {
        // errorMessage returns the exception's own text here, so a 500 response produces the
        // error-code message built in parseResponse.
        onError(code, errorMessage(code, e));
    }
}
