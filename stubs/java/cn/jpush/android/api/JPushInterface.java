// Stand-in for the JPush library's JPushInterface (not served by any registry): accepts the lifecycle calls and pushes nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Does nothing here, while JPush's own onResume records the page's resume for its usage
     * statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
