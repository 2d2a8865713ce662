/*
 * Logs activity lifecycle events and keeps a count of started activities. The app is logged as
 * coming to the foreground when the count goes from zero to one. It is logged as going to the
 * background when the count returns to zero.
 */
package com.ixnevex.appfactory.dexapplication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * 应用内 Activity 生命周期监听：记录每个页面的进出，按已启动页面数判断应用切到前台或后台
 */
public class ActivityLifeRecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Tag used for every log line written here.
     */
    static final String TAG = "ActivityLifeRecycle";

    /**
     * 已 onStart 未 onStop 的页面数，0 表示应用在后台
     */
    int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "created:" + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Moving from page A to page B starts B before A stops, so the count goes 1, 2, 1 and
        // neither message is logged.
        if (startedCount == 1) {
            Log.i(TAG, "app to foreground:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "resumed:" + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "paused:" + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Only the last stop reaching zero logs background; a page that stops while another is
        // still started leaves the count above zero.
        if (startedCount == 0) {
            Log.i(TAG, "app to background:" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "destroyed:" + activity.getClass().getName());
    }
}
