/*
 * Posts user-behaviour events to a statistics endpoint as HTTP form bodies. State is static: init
 * or reSetBaseUrl sets the target, bindTenantId supplies a default tenant, and the debug setters
 * control logging. onHaiHeEvent checks the target, builds the form and enqueues it on the shared
 * OkHttp client. The method returns at once, and the outcome is only logged.
 */
package com.pelrelia.android.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用户行为统计：每个事件以表单 POST 到统计服务的基地址
 */
public class HqyAgent {
    /**
     * Log tag for every message of this class.
     */
    static final String TAG = "HqyAgent";
    /**
     * 事件里的运营商字段
     */
    static final String KEY_TENANT = "tenant";

    /**
     * Maps a level to an android.util.Log priority; only the debug level is defined.
     */
    public enum LogLevel {
        Debug(Log.DEBUG);

        final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    static String baseUrl;
    static String tenantId;
    static boolean debugEnabled;
    static LogLevel debugLevel = LogLevel.Debug;

    /**
     * One client for all events shares its connection pool and dispatcher threads; both connect
     * and read give up after 10 seconds.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * @param baseUrl 统计服务地址，事件 POST 到这里
     */
    public static void init(Application app, String baseUrl) {
        HqyAgent.baseUrl = baseUrl;
    }

    /**
     * 事件未带 tenant 时使用的运营商 ID
     */
    public static void bindTenantId(Application app, String tenantId) {
        HqyAgent.tenantId = tenantId;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setDebugLevel(LogLevel level) {
        debugLevel = level;
    }

    /**
     * 换成服务端配置下发的统计地址
     */
    public static void reSetBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * 异步上报一个事件（如 tenant、act_obj、user_id）；未设置基地址时丢弃
     */
    public static void onHaiHeEvent(Context context, Map<String, String> values) {
        // A null or empty base URL drops the event without sending it.
        if (TextUtils.isEmpty(baseUrl)) {
            log("no base url, event dropped: " + values);
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Entries with a null key or value are left out of the form instead of failing the
            // build.
            if (entry.getKey() != null && entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // The default tenant fills in only when the map has no tenant key. Example: a map with
        // tenant mapped to null contains the key, so neither value is sent.
        if (!values.containsKey(KEY_TENANT) && !TextUtils.isEmpty(tenantId)) {
            body.add(KEY_TENANT, tenantId);
        }
        final Request request;
        try {
            // OkHttp's url(String) throws IllegalArgumentException for a string it cannot parse as
            // an http or https URL, so a bad base URL drops the event here.
            request = new Request.Builder().url(baseUrl).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad base url: " + baseUrl, e);
            return;
        }
        log("send " + values + " to " + baseUrl);
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks run off the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("send failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                log("sent, HTTP " + response.code());
                // Closing the response releases its body and returns the connection to the pool.
                response.close();
            }
        });
    }

    /**
     * Messages are written only while debug is enabled, at the priority of debugLevel.
     */
    static void log(String message) {
        if (debugEnabled) {
            Log.println(debugLevel.priority, TAG, message);
        }
    }
}
