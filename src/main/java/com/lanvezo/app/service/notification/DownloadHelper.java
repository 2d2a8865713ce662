/*
 * Turns a TaskItem into a DownloadManager request and enqueues it. The system then runs the
 * transfer and its notification, and the returned id identifies the download there. No thread or
 * progress handling happens here.
 */
package com.lanvezo.app.service.notification;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvezo.app.service.task.TaskItem;

/**
 * Downloads a pushed file (an app to install) through the system's download manager into the
 * app's own download folder, with a notification while it runs and when it is done.
 */
public class DownloadHelper {

    /** @return the download's id, or -1 when the item has no address or nothing can download */
    public static long startDownload(Context context, TaskItem item) {
        if (item == null || TextUtils.isEmpty(item.downloadUrl)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        Uri uri = Uri.parse(item.downloadUrl);
        // fileTitle is used when set; otherwise the url's last path segment. For example,
        // ".../v2/app.apk" gives "app.apk".
        String name = TextUtils.isEmpty(item.fileTitle) ? uri.getLastPathSegment() : item.fileTitle;
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        if (!TextUtils.isEmpty(item.fileMd5)) {
            // The MD5 only becomes the visible description; nothing in this method compares it
            // with the file.
            request.setDescription(item.fileMd5);
        }
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the app's external files directory, under its Download folder, with
        // that name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        return manager.enqueue(request);
    }
}
