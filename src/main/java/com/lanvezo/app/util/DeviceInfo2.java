/*
 * Reads the device ID and the Wi-Fi MAC address, substituting fixed defaults when they are
 * missing.
 */
package com.lanvezo.app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.text.DecimalFormat;

/**
 * 获取设备信息
 */
public class DeviceInfo2 {
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * get the imei number
     */
    public static String getDeviceId(Context context) {
        String imei = null;

        // A null context or any exception from the lookup leaves imei null, which falls through to
        // the default below.
        try {
            if (context != null) {
                imei = com.lanvezo.app.device.DeviceUtils.getImei(context);
            }
        } catch (Exception e) {
        }

        if (imei == null || imei.equals("")) {
            imei = "000000000000000"; // Default value;
        }
        return imei  ;
    }

    public static String getMacAddress(Context context) {
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifi == null ? null : mWifi.getConnectionInfo();
        String mac = "";
        if (info != null) {
            mac = info.getMacAddress();
            if (mac != null && !mac.equals("")) {
                // Only colons change, e.g. "aa:bb:cc:dd:ee:ff" becomes "aa-bb-cc-dd-ee-ff".
                // Missing Wi-Fi info gives "", but a null MAC is returned as null.
                mac = mac.replace(":", "-");
            }
        }

        return mac;
    }



}
