/*
 * Holds two app directories and small file helpers around them. initPackage must run before CACHE
 * or CONTENT is used, since both stay null until then. Reads and writes go through write and
 * close, which log IO errors instead of throwing and report them as null or false. Text is always
 * encoded as UTF-8. The Daemon variants start a new daemon thread per call, so callers get no
 * result and no ordering between separate calls.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.util.Log;

import com.ixnevex.assembly.app.ExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用文件存取。目录由 initPackage 设定，都以 "/" 结尾：
 * CACHE 为应用缓存目录（配置、日志等可重建的文件），CONTENT 为应用文件目录下的 content/（搜索记录等要保留的数据）
 */
public class FileUtil {

    static final String TAG = "FileUtil";
    static final String CHARSET = "UTF-8";

    public static String CACHE;
    public static String CONTENT;

    public static void initPackage(Context context) {
        // Each path is normalised by File and given one trailing slash, so callers can append a
        // file name directly.
        CACHE = createDirectory(context.getCacheDir().getAbsolutePath() + "/").getAbsolutePath() + "/";
        CONTENT = createDirectory(context.getFilesDir().getAbsolutePath() + "/content/").getAbsolutePath() + "/";
    }

    /**
     * 目录不存在时逐级创建
     */
    public static File createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 文件不存在时创建（连同上级目录）
     */
    public static File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                // Parent directories are created first because createNewFile fails when they are
                // missing.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                Log.w(TAG, "createFile " + path, e);
            }
        }
        return file;
    }

    /**
     * UTF-8 文本；文件不存在或读取失败时为 null
     */
    public static String readTextFile(String path) {
        File file = new File(path);
        // A directory and a missing path both give null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString(CHARSET);
        } catch (IOException e) {
            Log.w(TAG, "readTextFile " + path, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 以 UTF-8 覆盖写入
     */
    public static boolean saveTextFile(String path, String content) {
        // Null content writes an empty file, truncating any existing one.
        return write(new File(path), content == null ? new byte[0] : getBytes(content), false);
    }

    public static boolean saveData(String data, String dir, String fileName) {
        return saveData(data == null ? new byte[0] : getBytes(data), dir, fileName);
    }

    /**
     * 覆盖写入 dir 下的 fileName，dir 以 "/" 结尾，不存在时创建
     */
    public static boolean saveData(byte[] data, String dir, String fileName) {
        createDirectory(dir);
        // new File(dir, fileName) inserts a separator when needed, so dir works with or without
        // the trailing slash.
        return write(new File(dir, fileName), data, false);
    }

    /**
     * 在后台线程追加写入 dir 下的 fileName
     */
    public static void appendSaveDataDaemon(final String data, final String dir, final String fileName) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                createDirectory(dir);
                // Unlike saveData, this does not replace null data with an empty array, so data
                // must be non-null.
                write(new File(dir, fileName), getBytes(data), true);
            }
        }, "FileUtil-append");
        // A daemon thread does not keep the process alive, so the write may not finish if the app
        // exits first.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 在后台线程把捕获的异常记为崩溃文件（见 ExceptionHandler）
     */
    public static void saveCrashInfo2FileDaemon(final Exception exception) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own daemon thread, so the caller does not wait for the crash file to
                // be written.
                ExceptionHandler.getInstance().saveCrashInfo2File(exception);
            }
        }, "FileUtil-crash");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 路径或地址最后一个 "/" 之后的文件名，不含查询串，如 http://a/b/c.png?x=1 得 c.png
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        // The query and the fragment are both cut off: for a/b/c.png#top?x the '#' comes first,
        // the end is there, and the name is c.png.
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String name = path.substring(0, end);
        // With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
        // gives an empty name.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 去掉扩展名的文件名，如 http://a/b/c.png 得 c
     */
    public static String getFileNameNoSuffix(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole, so .nomedia stays .nomedia; a name
        // without a dot is returned unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean renameFile(String from, String to) {
        // renameTo reports failure by returning false rather than throwing.
        return new File(from).renameTo(new File(to));
    }

    static byte[] getBytes(String data) {
        try {
            // UnsupportedEncodingException is an IOException, and UTF-8 is a charset every Java
            // platform must support.
            return data.getBytes(CHARSET);
        } catch (IOException e) {
            return data.getBytes();
        }
    }

    static boolean write(File file, byte[] data, boolean append) {
        OutputStream out = null;
        try {
            // With append false the file is truncated. Opening fails if the parent directory is
            // missing, which gives false.
            out = new FileOutputStream(file, append);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + file, e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Accepts null, so finally blocks can call it whether or not the stream was opened.
     */
    static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
    }
}
