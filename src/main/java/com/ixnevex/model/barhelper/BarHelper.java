/*
 * Finds which status-bar helper can switch this device to dark status-bar icons, and later
 * reapplies or clears that mode. statusBarLightMode(Activity) tries the helpers in a fixed order
 * and returns the type code of the first one that succeeds. Callers keep that code and pass it to
 * statusBarLightMode(Activity, int) or statusBarDarkMode, and both of these go through
 * statusBarMode.
 */
package com.ixnevex.model.barhelper;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * des:状态栏帮助类，判断系统类型，设置状态栏
 */
public class BarHelper {

    /**
     * The type codes are chained, so MIUI is 1, FLYME is 2 and ANDROID_M is 3; changing MIUI
     * shifts the other two.
     */
    public static final int MIUI = 1;
    public static final int FLYME = MIUI + 1;
    public static final int ANDROID_M = FLYME + 1;
    /**
     * The probe never returns OTHER, because it reports failure as 0, and statusBarMode ignores
     * both values.
     */
    public static final int OTHER = -1;

    /**
     * Retention is SOURCE only, so the marker is gone after compiling and only documents that an
     * int carries one of these codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType{}

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     */
    @SystemType
    public static int statusBarLightMode(Activity activity) {
        // Stays 0 below KITKAT, or when every helper returns false.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The first helper that returns true wins and has already applied light mode, so the
            // later helpers are not called.
            if (new MIUIHelper().setStatusBarLightMode(activity, true)) {
                result = MIUI;
            } else if (new FlymeHelper().setStatusBarLightMode(activity, true)) {
                result = FLYME;
            } else if (new AndroidMHelper().setStatusBarLightMode(activity, true)) {
                result = ANDROID_M;
            }
        }
        return result;
    }

    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标，
     * 适配4.4以上版本MIUIV、Flyme和6.0以上版本
     */
    public static void statusBarLightMode(Activity activity, int type) {
        statusBarMode(activity, type, true);
    }

    /**
     * 状态栏暗色模式，清除MIUI、flyme或6.0以上版本状态栏黑色文字、图标
     */
    public static void statusBarDarkMode(Activity activity, @SystemType int type) {
        statusBarMode(activity, type, false);
    }

    /**
     * Any type other than the three codes, such as 0 or OTHER, changes nothing.
     */
    private static void statusBarMode(Activity activity, @SystemType int type,boolean isFontColorDark){
        if (type == MIUI){
            new MIUIHelper().setStatusBarLightMode(activity, isFontColorDark);
        } else if (type == FLYME) {
            new FlymeHelper().setStatusBarLightMode(activity, isFontColorDark);
        }else if (type == ANDROID_M) {
            new AndroidMHelper().setStatusBarLightMode(activity, isFontColorDark);
        }
    }

    //得到Android手机型号
    public static String getAndroidModel(){
        String android_model = android.os.Build.MODEL;
        Log.i("test" , "android.os.Build.MODEL" + android.os.Build.MODEL);        //手机型号

        return android_model;
    }

    //得到Android手机生产商
    public static String getAndroidOf(){
        String android_of = android.os.Build.MANUFACTURER;
        Log.i("test" , "android.os.Build.MANUFACTURER" + android.os.Build.MANUFACTURER);    //手机制造商
        return android_of;
    }

    /**
     * 获取Android系统版本 ，如：5.1.1---22
     */
    public static int getAndroidSDKVersion() {
        Integer sdkVersion = 0;
        try {
            sdkVersion = android.os.Build.VERSION.SDK_INT;
            Log.i("test","android version:"+sdkVersion);
        } catch (NumberFormatException e) {
            return 0;
        }
        return sdkVersion;
    }

}
