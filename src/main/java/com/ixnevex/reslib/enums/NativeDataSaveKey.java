/*
 * Keeps the local-storage key names as mutable statics that generatePkgValue rewrites in place, so
 * it must run before any key is read.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;

/**
 * 本地保存数据的键. generatePkgValue prefixes them with the package name, so apps built from this
 * code keep their data apart.
 */
public class NativeDataSaveKey {
    /**
     * 引导页已看过
     */
    public static String GuideImageLooked = "GuideImageLooked";
    /**
     * 启动图已缓存
     */
    public static String SplashImage = "SplashImage";
    /**
     * 启动图地址
     */
    public static String SplashImageURL = "SplashImageURL";

    public static void generatePkgValue(Context context) {
        String prefix = context.getPackageName() + ".";
        // Checking one key makes a second call a no-op. For package a.b, the first call turns
        // GuideImageLooked into a.b.GuideImageLooked, and a repeat leaves it unchanged.
        if (!GuideImageLooked.startsWith(prefix)) {
            GuideImageLooked = prefix + GuideImageLooked;
            SplashImage = prefix + SplashImage;
            SplashImageURL = prefix + SplashImageURL;
        }
    }
}
