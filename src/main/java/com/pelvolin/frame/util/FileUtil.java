/*
 * Copies an asset out of the APK to a path on disk in 8 KB chunks, reporting the outcome as a
 * boolean instead of throwing.
 */
package com.pelvolin.frame.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 把 assets 中的文件复制到 destPath
     *
     * @return 是否成功
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            File dir = dest.getParentFile();
            if (dir != null && !dir.exists()) {
                // Missing parent directories are created so FileOutputStream can open dest; an
                // existing file at that path is overwritten.
                dir.mkdirs();
            }
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            // Any IOException from opening, reading or writing returns false; bytes already
            // written stay in the destination file.
            e.printStackTrace();
            return false;
        } finally {
            // closeQuietly accepts null, so this also works when open threw before either stream
            // existed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
