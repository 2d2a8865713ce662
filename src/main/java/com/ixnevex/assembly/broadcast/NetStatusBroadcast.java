/*
 * Turns each broadcast it receives into one yes/no callback. It asks the system connectivity
 * service for the active network and passes true to the registered NetStatusHandle only when that
 * network is connected.
 */
package com.ixnevex.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether a network connection is available whenever connectivity changes (or the
 * "NetStatusCheck" action is sent).
 */
public class NetStatusBroadcast extends BroadcastReceiver {

    /**
     * Set by whoever registers the receiver; while it is null the change is dropped.
     */
    public NetStatusHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service or no active network counts as unavailable, so the handle gets false
        // and no exception is thrown.
        boolean available = info != null && info.isConnected();
        if (handle != null) {
            handle.netstatusChange(available);
        }
    }

    public interface NetStatusHandle {
        void netstatusChange(boolean aviable);
    }
}
