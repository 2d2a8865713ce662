package com.lanvezo.app.util;

/**
 * app配置类
 */
public class AppConfig2 {
    /**
     * 用于标识同一次会话
     */
    public static String sessionId="" ;
    /**
     * uv平台APP
     * 平台分析中的应用名称
     */
    public static String uvAppName = "UV_BESTV_APP";

    /**
     * debug模式，true时才会输出日志
     */
    public static boolean debugMode = false;
    /**
     * 当引入sdk时，请设置sdk版本
     */
    public static String sdkVersion = "1";
    /**
     * 是否开启tracker上报
     */
    public static boolean enableTrack = false;

    /**
     * 是否允许上传
     */
    public static boolean enableUpload=false;
    /**
     * 是否打开日志
     */
    public static boolean enableLog = false;
    /**
     * 能够处理的推送消息类型
     */
    public static String[] supportedTypes = {"jar", "url", "sdkMethod", "apk", "openApp", "show","jarParam"};
    /**
     * uv上报日志接口
     */
    public static String trackUrl = "https://playersdk.tracker.example/track/tslogger";

    /**
     * 超时时间
     */
    public static int timeoutSeconds = 30;
}
