/*
 * Each public method names an event and, where needed, builds a JSONObject of extra fields before
 * passing everything to record. record adds the event name, the current time in milliseconds and,
 * for an article, its id, title, type and source label. It then logs the line and appends it, with
 * a newline, to the log file in the cache area. The Context and Activity parameters are never
 * read.
 */
package com.ixnevex.reslib.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.news.ArticleItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为统计：每个事件记为一行 JSON，写入 Log 并追加到缓存目录的 analysis.log
 */
public class AnalysisUtils {

    static final String TAG = "AnalysisUtils";
    static final String LOG_FILE = "analysis.log";

    public static void commentAnalysis(Context context, ArticleItem articleItem) {
        record("comment", articleItem, null);
    }

    public static void likeAnalysis(Context context, ArticleItem articleItem) {
        record("like", articleItem, null);
    }

    /**
     * @param increment 本次阅读计入的阅读数
     */
    public static void readsAnalysis(Context context, ArticleItem articleItem, long increment) {
        // A JSONException here only prints a stack trace; the event is still recorded, at worst
        // without its extra field.
        JSONObject extra = new JSONObject();
        try {
            extra.put("increment", increment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record("read", articleItem, extra);
    }

    public static void shareAnalysis(Activity context, String platform, ArticleItem articleItem) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("platform", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record("share", articleItem, extra);
    }

    public static void registAnalysis(Context context) {
        record("regist", null, null);
    }

    /**
     * 应用启动，附带设备信息
     */
    public static void startAppAnalysis(Application application) {
        AnalysisDeviceInfo deviceInfo = AnalysisDeviceInfo.getInstance(application);
        JSONObject extra = new JSONObject();
        try {
            extra.put("device_id", deviceInfo.getDeviceId());
            extra.put("device_producer", deviceInfo.getDevice_producer());
            extra.put("device_model", deviceInfo.getDevice_model());
            extra.put("system_version", deviceInfo.getSystem_version());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record("start", null, extra);
    }

    public static void killAppAnalysis(Context context) {
        record("kill", null, null);
    }

    static void record(String event, ArticleItem articleItem, JSONObject extra) {
        // The caller's extra object is reused, not copied, so the standard fields are written into
        // it and replace any extra key with the same name.
        JSONObject json = extra != null ? extra : new JSONObject();
        try {
            json.put("event", event);
            json.put("time", System.currentTimeMillis());
            if (articleItem != null) {
                json.put("article_id", articleItem.getId());
                json.put("title", articleItem.getTitle());
                json.put("type", articleItem.getType());
                json.put("from", AnalysisModel.getNewsFromSystem(articleItem.getType()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, json.toString());
        // The trailing newline keeps one JSON object per line, so the file can be read back line
        // by line.
        FileUtil.appendSaveDataDaemon(json + "\n", FileUtil.CACHE, LOG_FILE);
    }
}
