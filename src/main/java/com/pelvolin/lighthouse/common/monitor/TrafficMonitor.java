/*
 * Measures this app's network traffic between calls, using the TrafficStats per-uid counters.
 * readTraffic gives sent KB, received KB and the current time in ms. getTrafficDelta subtracts the
 * stored snapshot from a fresh one and then keeps the fresh one, so successive calls cover
 * back-to-back intervals.
 */
package com.pelvolin.lighthouse.common.monitor;

import android.net.TrafficStats;

import com.pelvolin.lighthouse.common.app.AppConfig2;

/**
 * Tracks this app's sent and received traffic in KB; the third entry holds the timestamp.
 */
public class TrafficMonitor {
    private static double[] lastSnapshot;

    public static void takeSnapshot() {
        lastSnapshot = readTraffic();
    }

    public static double[] getTrafficDelta() {
        double[] result = new double[3];
        // The first call only stores a baseline and returns all zeros; after that, element 2 is
        // the elapsed time in ms.
        if (lastSnapshot == null) {
            takeSnapshot();
        } else {
            double[] curSnapshot = readTraffic();
            result[0] = curSnapshot[0] - lastSnapshot[0];
            result[1] = curSnapshot[1] - lastSnapshot[1];
            result[2] = curSnapshot[2] - lastSnapshot[2];
            lastSnapshot = curSnapshot;
        }
        return result;
    }

    public static double[] readTraffic() {
        long txBytes = TrafficStats.getUidTxBytes(AppConfig2.APP_CONTEXT.getApplicationInfo().uid);
        long rxBytes = TrafficStats.getUidRxBytes(AppConfig2.APP_CONTEXT.getApplicationInfo().uid);
        double txKb = 0;
        double rxKb = 0;
        // Counters reported as UNSUPPORTED count as 0 KB, while e.g. 2048 bytes become 2.0.
        if (txBytes != TrafficStats.UNSUPPORTED) {
            txKb = bytesToKb(txBytes);
        }
        if (rxBytes != TrafficStats.UNSUPPORTED) {
            rxKb = bytesToKb(rxBytes);
        }
        return new double[]{txKb, rxKb, System.currentTimeMillis()};
    }

    private static double bytesToKb(long bytes) {
        return bytes / 1024.0;
    }
}
