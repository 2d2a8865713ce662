// Stand-in for the camera and the QR-code decoder behind the scan screen (no camera here): nothing is seen through a lens; a test hands the text a scanned code decodes to with decodeForTest, and the running preview reports it on the main Looper.
package com.ixnevex.cloud.qrcodescan.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CameraScanner {

    public interface DecodeCallback {
        void onDecoded(String text);
    }

    // The scanner whose preview is running; set only between startPreview and stopPreview.
    private static CameraScanner running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DecodeCallback callback;

    public CameraScanner(Context context) {
    }

    /** Opens the preview and decodes until one code is read; the callback then gets its text once. */
    public void startPreview(DecodeCallback callback) {
        this.callback = callback;
        running = this;
    }

    public void stopPreview() {
        callback = null;
        if (running == this) {
            running = null;
        }
    }

    /** Test hook: the running preview reads a code holding text. False when no preview is running. */
    public static boolean decodeForTest(final String text) {
        final CameraScanner scanner = running;
        if (scanner == null) {
            return false;
        }
        scanner.handler.post(new Runnable() {
            public void run() {
                DecodeCallback callback = scanner.callback;
                if (callback == null) {
                    return;
                }
                // one read per preview, as the decoder stops after a hit
                scanner.stopPreview();
                callback.onDecoded(text);
            }
        });
        return true;
    }
}
