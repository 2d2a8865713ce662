/*
 * Thin wrappers that build an explicit Intent from the calling Activity to cls, optionally with
 * one extra, and start it. The overload chosen by the value's static type decides which putExtra
 * variant stores the value, so the receiver must read it with the matching getter, for example
 * getLongExtra for the long overload.
 */
package com.pelvolin.frame.util;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * 启动 Activity
 */
public class ActivityUtil {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 启动 Activity，带一个 String 参数
     */
    public static void startActivity(Activity activity, Class<?> cls, String key, String value) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    /**
     * 启动 Activity，带一个 long 参数
     */
    public static void startActivity(Activity activity, Class<?> cls, String key, long value) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    /**
     * 启动 Activity，带一个 Serializable 参数
     */
    public static void startActivity(Activity activity, Class<?> cls, String key, Serializable value) {
        // ZReply subclasses are Serializable, so a parsed reply entity can be passed straight
        // through here.
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }
}
