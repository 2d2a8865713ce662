/*
 * Compares the server version with the installed one, downloads the new package in the background
 * and offers to install it. isNeedUpdate makes the decision. wifiToDownLoadApp starts downloadApk
 * at once, while updateInfo asks in a dialog first. downloadApk allows one download at a time
 * through the static downloading flag and writes to a temporary file beside getApkFile's path. It
 * sends UPDATE_ACTION only after the rename succeeds. updateInfoAfter then looks for that same
 * file and passes it to installApk.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.StringUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用升级：按配置 app.android_update_version 判断是否有新版本，下载 app.android_update_url 的安装包，
 * 下载完成后发本地广播 UPDATE_ACTION，由首页调用 updateInfoAfter 提示安装
 */
public class UpdateConfigs {

    public static final String TAG = "UpdateConfigs";
    /**
     * 安装包下载完成的本地广播
     */
    public static final String UPDATE_ACTION = "com.ixnevex.chinalmcloud.updateapps";
    /**
     * The download and the install prompt both find the package under this name through
     * getApkFile; the download first writes to this name plus ".tmp".
     */
    static final String APK_NAME = "appfactory_update.apk";
    static final int TIME_OUT = 20 * 1000;

    /**
     * 同一时间只下载一个安装包
     */
    static boolean downloading = false;

    protected Context mContext;

    public UpdateConfigs(Context context) {
        this.mContext = context;
    }

    /**
     * 服务端版本号比当前版本（versionName）新时为 true，按 "." 分段逐段比较数字，如 "1.10.0" 比 "1.9.2" 新
     */
    public boolean isNeedUpdate(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        String localVersion = StringUtils.getAppInfo(mContext, 1);
        String[] server = serverVersion.split("\\.");
        String[] local = localVersion.split("\\.");
        // Missing parts count as 0. For server "1.10" and local "1.9.2" the loop compares 1 with
        // 1, then 10 with 9, and returns true. "2.0" against "2.0.0" stays equal to the end and
        // gives false.
        int length = Math.max(server.length, local.length);
        for (int i = 0; i < length; i++) {
            int s = i < server.length ? parseVersionPart(server[i]) : 0;
            int l = i < local.length ? parseVersionPart(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    /**
     * 版本号一段中的数字，如 "2beta" 为 2，没有数字为 0
     */
    static int parseVersionPart(String part) {
        // All non-digits are removed and the rest are joined, so "1a2" gives 12. A part with more
        // digits than an int can hold makes Integer.parseInt throw NumberFormatException.
        String digits = part.replaceAll("\\D", "");
        if (digits.length() == 0) {
            return 0;
        }
        return Integer.parseInt(digits);
    }

    /**
     * WiFi 下不提示，直接在后台下载安装包
     */
    public void wifiToDownLoadApp(Context context, String url) {
        // The application context keeps the download thread from holding an Activity. An empty
        // url, or a download already running, makes the call do nothing.
        downloadApk(context.getApplicationContext(), url);
    }

    /**
     * 非 WiFi 时提示有新版本（说明取配置 app.android_update_message），确定后在后台下载；
     * 强制升级（is_force 为 1）时对话框不能点外部关闭
     */
    public void updateInfo(final Context context) {
        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
        final String url = configInfo.getAndroid_update_url();
        String message = configInfo.getAndroid_update_message();
        if (TextUtils.isEmpty(message)) {
            // Without a configured message, the text is built from the version string through a
            // format resource.
            message = context.getString(R.string.coreviews_update_version, configInfo.getAndroid_update_versio());
        }
        Utility.showMessage(context, context.getString(R.string.coreviews_update_title), message,
                context.getString(R.string.update_now), context.getString(R.string.coreviews_update_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.showToast(context, R.string.update_downloading);
                        downloadApk(context.getApplicationContext(), url);
                    }
                }, configInfo.getIs_force() != 1);
    }

    /**
     * 安装包下载完成后提示安装
     */
    public void updateInfoAfter(final Context context) {
        final File apk = getApkFile(context);
        // Only a finished download exists under this name, because downloadApk renames the
        // temporary file only after writing all of it.
        if (!apk.isFile()) {
            return;
        }
        Utility.showMessage(context, context.getString(R.string.coreviews_update_title),
                context.getString(R.string.update_downloaded),
                context.getString(R.string.coreviews_update_install), context.getString(R.string.coreviews_update_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installApk(context, apk);
                    }
                }, true);
    }

    /**
     * 安装包位置：外部缓存目录（不可用时为内部缓存目录）下的 APK_NAME
     */
    static File getApkFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, APK_NAME);
    }

    /**
     * 后台线程下载到临时文件，完成后改名为安装包并发出 UPDATE_ACTION
     */
    static void downloadApk(final Context context, final String url) {
        // The check and the set happen under the class lock, so two callers cannot both start a
        // thread. An empty url returns before the flag is set.
        synchronized (UpdateConfigs.class) {
            if (downloading || TextUtils.isEmpty(url)) {
                return;
            }
            downloading = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = getApkFile(context);
                // Writing under a separate name means updateInfoAfter never takes a partial file
                // for the package.
                File temp = new File(apk.getParentFile(), APK_NAME + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                boolean success = false;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIME_OUT);
                    connection.setReadTimeout(TIME_OUT);
                    int code = connection.getResponseCode();
                    // Any status other than 200 becomes an IOException, so it takes the same
                    // log-and-fail path as a network error.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("download " + url + " returned HTTP code " + code);
                    }
                    in = connection.getInputStream();
                    out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    // Closing before the rename flushes all bytes into the file. out is then
                    // nulled so the finally block does not close it a second time.
                    out.close();
                    out = null;
                    // The old package is removed first so the rename does not meet an existing
                    // target.
                    if (apk.exists()) {
                        apk.delete();
                    }
                    success = temp.renameTo(apk);
                } catch (IOException e) {
                    Log.w(TAG, "download apk failed: " + url, e);
                } finally {
                    close(in);
                    close(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // After a successful rename the temporary name no longer exists, so this only
                    // removes what a failed or partial download left behind.
                    if (temp.exists()) {
                        temp.delete();
                    }
                    synchronized (UpdateConfigs.class) {
                        // The flag is cleared on every outcome, so a failed download can be
                        // retried by the next call.
                        downloading = false;
                    }
                }
                if (success) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(UPDATE_ACTION));
                }
            }
        }, "UpdateConfigs-download").start();
    }

    static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are ignored because this runs in finally blocks, where nothing
                // more can be done with them.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 调起系统安装；API 24 起经 FileProvider（authority 为 包名.fileprovider）共享安装包
     */
    static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
