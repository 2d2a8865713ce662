/*
 * Holds process-wide mutable settings as public static fields that any class can read or change.
 * Nothing here synchronizes access; the two lock objects are for callers to synchronize on.
 */
package com.lanvezo.tracker;

public class TrackerConfig {
    public static boolean enabled = false; // 是否启用
    /**
     * Milliseconds, so this is 30 seconds.
     */
    public static long requestTimeout = 30 * 1000L;
    /**
     * The L suffixes keep the product in long: 2,592,000,000 ms would overflow int.
     */
    public static long maxCacheAge = 30L * 24L * 60L * 60L * 1000L; // 30天
    public static long reportInterval = 3L * 60L * 60L * 1000L; // 3小时

    /**
     * These are final, so every block that synchronizes on them uses the same monitor.
     */
    public static final Object cacheLock = new Object();
    public static final Object infoLock = new Object();

    public static String[] fallbackHosts;
    public static String hmtUrl = "https://m.irs01.com/hmt?_t=i&_z=m";
    public static String imtUrl = "https://m.irs01.com/imt?_t=i&_z=m";
    public static String hmtProjectUrl = "https://m.irs01.com/hmt_pro/project/";
    public static String channelUrl = "https://app.tracker.example/sdk/channel/";
    public static String sdkVersion = "1.7.2";
    public static String utilVersion = "1.1.1";
    public static String agent = "";
    public static String hmtInfoKey = "hmtInfo";
    public static String reqInfoKey = "reqInfo";
    public static String commonUtilPrefix = "hmt_agent_commonutill_";
    /**
     * This repeats commonUtilPrefix as literal text, so changing the prefix does not change this
     * key.
     */
    public static String deviceIdKey = "hmt_agent_commonutill_device_id";
    public static int batchSize = 50;
    public static boolean reportEnabled = true;
    public static boolean uploadEnabled = true;
    public static ReportListener listener = null;
    public static boolean cacheEnabled = true;
    public static int queueLimit = 1000;

    private static String pending = "";
}
