/*
 * Caches the active network type in one singleton so that records can copy it. refresh asks
 * ConnectivityManager each time it is called, and networkType keeps the last answer for readers
 * that do not refresh.
 */
package com.lorvatec.monitor.network.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the current network type ("WIFI", "MOBILE", ... or "NONE") read from ConnectivityManager.
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    /**
     * Public and mutable; it holds whatever the most recent refresh wrote, and "NONE" before the
     * first call.
     */
    public String networkType = "NONE";

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /** Reads the active network from ConnectivityManager into networkType. */
    public String refresh(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // give "NONE".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Uppercasing means a type name reported as "wifi" is stored as "WIFI".
            networkType = info.getTypeName().toUpperCase();
        } else {
            networkType = "NONE";
        }
        return networkType;
    }
}
