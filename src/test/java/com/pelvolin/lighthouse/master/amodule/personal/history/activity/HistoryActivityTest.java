/*
 * Checks that the reading history groups entries by day, newest first, and lets the user step
 * between days. Entries come from two sources: one is written straight into the NewsHistory table
 * with yesterday's date, and two are recorded by opening the detail and video pages through
 * read(). setUp clears the table, so the counts depend only on what each test adds.
 * HistoryActivity opens on today's date and shows that day's count and titles; the previous and
 * next buttons move one day at a time, and next stops at today.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.common.database.DatabaseManager;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

import standin.StandInServer;

/**
 * The reading history: what was read on a day, newest first, day by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        // Wiping NewsHistory keeps rows from other tests out of the counts.
        DatabaseManager.getDaoSession().getDao(NewsHistory.class).deleteAll();
    }

    @Test
    public void historyShowsTheReadingsOfADay() throws Exception {
        // read yesterday (kept as the app keeps it), then two articles today
        NewsHistory earlier = new NewsHistory();
        earlier.setId("n701");
        earlier.setTitle("党建宣传工作动态");
        earlier.setMedia_type("0");
        // A timestamp one day back keeps this entry ordered before today's readings.
        earlier.setCurrent_timemillis(System.currentTimeMillis() - 86400000L);
        // read_time is the day string the page groups by, built with the same CalendarUtil
        // formatting the page compares with.
        earlier.setRead_time(CalendarUtil.getDate(CalendarUtil.addDays(new Date(), -1)));
        DatabaseManager.getDaoHelper().insertOrReplaceObject(earlier);
        read("n601", "全省组织工作会议在济南召开", "0");
        // The short sleep makes the two readings' timestamps differ, which fixes the newest-first
        // order: n613 above n601.
        Thread.sleep(5);
        read("n613", "微党课：支部书记谈党建", "1");

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View list = history.findViewById(R.id.pullLoadMoreRecyclerView);
        settle();
        // The page opens on today.
        assertEquals(CalendarUtil.getDate(), text(history, R.id.tv_date));
        assertEquals("共2条", text(history, R.id.tv_count));
        assertEquals(Arrays.asList("微党课：支部书记谈党建", "全省组织工作会议在济南召开"), column(list, R.id.tv_title));

        // a video reopens in the player, an article by its id
        row(list, 0).performClick();
        // Row 0 is the video, so it starts VideoPlayActivity with its id under "data".
        Intent video = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("n613", video.getStringExtra("data"));
        row(list, 1).performClick();
        Intent article = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // An article is reopened by its id under "content_id", not by a bean.
        assertEquals("n601", article.getStringExtra("content_id"));

        // Previous day moves to yesterday and its single entry.
        history.findViewById(R.id.tv_prev_day).performClick();
        settle();
        assertEquals(earlier.read_time, text(history, R.id.tv_date));
        assertEquals("共1条", text(history, R.id.tv_count));
        assertEquals(Arrays.asList("党建宣传工作动态"), column(list, R.id.tv_title));

        // back to today; there is no day after it
        history.findViewById(R.id.tv_next_day).performClick();
        // The second tap on next is made at today already; the page must stay on today and still
        // show its two entries.
        history.findViewById(R.id.tv_next_day).performClick();
        settle();
        assertEquals(CalendarUtil.getDate(), text(history, R.id.tv_date));
        assertEquals("共2条", text(history, R.id.tv_count));
    }

    /** Opens an article (its page records the reading) or a video (the same, once loaded). */
    private static void read(String id, String title, String mediaType) throws InterruptedException {
        // Media type 1 goes through the player, which records the reading only once the detail has
        // loaded, hence the wait for the title.
        if ("1".equals(mediaType)) {
            VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class,
                    new Intent().putExtra("data", id)).setup().get();
            TextView shown = player.findViewById(R.id.tv_title);
            com.pelvolin.lighthouse.Screens.waitFor(() -> title.contentEquals(shown.getText()));
        } else {
            NewsBean bean = new NewsBean();
            bean.id = id;
            bean.title = title;
            bean.media_type = mediaType;
            // Setting up the detail page is enough to record the reading; the activity itself is
            // not kept.
            Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("data", bean)).setup();
        }
    }

    /**
     * Text of a TextView on the history page.
     */
    private static String text(HistoryActivity history, int id) {
        return ((TextView) history.findViewById(id)).getText().toString();
    }
}
