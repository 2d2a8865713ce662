/*
 * Keeps simple local usage counters and a click log. The launch count, last launch time and
 * first-open time live in one private preferences file. Clicks collect in a shared static buffer
 * and go to disk in batches. The buffer is guarded by its own lock, and the file write happens
 * outside that lock.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地统计：启动次数、首次打开时间保存在 SharedPreferences；
 * 新闻点击记录先放入缓冲，满 CLICK_BUFFER_SIZE 条后一次追加到缓存目录的 statistic_click.log
 */
public class StatisticUtil {

    static final String TAG = "StatisticUtil";
    static final String PREFERENCE_NAME = "statistic";
    static final String KEY_START_COUNT = "start_count";
    static final String KEY_LAST_START_TIME = "last_start_time";
    static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    static final String CLICK_FILE = "statistic_click.log";
    static final int CLICK_BUFFER_SIZE = 10;

    static final List<JSONObject> clickBuffer = new ArrayList<JSONObject>();

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void addClickBuffer(Context context, JSONObject item) {
        String data = null;
        synchronized (clickBuffer) {
            clickBuffer.add(item);
            // Example: the tenth call finds size 10, turns all ten JSON objects into
            // newline-separated text and empties the buffer for the next batch.
            if (clickBuffer.size() >= CLICK_BUFFER_SIZE) {
                StringBuilder builder = new StringBuilder();
                for (JSONObject click : clickBuffer) {
                    builder.append(click).append('\n');
                }
                clickBuffer.clear();
                data = builder.toString();
            }
        }
        // The batch is handed off only after leaving the synchronized block, so other threads
        // adding clicks do not wait on the file write.
        if (data != null) {
            FileUtil.appendSaveDataDaemon(data, FileUtil.CACHE, CLICK_FILE);
        }
    }

    /**
     * 记录一次启动
     */
    public static void callStartStatistic(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // A missing key reads as 0, so the first launch stores a count of 1.
        int count = preferences.getInt(KEY_START_COUNT, 0) + 1;
        preferences.edit().putInt(KEY_START_COUNT, count)
                .putLong(KEY_LAST_START_TIME, System.currentTimeMillis()).apply();
        Log.i(TAG, "start " + count);
    }

    /**
     * 只在安装后第一次打开时记录
     */
    public static void callFirstOpenStatistic(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Testing with contains means a stored time is never overwritten by later launches.
        if (!preferences.contains(KEY_FIRST_OPEN_TIME)) {
            preferences.edit().putLong(KEY_FIRST_OPEN_TIME, System.currentTimeMillis()).apply();
            Log.i(TAG, "first open");
        }
    }
}
