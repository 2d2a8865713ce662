// Stand-in for the Pgyer update library's PgyUpdateManager (not served by any registry): a check answers "no update available" on the main thread.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

    private static UpdateManagerListener current;

    public static void register(Activity activity, final UpdateManagerListener listener) {
        synchronized (PgyUpdateManager.class) {
            current = listener;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A check cancelled by unregister() before it answered stays silent.
                synchronized (PgyUpdateManager.class) {
                    if (current != listener) {
                        return;
                    }
                }
                // The answer is always "no update", and no server is asked; the Pgyer SDK checks
                // with its service and may call onUpdateAvailable instead.
                listener.onNoUpdateAvailable();
            }
        });
    }

    public static synchronized void unregister() {
        current = null;
    }
}
