/*
 * Small helpers for warning logs and for turning stack traces into strings.
 */
package com.pelvolin.frame.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志
 */
public class LogUtil {

    public static void w(String tag, String msg) {
        // Log throws on a null message, so null is replaced with the text "null".
        Log.w(tag, msg == null ? "null" : msg);
    }

    /**
     * 异常的堆栈信息
     */
    public static String ExceptionToString(Exception e) {
        StringWriter writer = new StringWriter();
        // The printed trace includes any chained causes, one frame per line.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
