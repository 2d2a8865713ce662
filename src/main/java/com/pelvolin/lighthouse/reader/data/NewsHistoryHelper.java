/*
 * Records each opened article or video as a NewsHistory row through greenDAO, using the content id
 * as the row id and insertOrReplaceObject. Every row gets two stamps: a read-date string from
 * CalendarUtil.getDate and the current epoch milliseconds. Readers page through one date's rows 20
 * at a time, newest first, or count them. getReadDatesInMonth runs raw SQL grouped by READ_TIME to
 * find which days hold history. The read_time passed to the queries must be in the same string
 * form that getDate stored, or nothing matches.
 */
package com.pelvolin.lighthouse.reader.data;

import android.database.Cursor;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.LogUtil;
import com.pelvolin.lighthouse.common.database.DatabaseManager;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.master.http.entity.VideoDetailReply;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description ：阅读历史辅助类
 */
public class NewsHistoryHelper {

    /**
     * 新增历史
     */
    public static boolean addHistory(NewsBean newsBean) {
        NewsHistory history = new NewsHistory();
        history.setId(newsBean.id);
        history.setTime(newsBean.date_time);
        history.setTitle(newsBean.title);
        history.setChannel_name(newsBean.channel);
        history.setChannel_id(newsBean.channel_id);
        history.setMedia_type(newsBean.media_type);
        history.setShare_url(newsBean.share_url);
        history.setImage_url(newsBean.img_url);
        // The milliseconds order rows within a day; the read-date string is what the date queries
        // match and group on.
        history.setCurrent_timemillis(System.currentTimeMillis());
        history.setRead_time(CalendarUtil.getDate());
        return DatabaseManager.getDaoHelper().insertOrReplaceObject(history);
    }

    /**
     * 新增历史
     */
    public static boolean addHistory(VideoDetailReply newsBean) {
        NewsHistory history = new NewsHistory();
        history.setId(newsBean.id);
        history.setTime(newsBean.date_time);
        history.setTitle(newsBean.title);
        // Videos are always stored with media type "1", and their channel name and id are not set.
        history.setMedia_type("1");
        history.setShare_url(newsBean.share_url);
        history.setImage_url(newsBean.img_url);
        history.setCurrent_timemillis(System.currentTimeMillis());
        history.setRead_time(CalendarUtil.getDate());
        return DatabaseManager.getDaoHelper().insertOrReplaceObject(history);
    }



    /**
     * 获取分页历史数据
     */
    public static List<NewsHistory> getHistoryPage(int page, String read_time) {
        List<NewsHistory> historyList;
        try {
            QueryBuilder queryBuilder = DatabaseManager.getDaoHelper().getQueryBuilder(NewsHistory.class);
            queryBuilder.where(NewsHistoryDao.Properties.Read_time.eq(read_time));
            // page is zero-based: page 2 gives offset 40, so rows 41 to 60 of that date.
            queryBuilder.offset(page * 20);
            queryBuilder.limit(20);
            queryBuilder.orderDesc(NewsHistoryDao.Properties.Current_timemillis);
            historyList = (List<NewsHistory>) DatabaseManager.getDaoHelper().queryObjects(queryBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            // Any query failure returns an empty list, which callers cannot tell apart from a page
            // with no rows.
            historyList = new ArrayList<NewsHistory>();
        }
        return historyList;
    }

    /**
     * 按日期获取总数
     */
    public static int countHistoryByDate(String read_time) {
        int count;
        QueryBuilder queryBuilder = DatabaseManager.getDaoHelper().getQueryBuilder(NewsHistory.class);
        queryBuilder.where(NewsHistoryDao.Properties.Read_time.eq(read_time));
        queryBuilder.orderDesc(NewsHistoryDao.Properties.Current_timemillis);
        // Counts every row whose read date equals read_time; the long count is narrowed to int.
        count = (int) queryBuilder.count();
        return count;
    }

    /**
     * 获取阅读日期列表（月）
     */
    public static ArrayList<Calendar> getReadDatesInMonth(int year, int month) {
        ArrayList<Calendar> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // month is Calendar's zero-based month, so year 2024 with month 1 starts at 1 February
        // 2024.
        c.set(year, month, 1);
        // The range is widened by one day on each side: February 2024 runs from 31 January to 1
        // March, bounds included by BETWEEN.
        Date startTime = CalendarUtil.addDays(c.getTime(), -1);

        c = CalendarUtil.getMonthLastDay(c);
        Date endTime = CalendarUtil.addDays(c.getTime(), 1);
        StringBuilder strSql = new StringBuilder();
        strSql.append("SELECT ").append("READ_TIME, COUNT(ID) AS COUNT");
        strSql.append(" FROM ").append(" NEWS_HISTORY");
        strSql.append(" WHERE ").append("READ_TIME BETWEEN ? AND ?");
        strSql.append(" GROUP BY ").append("READ_TIME");
        strSql.append(" ORDER BY ").append("CURRENT_TIMEMILLIS");
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getDaoSession().getDatabase().rawQuery(strSql.toString(), new String[]{CalendarUtil.getDateTime(startTime), CalendarUtil.getDateTime(endTime)});
            while (cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("COUNT"));
                String year_month_day = cursor.getString(cursor.getColumnIndex("READ_TIME"));
                // Groups with a zero count, or READ_TIME values that do not parse as yyyy-MM-dd,
                // add no entry.
                if (count > 0) {
                    Date date = CalendarUtil.parse(year_month_day, "yyyy-MM-dd");
                    if (date != null) {
                        // A new Calendar is made for each row; reusing one instance would make
                        // every list entry point to the last date.
                        c = Calendar.getInstance();
                        c.setTime(date);
                        dates.add(c);
                    }
                }
            }
        } catch (Exception e) {
            // A SQL failure is only logged, and the dates gathered before it are still returned.
            LogUtil.w("strSql", LogUtil.ExceptionToString(e));
        } finally {
            // The cursor is closed in finally, both after a normal loop and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dates;
    }


}
