package cn.com.qualezo.sdk.common;

import android.util.Log;

/**
 * The SDK's log. common.LogUtils, util.LogUtil and utils.LogUtils are this same log under the
 * names their callers use.
 */
public class LogUtil {

    private static final String TAG = "QualezoSdk";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
