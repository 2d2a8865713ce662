/*
 * Queries external storage state and returns the root paths of external storage and the system
 * partition.
 */
package com.pelvolin.frame.util;

import android.os.Environment;

/**
 * 存储卡
 */
public class SDCardUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts, which means readable and writable; a read-only mount returns
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录
     */
    @SuppressWarnings("deprecation")
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 系统根目录（/system 所在的分区）
     */
    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }
}
