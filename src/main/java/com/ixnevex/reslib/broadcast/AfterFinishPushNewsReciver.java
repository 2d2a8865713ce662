/*
 * Turns every broadcast it receives into a call on an optional FinishReadHandle callback, which
 * the owner assigns through the public field.
 */
package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *<p>
 * 推新闻接口进行下部操作
 *</p>
 *
 *
 */
public class AfterFinishPushNewsReciver extends BroadcastReceiver {

    public static final String FINISH_PUSHNEWS = "FINISH_PUSHNEWS";

    public FinishReadHandle finishReadHandle;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent and its action are not inspected. With no handler set, the broadcast is
        // simply dropped.
        if (finishReadHandle != null) {
            finishReadHandle.finishReadNews();
        }

    }

    public interface FinishReadHandle {
        public void finishReadNews();
    }
}
