// Stand-in for the Baidu location wrapper's BaiduLocationUtils (not served by any registry): answers a fix only when a test set one, otherwise reports failure.
package com.baiduloc_androidsdklibs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Address;

public class BaiduLocationUtils {

    /** A fix younger than this is reused instead of locating again. */
    private static final long MAX_DELAY_MS = 10 * 60 * 1000L;

    // Set only by tests; the app never touches it.
    private static BaiduLocationModel testLocation;
    private static long lastFixTime;

    private volatile boolean disposed;

    public interface BaiduLocationListener {

        void getLocationSuccess(BaiduLocationModel baiduLocationModel);

        void getLocationFailed();
    }

    public static class BaiduLocationModel {

        public Address address;
        public String latitude;
        public String longitude;

        public BaiduLocationModel(Address address, String latitude, String longitude) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * For tests only: the fix that later requests answer with; null makes them fail again.
     */
    public static synchronized void setLocationForTest(BaiduLocationModel location) {
        testLocation = location;
        lastFixTime = 0;
    }

    /**
     * True when no fix was answered yet or the last one is older than the maximum delay.
     */
    public static synchronized boolean overMaxDelay() {
        return lastFixTime == 0 || System.currentTimeMillis() - lastFixTime > MAX_DELAY_MS;
    }

    /**
     * Answers the listener once on the main thread, unless dispose() comes first.
     */
    public void start(Context context, final BaiduLocationListener listener) {
        disposed = false;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                BaiduLocationModel fix;
                synchronized (BaiduLocationUtils.class) {
                    fix = testLocation;
                    if (fix != null) {
                        lastFixTime = System.currentTimeMillis();
                    }
                }
                if (fix != null) {
                    listener.getLocationSuccess(fix);
                } else {
                    listener.getLocationFailed();
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
    }
}
