// Stand-in for the zcolin gui library's ZDialogAsyncProgress (not served by any registry): shows a progress dialog while work runs on a background thread, then hands the result back on the main thread.
package com.zcolin.gui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ZDialogAsyncProgress extends ZDialogProgress {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DoInterface doInterface;

    public ZDialogAsyncProgress(Context context) {
        super(context);
        setCancelable(false);
    }

    public ZDialogAsyncProgress setDoInterface(DoInterface doInterface) {
        this.doInterface = doInterface;
        return this;
    }

    /**
     * Shows the dialog and starts the work; the dialog closes before onPostExecute runs.
     */
    @Override
    public void show() {
        super.show();
        final DoInterface work = doInterface;
        if (work == null) {
            dismiss();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProcessInfo result = null;
                boolean failed = false;
                try {
                    result = work.onDoInback();
                } catch (RuntimeException e) {
                    // A failed task only closes the dialog; onPostExecute is skipped.
                    Log.e("ZDialogAsyncProgress", "background work failed", e);
                    failed = true;
                }
                final ProcessInfo info = result;
                final boolean succeeded = !failed;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                        if (succeeded) {
                            work.onPostExecute(info);
                        }
                    }
                });
            }
        }, "ZDialogAsyncProgress").start();
    }

    /**
     * The work done in the background and the step run afterwards on the main thread.
     */
    public interface DoInterface {
        ProcessInfo onDoInback();

        void onPostExecute(ProcessInfo processInfo);
    }

    /**
     * Carries the background result to onPostExecute.
     */
    public static class ProcessInfo {
        public Object info;
    }
}
