/*
 * Turns a notification tap into an action. It checks the action string and reads visitType and
 * visitUrl from the extras. A web push goes to FloatingWindowHelper.openUrl; an apk push goes to
 * DownloadHelper as a TaskItem.
 */
package com.lanvezo.app.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvezo.app.service.notification.DownloadHelper;
import com.lanvezo.app.service.notification.FloatingWindowHelper;
import com.lanvezo.app.service.task.TaskItem;

/**
 * Receives the tap on a pushed notification (action "NotificationClickReceivers",
 * FloatingWindowHelper.showNotification): a "web" push opens its page, an "apk" push downloads
 * its file.
 */
public class BestvReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent or any other action is ignored.
        if (intent == null || !"NotificationClickReceivers".equals(intent.getAction())) {
            return;
        }
        String visitType = intent.getStringExtra("visitType");
        String visitUrl = intent.getStringExtra("visitUrl");
        // Without a url neither branch has anything to open, so the tap does nothing; any other
        // visitType also does nothing.
        if (TextUtils.isEmpty(visitUrl)) {
            return;
        }
        if ("web".equals(visitType)) {
            FloatingWindowHelper.openUrl(context, visitUrl);
        } else if ("apk".equals(visitType)) {
            TaskItem item = new TaskItem();
            item.downloadUrl = visitUrl;
            item.fileMd5 = intent.getStringExtra("md5");
            // When fileName is missing, DownloadHelper names the file after the url's last path
            // segment.
            item.fileTitle = intent.getStringExtra("fileName");
            DownloadHelper.startDownload(context, item);
        }
    }
}
