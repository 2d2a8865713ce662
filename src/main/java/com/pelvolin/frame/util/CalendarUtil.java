/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone, and does
 * day-level arithmetic with Calendar. Every call creates its own SimpleDateFormat, so no formatter
 * is shared between threads.
 */
package com.pelvolin.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化与计算
 */
public class CalendarUtil {
    private static final String DATE_FORMAT     = "yyyy-MM-dd";
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前日期，yyyy-MM-dd
     */
    public static String getDate() {
        return getDateTime(new Date(), DATE_FORMAT);
    }

    /**
     * 时间戳（毫秒）转日期，yyyy-MM-dd
     */
    public static String getDate(long timeMillis) {
        return getDateTime(new Date(timeMillis), DATE_FORMAT);
    }

    public static String getDate(Date date) {
        return getDateTime(date, DATE_FORMAT);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime(Date date) {
        return getDateTime(date, DATETIME_FORMAT);
    }

    /**
     * 当前时间按 format 格式化
     */
    public static String getDateTime(String format) {
        return getDateTime(new Date(), format);
    }

    public static String getDateTime(long timeMillis, String format) {
        return getDateTime(new Date(timeMillis), format);
    }

    public static String getDateTime(Date date, String format) {
        // The result uses the device's default time zone, so the same timestamp can give different
        // dates on devices in different zones.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按 format 解析，失败返回 null
     */
    public static Date parse(String date, String format) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into
            // the next year or month instead of failing, and any text after the matched pattern is
            // ignored; a null date or format throws NullPointerException, which is caught and
            // returned as null.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static Calendar getCalendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    /**
     * 时间戳所在的那一天的 hour:minute:second
     */
    public static Calendar getCalendarWithTime(long timeMillis, int hour, int minute, int second) {
        Calendar calendar = getCalendar(timeMillis);
        // Calendar is lenient, so values outside the normal range roll over; hour 25 moves the
        // result to 01:00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 所在月份的最后一天（时分秒不变），修改并返回传入的 calendar
     */
    public static Calendar getMonthLastDay(Calendar calendar) {
        // getActualMaximum accounts for the month's length and for leap years, so February gives
        // either 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries across month and year ends, and a negative days value moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
