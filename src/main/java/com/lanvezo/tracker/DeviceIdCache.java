/*
 * Caches the device ID statically and asks DeviceInfo2 again whenever the cached value is null or
 * empty.
 */
package com.lanvezo.tracker;

import android.content.Context;

public class DeviceIdCache {
    private static String deviceId = null;

    public static String getDeviceId(Context context) {
        if (deviceId == null || deviceId.equals("")) {
            deviceId = DeviceInfo2.getDeviceId(context);
        }
        return deviceId;
    }
}
