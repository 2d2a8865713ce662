/*
 * Reads a whole text file from the app's assets into a string, returning an empty string on any IO
 * error.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets 读取
 */
public class AssetsManager {

    /**
     * assets 下文本文件的内容（UTF-8）；文件不存在或读取失败时为空串
     */
    public static String getTextFromAssetsFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The buffer loop copies the stream to its end, since one read may return fewer bytes
            // than the file holds.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w("AssetsManager", "read " + fileName, e);
            return "";
        } finally {
            // The stream is closed on every path; a close error is only logged and does not change
            // the returned text.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w("AssetsManager", e);
                }
            }
        }
    }
}
