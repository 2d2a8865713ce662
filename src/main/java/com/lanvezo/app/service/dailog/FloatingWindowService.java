/*
 * Shows a pushed message as a text view over other apps for as long as a client stays bound.
 * Binding adds the window; unbinding or destruction removes it. The message comes from public
 * statics that must be set before the bind, because show reads them at that moment. A tap hands
 * the url to FloatingWindowHelper or DownloadHelper and then removes the window. At most one
 * window is shown at a time.
 */
package com.lanvezo.app.service.dailog;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvezo.app.service.notification.DownloadHelper;
import com.lanvezo.app.service.notification.FloatingWindowHelper;
import com.lanvezo.app.service.task.TaskItem;

/**
 * Shows a pushed message in a small window over other apps while bound
 * (FloatingWindowHelper.showFloatingWindow sets the statics, then binds): its title; a tap opens
 * the page ("web") or downloads the file ("apk") and closes the window. Needs the overlay
 * permission; without it nothing shows.
 */
public class FloatingWindowService extends Service {
    /**
     * These statics are read at bind and tap time; a change after binding does not alter a window
     * already on screen.
     */
    public static String image;
    /**
     * An empty title means no window is shown.
     */
    public static String title;
    public static String visitType;
    public static String visitUrl;
    /**
     * Passed on to the download as the file's MD5.
     */
    public static String md5;

    /**
     * The view added to the window manager, or null when none is shown.
     */
    private View window;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind shows the window. The returned Binder offers no calls.
        show();
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The window leaves once the service is unbound.
        hide();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Calling hide a second time does nothing because of its null check.
        hide();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    private void show() {
        // No second window is added while one is shown, and none is added when there is nothing to
        // say.
        if (window != null || TextUtils.isEmpty(title)) {
            return;
        }
        TextView text = new TextView(this);
        text.setText(title);
        text.setPadding(24, 16, 24, 16);
        text.setBackgroundColor(0xcc000000);
        text.setTextColor(0xffffffff);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visit();
                hide();
            }
        });
        // Uses the overlay window type from API 26 and the older phone type before that. The
        // window is not focusable, so key input stays with the app beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Placed in the top corner at the end side.
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(text, params);
            window = text;
        } catch (RuntimeException e) {
            // Without the overlay permission addView throws, so window stays null and nothing
            // shows.
            window = null;
        }
    }

    private void hide() {
        if (window != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
            window = null;
        }
    }

    private void visit() {
        if (TextUtils.isEmpty(visitUrl)) {
            return;
        }
        if ("web".equals(visitType)) {
            FloatingWindowHelper.openUrl(this, visitUrl);
        } else if ("apk".equals(visitType)) {
            TaskItem item = new TaskItem();
            item.downloadUrl = visitUrl;
            item.fileMd5 = md5;
            // The file is named after the url's last path segment; for example, ".../app.apk" is
            // saved as "app.apk".
            item.fileTitle = Uri.parse(visitUrl).getLastPathSegment();
            DownloadHelper.startDownload(this, item);
        }
    }
}
