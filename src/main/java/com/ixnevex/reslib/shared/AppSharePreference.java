/*
 * Wraps private SharedPreferences files chosen by name. saveData writes a whole map through one
 * editor, getSharedData reads every entry back, and clearShareData empties the file. Writes use
 * apply, so they are visible in memory at once and reach disk later.
 */
package com.ixnevex.reslib.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 以名字区分的 SharedPreferences 文件：整组保存、读取、清空
 */
public class AppSharePreference {

    static SharedPreferences getPreferences(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Boolean、Integer、Long、Float、String 按原类型保存，其他值保存为 toString() 文本
     */
    public static void saveData(String name, Map<String, ? extends Object> data, Context context) {
        SharedPreferences.Editor editor = getPreferences(name, context).edit();
        for (Map.Entry<String, ? extends Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value == null) {
                editor.remove(entry.getKey());
            } else {
                // Other types fall through to text. A Double 1.5, for example, is stored as the
                // string 1.5 and comes back from getSharedData as a String, not a number.
                editor.putString(entry.getKey(), value.toString());
            }
        }
        editor.apply();
    }

    /**
     * 该名字下保存的全部键值，没有数据时为空 Map
     */
    public static Map<String, ?> getSharedData(String name, Context context) {
        return getPreferences(name, context).getAll();
    }

    public static void clearShareData(String name, Context context) {
        getPreferences(name, context).edit().clear().apply();
    }
}
