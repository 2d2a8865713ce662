/*
 * Forwards every intent this receiver gets to a single callback, so a screen can react to
 * broadcasts by setting handle instead of subclassing. The receiver does no filtering of its own.
 */
package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that hands every broadcast it gets to one handler; the registering screen chooses the
 * actions with its IntentFilter.
 */
public class GeneralBroadcast extends BroadcastReceiver {

    /**
     * Set by whoever registers the receiver; while it is null, broadcasts are dropped.
     */
    public BroadcastReciveHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handle != null) {
            handle.broadcastRecivehandle(intent);
        }
    }

    public interface BroadcastReciveHandle {
        void broadcastRecivehandle(Intent intent);
    }
}
