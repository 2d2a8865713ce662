/*
 * Reads the app's own version and launches other activities: the system package installer or
 * another app. The version lookups query PackageManager for this app's package and fall back to ""
 * or 0 when that lookup fails.
 */
package com.pelvolin.frame.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用信息与应用间跳转
 */
public class AppUtil {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // null here makes the two version getters return their fallback values.
            return null;
        }
    }

    /**
     * 调用系统安装程序安装 apk。Android 7.0 起通过 FileProvider（authority 为 包名.fileprovider）共享文件
     */
    public static void installBySys(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows this to be started from a non-Activity Context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 退出应用
     */
    public static void quitSystem() {
        // Ends the current process immediately; no Activity lifecycle callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 启动其他应用
     *
     * @throws ActivityNotFoundException 应用没有安装
     */
    public static void startOtherApp(Activity activity, String packageName) {
        // Returns null when the package is not installed or has no launcher activity; the
        // exception below covers both cases.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException("app is not installed : " + packageName);
        }
        activity.startActivity(intent);
    }
}
