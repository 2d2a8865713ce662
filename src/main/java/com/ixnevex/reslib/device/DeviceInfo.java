/*
 * Reads the app version, a device identifier and a phone-or-tablet flag once and keeps them in a
 * process-wide singleton. It then shapes them into the payload sent with login and registration
 * requests. The constructor does all the reading, so the getters only return cached values, while
 * Build fields are read fresh on each call. Whichever context reaches getDeviceInfo first decides
 * the cached values for the whole process.
 */
package com.ixnevex.reslib.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备与应用信息：取自 Build、PackageManager 和系统设置，首次获取后缓存
 */
public class DeviceInfo {

    /**
     * 提交服务端的 device_type
     */
    static final int DEVICE_TYPE_PHONE = 1;
    static final int DEVICE_TYPE_PAD = 2;

    static DeviceInfo deviceInfo;

    protected String appVersionName;
    protected String mobileIMEI;
    protected boolean isPad;

    protected DeviceInfo(Context context) {
        try {
            // If the package lookup fails, appVersionName keeps its default null and the exception
            // is only printed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mobileIMEI = readDeviceId(context);
        // Masks out the size bits of screenLayout, whose values are small 1, normal 2, large 3 and
        // xlarge 4. So large (3) and xlarge (4) make isPad true, and normal (2) makes it false.
        isPad = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            // The application context is kept so the singleton does not hold an activity. The
            // given context is used only when it returns no application context.
            deviceInfo = new DeviceInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return deviceInfo;
    }

    /**
     * IMEI（有电话状态权限且系统允许时），否则为 ANDROID_ID
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    static String readDeviceId(Context context) {
        String id = null;
        // The telephony id is tried only below API 29 and only with READ_PHONE_STATE granted; on
        // newer systems, or without the permission, ANDROID_ID is used.
        if (Build.VERSION.SDK_INT < 29 && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    id = telephonyManager.getDeviceId();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // Covers both a failed lookup and a device that reports an empty id. The result can still
        // be null if ANDROID_ID itself is unavailable.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getMobileIMEI() {
        return mobileIMEI;
    }

    /**
     * 生产厂商
     */
    public String getMobileFactory() {
        return Build.MANUFACTURER;
    }

    /**
     * 设备型号
     */
    public String getMoblieType() {
        return Build.MODEL;
    }

    /**
     * 屏幕尺寸为 large 及以上视为平板
     */
    public boolean isPad() {
        return isPad;
    }

    /**
     * 登录、注册等接口提交的设备信息
     */
    public Device4SeverInfo getDeviceInfo4Server() {
        Device4SeverInfo info = new Device4SeverInfo();
        info.device_flag = mobileIMEI;
        info.device_model = Build.MODEL;
        info.system_version = Build.VERSION.RELEASE;
        info.device_type = isPad ? DEVICE_TYPE_PAD : DEVICE_TYPE_PHONE;
        return info;
    }

    public static class Device4SeverInfo {
        /**
         * 设备唯一标识
         */
        public String device_flag;
        public String device_model;
        public String system_version;
        public int device_type;
    }
}
