/*
 * Holds the action strings and a full-screen flag shared by list-embedded players and their hosts.
 * It sends the close broadcast through LocalBroadcastManager, so the intent stays inside the app
 * process.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Local broadcasts that steer the small players embedded in news lists, and the full-screen state
 * they share with the home screen.
 */
public class MultiUtils {

    /**
     * Action: the list player showing full screen should go back into its row.
     */
    public static String outFullbord = "com.ixnevex.cloud.ijkplayersdk.multi.OUT_FULL_SCREEN";

    /**
     * Action: close the list player (e.g. the user switched to another tab).
     */
    public static String closeThe = "com.ixnevex.cloud.ijkplayersdk.multi.CLOSE_PLAYER";

    /**
     * True while a list player is full screen, so Back leaves full screen instead of the app.
     */
    public static boolean isFull = false;

    /**
     * Only receivers registered for closeThe with the same LocalBroadcastManager get this intent;
     * it carries no extras.
     */
    public static void sendClosePlayerBrode(Context context) {
        Intent intent = new Intent();
        intent.setAction(closeThe);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
