/*
 * Answers "64" when the system lists any 64-bit ABI and "32" otherwise; for example, a device with
 * only armeabi-v7a gives "32".
 */
package com.lanvezo.app.storage;

import android.content.Context;
import android.os.Build;

/**
 * Whether the device runs 64- or 32-bit code.
 */
public class CpuInfo {

    public static String getCpuBits(Context context) {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }
}
