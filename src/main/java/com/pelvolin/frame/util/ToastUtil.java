/*
 * Shows short toasts with the application context. Calls from other threads are posted to the main
 * looper, since a Toast needs a Looper to show.
 */
package com.pelvolin.frame.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelvolin.frame.app.BaseApp;

/**
 * 短时提示，可在任意线程调用
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastShort(final String msg) {
        // On the main thread the toast is shown immediately instead of being queued behind other
        // posted work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.APP_CONTEXT, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApp.APP_CONTEXT, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void toastShort(int resId) {
        // The string is resolved on the calling thread before any posting happens.
        toastShort(BaseApp.APP_CONTEXT.getString(resId));
    }
}
