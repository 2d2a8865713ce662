/*
 * Shows pushed content in one of three ways: a floating window run by a bound service, a pay
 * dialog, or a system notification. The dialog and notification paths store their arguments in
 * instance fields and may download an image on a background thread. They then hand the bitmap to a
 * callback that reads those fields back. Confirming the dialog opens the visit URL or starts a
 * download. Tapping the notification sends the same values as extras to a broadcast receiver.
 * Because callbacks read shared fields, a second show call on one instance before an image loads
 * changes what the first displays.
 */
package com.lanvezo.app.service.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanvezo.app.service.task.TaskItem;
import com.lanvezo.app.service.broadcast.BestvReceiver;
import com.lanvezo.app.service.dailog.FloatingWindowService;

import java.net.HttpURLConnection;
import java.net.URL;

public class FloatingWindowHelper {
    public static Context appContext;
    private Context context;
    private String text;
    private String title;
    private String visitType;
    private String visitUrl;
    private String md5;
    private String fileName;
    private String logTag = getClass().getName();
    private static Class receiverClass;

    public FloatingWindowHelper() {
    }

    /**
     * Set by bindFloatingService and cleared by unbindFloatingService, so a repeat bind releases
     * the previous binding first.
     */
    private static boolean serviceBound = false;
    /**
     * Its callbacks do nothing: the binding exists so BIND_AUTO_CREATE creates the service, and
     * this one shared instance is what unbindService must receive.
     */
    public static ServiceConnection serviceConnection = new ServiceConnection() {

        // 客户端与服务端通过Binder建立通信通道
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 解绑服务
     */
    public static void unbindFloatingService() {
        // Does nothing before the first bind; unbinding goes through the context saved at bind
        // time, not through any caller's context.
        if (appContext!=null){
            appContext.unbindService(serviceConnection);
            serviceBound = false;
        }

    }

    /**
     * 绑定悬浮窗服务，已绑定时先解绑
     */
    public static void bindFloatingService(Context context) {
        // Keeps at most one binding, since rebinding with new content first drops the old one.
        if (serviceBound)
            unbindFloatingService();
        appContext = context;
        Intent intent = new Intent(appContext, FloatingWindowService.class);
        intent.putExtra("operation", 100);
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }


    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may be a service or
        // application context rather than an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        it.setData(uri);
        context.startActivity(it);
    }

    private void postNotification(final Context context, String title, String text, String visitType, String visitUrl, String md5, String fileName, Bitmap bitmap, Class receiverClass) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getIdentifier returns 0 when the package has no drawable of that name, so the system
            // default app icon is used instead.
            int iconId = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());

            if (iconId <= 0)
                iconId = android.R.drawable.sym_def_app_icon;

            Intent intent = new Intent(context, receiverClass);
            intent.setAction("NotificationClickReceivers");
            intent.putExtra("visitType", visitType);
            intent.putExtra("visitUrl", visitUrl);
            intent.putExtra("md5", md5);
            intent.putExtra("fileName", fileName);

            // Whole seconds since the epoch, e.g. 1,700,000,000,123 ms gives 1,700,000,000.
            // Notifications posted in different seconds get separate PendingIntents, while two in
            // the same second share one whose extras FLAG_UPDATE_CURRENT overwrites.
            int requestCode = (int) (System.currentTimeMillis() / 1000);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pendingIntent);
            if (bitmap != null)
                builder.setLargeIcon(bitmap);
            builder.setSmallIcon(iconId);
            builder.setContentTitle(title);
            builder.setContentText(text);

            // The fixed id 1 means each new notification replaces the one shown before it.
            notificationManager.notify(1, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the image with a GET and delivers it to callback on the main thread through
     * onPostExecute. A non-200 response, an exception or undecodable data yields null, so the
     * callback is still called. The URL comes from the enclosing parameter, not from execute
     * arguments.
     */
    private void loadBitmap(String url, final FloatingWindowHelper.BitmapCallback callback) {
        new AsyncTask<String, String, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... params) {
                HttpURLConnection conn = null;
                try {
                    URL tUrl = new URL(url);
                    conn = (HttpURLConnection) tUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        return BitmapFactory.decodeStream(conn.getInputStream());
                    } else {
                        Log.d("dev--", "访问失败===responseCode：" + responseCode);
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // decodeStream has already read the whole body by the time finally runs, so
                    // disconnecting here does not cut off the bitmap.
                    if (conn != null)
                        conn.disconnect();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                callback.doCallBack(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads context, title and text only when the image arrives, so it shows whatever the latest
     * show call on this instance stored.
     */
    private class DialogCallback implements FloatingWindowHelper.BitmapCallback {

        public void doCallBack(Bitmap bitmap) {
            com.lanvezo.app.service.dailog.PayDialog.show(context, confirmListener, title, text, bitmap);
        }
    }

    interface BitmapCallback {
        void doCallBack(Bitmap bitmap);
    }

    private class NotificationCallback implements FloatingWindowHelper.BitmapCallback {
        public void doCallBack(Bitmap bitmap) {
            // Falls back to BestvReceiver whenever receiverClass is null.
            if (receiverClass != null)
                postNotification(context, title, text, visitType, visitUrl, md5, fileName, bitmap, receiverClass);
            else
                postNotification(context, title, text, visitType, visitUrl, md5, fileName, bitmap, BestvReceiver.class);
        }
    }

    /**
     * Hands the content to FloatingWindowService through its static fields, all assigned before
     * the bind, then binds, unbinding any earlier binding first.
     */
    public void showFloatingWindow(Context context, String title, String image, String visitType, String visitUrl, String md5) {
        FloatingWindowService.image = image;
        FloatingWindowService.title = title;
        FloatingWindowService.visitType = visitType;
        FloatingWindowService.visitUrl = visitUrl;
        FloatingWindowService.md5 = md5;
        bindFloatingService(context);

    }

    public void showPayDialog(Context context, final String image, final String title, final String text, final String visitType, final String visitUrl, final String md5, final String fileName) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.visitUrl = visitUrl;
        this.visitType = visitType;
        this.md5 = md5;
        this.fileName = fileName;
        // A blank string such as "  " trims to empty and counts as no image, so the dialog appears
        // at once without a picture.
        if (image == null || image.trim().equals("")) {
            com.lanvezo.app.service.dailog.PayDialog.show(this.context, confirmListener, title, text, null);
        } else {
            loadBitmap(image, new DialogCallback());
        }
    }

    public void showNotification(Context context, final String image, final String title, final String text, final String visitType, final String visitUrl, final String md5, final String fileName) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.visitType = visitType;
        this.visitUrl = visitUrl;
        this.md5 = md5;
        this.fileName = fileName;
        if (image == null || image.trim().equals("")) {
            if (receiverClass != null)
                postNotification(context, title, text, visitType, visitUrl, md5, fileName, null, receiverClass);
            else
                postNotification(context, title, text, visitType, visitUrl, md5, fileName, null, BestvReceiver.class);

        } else {
            // Posting waits for the download; a failed download still posts, only without a large
            // icon.
            loadBitmap(image, new NotificationCallback());
        }

    }

    /**
     * Runs when the pay dialog is confirmed. "web" opens visitUrl through openUrl, and "apk"
     * passes a TaskItem built from visitUrl, md5 and fileName to DownloadHelper. Any other or null
     * type does nothing.
     */
    com.lanvezo.app.service.dailog.PayDialog.OnPayConfirmListener confirmListener = new com.lanvezo.app.service.dailog.PayDialog.OnPayConfirmListener() {
        @Override
        public void IPayConfirm() {
            if (visitType != null && visitType.equals("web")) {
                openUrl(context, visitUrl);
            } else if (visitType != null && visitType.equals("apk")) {
                TaskItem item = new TaskItem();
                item.downloadUrl = visitUrl;
                item.fileMd5 = md5;
                item.fileTitle = fileName;
                DownloadHelper.startDownload(context, item);
            }
        }
    };
}
