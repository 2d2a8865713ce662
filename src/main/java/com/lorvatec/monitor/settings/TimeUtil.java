/*
 * Computes day cutoffs in epoch ms; e.g. a getTime of 172800000 and days 1 give "86400000".
 */
package com.lorvatec.monitor.settings;

import java.util.Date;

public class TimeUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Returns the time the given number of days before date, in milliseconds, as a bare number.
     * MonitorDao appends it unquoted to SQL and compares it with the millisecond InsertTime.
     */
    public static String formatTime(Date date, int days) {
        // DAY_MILLIS is long, so days * DAY_MILLIS is long arithmetic and does not overflow int.
        return String.valueOf(date.getTime() - days * DAY_MILLIS);
    }
}
