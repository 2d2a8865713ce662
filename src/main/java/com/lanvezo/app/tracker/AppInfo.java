/*
 * Reads the app's name, package and version for the trackers. Both version values come from one
 * PackageManager lookup and give empty text when that lookup fails.
 */
package com.lanvezo.app.tracker;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lanvezo.app.util.AndroidTool;

/**
 * This app's name, package and version, as the trackers report them.
 */
public class AppInfo {

    public static String getAppName(Context context) {
        return AndroidTool.getAppName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty when the lookup failed or no versionName is set.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The number as text; for example, 12 gives "12".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 are enough, since only the basic version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
