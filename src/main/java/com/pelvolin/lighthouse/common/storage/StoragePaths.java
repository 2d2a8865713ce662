/*
 * Resolves storage paths once, in a static initializer that runs on first use of the class, so
 * AppConfig2.APP_CONTEXT must be set by then. Every directory path ends with a separator.
 */
package com.pelvolin.lighthouse.common.storage;

import com.pelvolin.frame.util.SDCardUtil;
import com.pelvolin.lighthouse.common.app.AppConfig2;

import java.io.File;

public class StoragePaths {
    public static String sdCardRoot;
    public static String lightHouseDir;
    public static final String cacheDir;
    public static final String filesDir;
    public static final String assetUrlPrefix;

    static {
        // Without a usable SD card, the LightHouse folder goes under the root directory path
        // instead.
        if (SDCardUtil.isSDCardEnable()) {
            sdCardRoot = SDCardUtil.getSDCardPath() + File.separator;
        } else {
            sdCardRoot = SDCardUtil.getRootDirectoryPath() + File.separator;
        }
        lightHouseDir = sdCardRoot + "LightHouse/";

        File cache = AppConfig2.APP_CONTEXT.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used; the files directory below falls back the same way.
        cacheDir = cache == null ? AppConfig2.APP_CONTEXT.getCacheDir().getPath() + File.separator : cache.getPath() + File.separator;

        File files = AppConfig2.APP_CONTEXT.getExternalFilesDir(null);
        filesDir = files == null ? AppConfig2.APP_CONTEXT.getFilesDir().getPath() + File.separator : files.getPath() + File.separator;

        assetUrlPrefix = "file:///android_asset/";
    }
}
