/*
 * Parses date strings and turns them into display text, either absolute through SimpleDateFormat
 * or relative to now through recentLabel. Each display method parses first and returns the input
 * unchanged when parsing fails, so callers always get something to show. Relative labels come from
 * the given Context's string resources. All formatting uses the default locale and time zone.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.assemblyl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与显示。解析格式为 null 时使用 DEFAULT_PATTERN。
 */
public class DateParse {

    static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    public static String formatDate(long time, String pattern) {
        // A new formatter is built per call because SimpleDateFormat instances keep internal state
        // and must not be shared across threads.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按 pattern 解析；为空或无法解析时为 null
     */
    public static Date parseDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // Text left over after the pattern has matched is ignored instead of causing a
            // failure.
            return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按 pattern 解析 date，加上年、月、日、时的偏移后按 outPattern 输出；无法解析时原样返回 date
     */
    public static String getDate(int year, int month, int day, int hour, String date, String pattern, String outPattern) {
        Date parsed = parseDate(date, pattern);
        if (parsed == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        // Fields are added largest first; adding a month to day 31 lands on the last day of a
        // shorter month.
        calendar.add(Calendar.YEAR, year);
        calendar.add(Calendar.MONTH, month);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        return formatDate(calendar.getTimeInMillis(), outPattern);
    }

    /**
     * 星期几：星期一为 1 … 星期日为 7
     */
    public static int getWeek(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Sunday becomes 7 and the rest shift
        // down by one, turning Monday's 2 into 1.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * 日期的年份早于今年时为 true；无法解析时为 false
     */
    public static boolean isLastYear(String date, String pattern) {
        Date parsed = parseDate(date, pattern);
        if (parsed == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // The current year is read before setTime overwrites the calendar.
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(parsed);
        // Only the year is compared, so a date from last December counts even if it was yesterday.
        return calendar.get(Calendar.YEAR) < thisYear;
    }

    /**
     * 新闻列表的发布时间：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，
     * 更早的今年显示 MM-dd，往年显示 yyyy-MM-dd；无法解析时原样返回
     */
    public static String newsdays(String date, String pattern, Context context) {
        Date parsed = parseDate(date, pattern);
        if (parsed == null) {
            return date;
        }
        String recent = recentLabel(parsed, context);
        if (recent != null) {
            return recent;
        }
        // Reached only for dates at least a day old.
        return formatDate(parsed.getTime(), isThisYear(parsed) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * 评论时间，规则同 individualTime；无法解析时原样返回
     */
    public static String newsdays2(String date, String pattern, Context context) {
        Date parsed = parseDate(date, pattern);
        if (parsed == null) {
            return date;
        }
        // A null pattern lets individualTime pick the year-dependent formats.
        return individualTime(parsed, null, context);
    }

    /**
     * 一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，昨天显示“昨天 HH:mm”，
     * 更早的按 pattern 输出；pattern 为 null 时今年 MM-dd HH:mm，往年 yyyy-MM-dd HH:mm
     */
    public static String individualTime(Date date, String pattern, Context context) {
        String recent = recentLabel(date, context);
        if (recent != null) {
            return recent;
        }
        Calendar yesterday = Calendar.getInstance();
        // Yesterday means the previous calendar day; anything under 24 hours old was already
        // labelled by recentLabel.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Both year and day of year must match, so the same day a year earlier is not taken for
        // yesterday.
        if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getString(R.string.corenet_yesterday, formatDate(date.getTime(), "HH:mm"));
        }
        if (pattern == null) {
            pattern = isThisYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        }
        return formatDate(date.getTime(), pattern);
    }

    /**
     * 一天之内的相对时间，更早时为 null；晚于当前时间的按“刚刚”
     */
    static String recentLabel(Date date, Context context) {
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return context.getResources().getString(R.string.corenet_just_now);
        }
        if (diff < HOUR) {
            // Counts are truncated: 119 seconds give 1 minute, and 23.9 hours give 23 hours.
            return context.getResources().getString(R.string.corenet_minutes_ago, (int) (diff / MINUTE));
        }
        if (diff < DAY) {
            return context.getResources().getString(R.string.corenet_hours_ago, (int) (diff / HOUR));
        }
        return null;
    }

    static boolean isThisYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == thisYear;
    }
}
