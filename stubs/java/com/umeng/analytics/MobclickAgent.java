// Stand-in for the UMeng analytics library's MobclickAgent (not served by any registry): accepts the calls and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {

        final String appKey;
        final String channel;
        final EScenarioType scenarioType;
        final boolean catchUncaughtExceptions;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType scenarioType,
                                 boolean catchUncaughtExceptions) {
            this.appKey = appKey;
            this.channel = channel;
            this.scenarioType = scenarioType;
            this.catchUncaughtExceptions = catchUncaughtExceptions;
        }
    }

    /**
     * Empty here: unlike UMeng analytics, no session starts and no crash handler is installed,
     * whatever catchUncaughtExceptions says.
     */
    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
