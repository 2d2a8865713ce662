/*
 * Writes single boolean or string values to the app's private configuration preferences file.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的简单配置项，保存在名为 configuration 的 SharedPreferences 中
 */
public class ConfiguRation {

    static final String PREFERENCE_NAME = "configuration";

    protected SharedPreferences preferences;

    public ConfiguRation(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void shardBoolean(String key, boolean value) {
        // apply returns at once and writes to disk in the background; readers of the same
        // preferences see the new value immediately.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void shardString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
