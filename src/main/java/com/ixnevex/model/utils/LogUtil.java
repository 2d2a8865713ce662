/*
 * Writes info-level messages under one fixed tag through android.util.Log.
 */
package com.ixnevex.model.utils;

import android.util.Log;

/**
 * 统一 tag 的日志输出
 */
public class LogUtil {

    static final String TAG = "appfactory";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
