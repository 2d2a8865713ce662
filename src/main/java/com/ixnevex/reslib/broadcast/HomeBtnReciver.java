package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;

/**
 * Listens for the system dialogs closing (ACTION_CLOSE_SYSTEM_DIALOGS). When that comes from the
 * Home or recent-apps key the user leaves the app, so the video players in the lists are closed.
 */
public class HomeBtnReciver extends BroadcastReceiver {

    static final String REASON = "reason";
    static final String REASON_HOME_KEY = "homekey";
    static final String REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(REASON);
        // Calling equals on the constant keeps a missing reason extra (null) from throwing; such
        // an intent matches neither case and is ignored.
        if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
            // Only these two reasons close the players; any other reason for closing the dialogs
            // leaves playback as it is.
            MultiUtils.sendClosePlayerBrode(context);
        }
    }
}
