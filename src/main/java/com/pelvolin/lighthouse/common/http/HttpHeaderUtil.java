/*
 * Wraps ZHttp's header-taking GET and POST so every call carries the saved login token. The header
 * map is rebuilt on every call, so a login or logout applies from the next request on.
 */
package com.pelvolin.lighthouse.common.http;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.master.biz.LoginManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带登录信息的请求：已登录时在请求头 token 中带上登录时保存的 token，
 * 服务端据此识别用户（收藏、收藏的书等）。
 */
public class HttpHeaderUtil {

    /**
     * Returns whatever ZHttp.getWithHeader returns, with no params.
     */
    public static String get(String url, ZResponse<?> response) {
        return ZHttp.getWithHeader(url, getHeaders(), null, response);
    }

    public static String get(String url, Object params, ZResponse<?> response) {
        return ZHttp.getWithHeader(url, getHeaders(), params, response);
    }

    public static String post(String url, Object params, ZResponse<?> response) {
        return ZHttp.postWithHeader(url, getHeaders(), params, response);
    }

    private static Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        String token = LoginManager.getSavedLoginToken();
        // With no saved token the map stays empty and the request goes out without a token header.
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        return headers;
    }
}
