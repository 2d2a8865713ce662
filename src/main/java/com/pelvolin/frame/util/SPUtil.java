/*
 * Reads and writes one private SharedPreferences file through BaseApp.APP_CONTEXT, which must
 * already be set before any call. Writes are committed with apply.
 */
package com.pelvolin.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.frame.app.BaseApp;

/**
 * SharedPreferences 存取，文件为 lighthouse_sp
 */
public class SPUtil {
    private static final String SP_NAME = "lighthouse_sp";

    private static SharedPreferences getSP() {
        // Android caches SharedPreferences by name, so looking it up on every call returns the
        // same instance.
        return BaseApp.APP_CONTEXT.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getSP().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        getSP().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSP().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }
}
