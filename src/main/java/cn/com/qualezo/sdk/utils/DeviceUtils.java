/*
 * Keeps a process-wide user agent, starting from the http.agent system property, and reads the
 * device's ANDROID_ID from system settings.
 */
package cn.com.qualezo.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/** Device facts sent to the ad server; util.UserAgentUtil reads the same user agent. */
public class DeviceUtils {

    /** The WebView's user agent once a controller has started; the system's until then. */
    private static volatile String userAgent = System.getProperty("http.agent");

    /**
     * The field is volatile, so a value set on one thread is seen by the next read on any thread.
     */
    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
