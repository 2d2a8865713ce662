/*
 * Sends the player SDK's start report to the tracker host at most once per reporting interval.
 * init decides on the caller's thread whether to report. It checks the tracker switches and the
 * time of the last accepted report kept in preferences, then hands the network work to a new
 * background thread. report builds a JSON body, POSTs it, and stores a fresh timestamp only when
 * the host answers HTTP 200. It then tells TrackerConfig.listener the outcome. The two methods
 * share state only through the static TrackerConfig fields and the LAST_REPORT preference.
 */
package com.lanvezo.tracker;

import android.content.Context;
import android.os.Build;

import com.lanvezo.app.storage.PrefsHelper;
import com.lanvezo.app.tracker.AppInfo;
import com.lanvezo.app.tracker.SdkSettings;
import com.lanvezo.app.util.StringUtil2;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The player SDK's app tracker. init reports this app's start to the tracker's host
 * (TrackerConfig.hmtUrl) with the device, the app and the tracker app key that the player
 * back-end's control data set (SdkSettings.irsAppKey, by SdkLogic.init): without an app key
 * nothing is reported, and after a report the next waits TrackerConfig.reportInterval.
 */
public class Entry {

    /**
     * Preference key holding the wall-clock time in ms of the last accepted report, as a decimal
     * string.
     */
    private static final String LAST_REPORT = "hmt_last_report";

    public static void init(Context context) {
        // The worker thread captures this application context, not the context passed in, so it
        // holds no reference to a caller's activity.
        final Context app = context.getApplicationContext();
        // enabled is recomputed on every call, so it follows the current irsAppKey; an app key
        // that StringUtil2.isEmpty rejects turns the tracker off before any preference is read.
        TrackerConfig.enabled = !StringUtil2.isEmpty(SdkSettings.irsAppKey);
        if (!TrackerConfig.enabled || !TrackerConfig.reportEnabled) {
            return;
        }
        long last;
        try {
            // A missing preference yields "0" and a non-numeric one is caught, so both count as
            // never reported and the report goes ahead.
            last = Long.parseLong(PrefsHelper.getPref(app, LAST_REPORT, "0"));
        } catch (NumberFormatException e) {
            last = 0;
        }
        // Example: if the last accepted report was at time T, a call at T + reportInterval - 1
        // returns here and a call at T + reportInterval reports. A clock set back before T gives a
        // negative gap, so it also returns.
        if (System.currentTimeMillis() - last < TrackerConfig.reportInterval) {
            return;
        }
        // Android rejects network I/O on the main thread, so the POST runs on its own named
        // thread; init returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(app);
            }
        }, "lanvezo-tracker").start();
    }

    /**
     * Blocking; runs only on the tracker thread. It POSTs the report, saves the time on success,
     * and always notifies the listener last.
     */
    private static void report(Context context) {
        boolean accepted = false;
        HttpURLConnection conn = null;
        try {
            JSONObject info = new JSONObject();
            info.put("app_key", SdkSettings.irsAppKey);
            info.put("channel", SdkSettings.irsAppChannel);
            info.put("device_id", DeviceIdCache.getDeviceId(context));
            info.put("app_name", AppInfo.getAppName(context));
            info.put("package", AppInfo.getPackageName(context));
            info.put("app_version", AppInfo.getVersionName(context));
            info.put("sdk_version", TrackerConfig.sdkVersion);
            info.put("os", "android " + Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("event", "start");
            info.put("time", System.currentTimeMillis());
            // The payload is one object with the device and app fields nested under the key
            // TrackerConfig.hmtInfoKey.
            JSONObject body = new JSONObject().put(TrackerConfig.hmtInfoKey, info);

            conn = (HttpURLConnection) new URL(TrackerConfig.hmtUrl).openConnection();
            // setConnectTimeout and setReadTimeout take milliseconds, so requestTimeout is used as
            // ms for both phases after the cast to int.
            conn.setConnectTimeout((int) TrackerConfig.requestTimeout);
            conn.setReadTimeout((int) TrackerConfig.requestTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // try-with-resources closes the request stream before getResponseCode reads the
            // answer.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 counts as accepted; any other code, including other 2xx codes, is a
            // refusal.
            accepted = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            accepted = false;
        } finally {
            // Disconnecting in finally releases the connection whether or not the request
            // succeeded.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The timestamp advances only on success, so a failed report is tried again on the next
        // init call without waiting for the interval.
        if (accepted) {
            PrefsHelper.savePref(context, LAST_REPORT, String.valueOf(System.currentTimeMillis()));
        }
        // The listener is called on the tracker thread, not the main thread, for both outcomes.
        if (TrackerConfig.listener != null) {
            TrackerConfig.listener.onReported(TrackerConfig.hmtUrl, accepted);
        }
    }
}
