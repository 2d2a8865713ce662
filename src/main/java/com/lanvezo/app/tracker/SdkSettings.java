/*
 * Static store that is written from the back-end's control data and read by the trackers. The
 * defaults are empty text, empty lists and useSdk false, so trackers see empty values until the
 * control data has been applied.
 */
package com.lanvezo.app.tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * What the back-end's control data (SdkLogic.applyControlConfig) set for the trackers: the IRS
 * tracker (app key, channel, pages and how often each is reported) and the EC tracker.
 */
public class SdkSettings {
    public static String irsAppChannel = "";
    public static String irsAppKey = "";
    /**
     * Entry i of irsFreqs belongs to entry i of irsPages.
     */
    public static List<String> irsPages = new ArrayList<String>();
    public static List<Double> irsFreqs = new ArrayList<Double>();

    /**
     * The app identity the trackers report.
     */
    public static String appName = "";
    public static String packageName = "";
    public static String appVersion = "";
    public static String appCode = "";

    public static String ecAppKey = "";
    public static String ecSv = "";
    public static String ecSvc = "";
    public static String ecUsdkv = "";
    public static List<String> ecChannels = new ArrayList<String>();
    public static List<Double> ecFreqs = new ArrayList<Double>();

    /** The trackers run as the player SDK's own (channelTag) rather than the app's. */
    public static boolean useSdk = false;
    /**
     * Read when useSdk is true.
     */
    public static String channelTag = "";
}
