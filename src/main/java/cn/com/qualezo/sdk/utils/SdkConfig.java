/*
 * Holds one process-wide switch that starts enabled. Any thread may read or set it, and because it
 * is volatile a new value is seen by other threads at once.
 */
package cn.com.qualezo.sdk.utils;

/** Switches the ad server hands out with the init answer. */
public class SdkConfig {

    private static volatile boolean reportEnabled = true;

    /** Whether tracks that failed to send are uploaded again (ReportUploader). */
    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }
}
