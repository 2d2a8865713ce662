/*
 * Writes UTF-8 text files under a cache folder chosen once by initPackage. initPackage must run
 * before saveData, since saveData only prefixes CACHE to the name. Write failures are logged,
 * never thrown.
 */
package com.ixnevex.umeng_social_sdk_res_lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps small text records of the share and login SDK answers in the app's cache folder.
 */
public class FileUtil {
    /**
     * the cache folder, ending in "/"; set by initPackage
     */
    public static String CACHE;

    public static void initPackage(Context context) {
        // External cache is preferred. getExternalCacheDir returns null when shared storage is
        // unavailable, and the internal cache is then used.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        CACHE = dir.getAbsolutePath() + "/";
    }

    /**
     * Writes data to the file of that name in the cache folder.
     */
    public static void saveData(String data, String fileName) {
        saveTextFile(CACHE + fileName, data);
    }

    /**
     * Writes text to the file at path, replacing what it held.
     */
    public static void saveTextFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are made first, so a name such as "login/qq.txt" under CACHE also
        // works.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // FileOutputStream truncates an existing file, and String.valueOf turns a null text
            // into the four characters null.
            out.write(String.valueOf(text).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w("FileUtil", "cannot write " + path + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
