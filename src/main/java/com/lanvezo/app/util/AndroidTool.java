/*
 * Wraps three Android lookups. The name and id come back as empty text rather than null or an
 * exception; the package name is returned as the context gives it.
 */
package com.lanvezo.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

/**
 * The device's Android ID and this app's name and package, as the SDK reports them.
 */
public class AndroidTool {

    /** The Android ID, or "" when the system has none. */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's label, or "" when it cannot be read. */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }
}
