/*
 * Reads the app's own package information and the state of the active network connection, each as
 * a single query of an Android system service with no state of its own.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 应用与网络状态
 */
public class StringUtils {

    /**
     * Selector values for getAppInfo; any other int falls through to the package name.
     */
    static final int APP_VERSION_NAME = 1;
    static final int APP_VERSION_CODE = 2;

    /**
     * type 为 APP_VERSION_NAME 时返回 versionName，APP_VERSION_CODE 时返回 versionCode 文本，
     * 其他值返回包名；读不到包信息时为空串
     */
    @SuppressWarnings("deprecation")
    public static String getAppInfo(Context context, int type) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            switch (type) {
                case APP_VERSION_NAME:
                    // versionName comes straight from the package info and is not replaced when
                    // the manifest leaves it unset.
                    return packageInfo.versionName;
                case APP_VERSION_CODE:
                    return String.valueOf(packageInfo.versionCode);
                default:
                    return packageInfo.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package being queried is the app's own, and an unresolvable name yields an empty
            // string instead of an exception.
            return "";
        }
    }

    /**
     * 当前有可用的网络连接
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是 WiFi
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network is checked, so a connected WiFi network that is not the active
        // one gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
