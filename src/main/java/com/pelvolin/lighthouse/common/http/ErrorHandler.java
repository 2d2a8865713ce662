/*
 * Maps a request failure to a user-facing message and passes it, with the original code, to the
 * callback's onError. Exception type is checked first, then the HTTP code.
 */
package com.pelvolin.lighthouse.common.http;

import com.pelvolin.frame.http.response.ZResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 把网络请求的异常转成提示语，交给调用方的 ZResponse.onError
 */
public class ErrorHandler {

    public static void handleError(Exception error, int code, ZResponse<?> callback) {
        callback.onError(code, getMessage(error, code));
    }

    private static String getMessage(Exception error, int code) {
        if (error instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (error instanceof UnknownHostException || error instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        } else if (code >= 500) {
            return "服务器异常，错误码：" + code;
        } else if (code > 0) {
            return "请求失败，错误码：" + code;
        }
        return "请求失败，请稍后重试";
    }
}
