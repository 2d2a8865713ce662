/*
 * Reads the IMEI from TelephonyManager, returning an empty string in every case where none is
 * available.
 */
package com.lanvezo.app.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's IMEI where the system still hands it out.
 */
public class DeviceUtils {

    /**
     * The IMEI, or "" without a phone. Since Android 10 the system refuses it to apps (a
     * SecurityException, which the caller catches).
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the lookup gives null, and returning "" spares callers a
        // null check.
        if (telephony == null) {
            return "";
        }
        // getDeviceId can also return null when no id is available, which again becomes "".
        String imei = telephony.getDeviceId();
        return imei == null ? "" : imei;
    }
}
