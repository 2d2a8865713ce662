/*
 * Keeps static lists of the open audio and video screens. The clear methods finish every listed
 * screen so that a newly opened one plays alone.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在打开的音视频详情页。新的音视频页打开前关掉之前的，保证同一时间只有一个在播放。
 */
public class VideoAudioActivityRunningTask {

    /**
     * Screens add and remove themselves here; the lists are shared by the whole process.
     */
    public static final List<Activity> AudioActivity = new ArrayList<Activity>();

    public static final List<Activity> VideoActivity = new ArrayList<Activity>();

    public static void clearAllVideoTask() {
        finishAll(VideoActivity);
    }

    public static void clearAllAudioTask() {
        finishAll(AudioActivity);
    }

    /**
     * The list is emptied before the screens finish, because their finish() may clear it too.
     */
    private static void finishAll(List<Activity> activities) {
        // Iterating over a copy avoids a ConcurrentModificationException when a finishing screen
        // removes itself from the original list.
        List<Activity> running = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : running) {
            // Null entries and screens that are already finishing or destroyed are skipped, so
            // finish() is not called twice.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }
}
