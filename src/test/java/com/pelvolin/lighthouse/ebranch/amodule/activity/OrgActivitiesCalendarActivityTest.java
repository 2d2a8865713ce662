/*
 * Opens the meeting calendar and checks that it asks for the current month, lists only that
 * month's meetings and opens one of them by id. Pressing next must then query the following month
 * and show an empty list. The current month comes from the real clock, so the test moves one
 * stored meeting into it and builds every expected value from the same Calendar.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import standin.StandInServer;

/**
 * The branch's meeting calendar (from the home's "日历"): the meetings of the month shown, month by
 * month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrgActivitiesCalendarActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void listsTheMeetingsOfTheMonthAndTurnsTheMonth() throws Exception {
        // The third stored meeting is moved to day 12 of this month, which makes it the only
        // meeting in the month shown.
        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime());
        // the committee meeting is this month; the other stored meetings are in 2024
        server.data("ebranch").getJSONArray("meetings").getJSONObject(2).put("startTime", thisMonth + "-12 15:00");

        OrgActivitiesCalendarActivity calendar = Robolectric.buildActivity(OrgActivitiesCalendarActivity.class).setup().get();
        View list = calendar.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> column(list, R.id.tv_name).size() == 1);
        assertEquals(Collections.singletonList("支委会：研究发展党员工作"), column(list, R.id.tv_name));
        // The month label uses the "yyyy年MM月" pattern for the month being shown.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()),
                ((TextView) calendar.findViewById(R.id.tv_month)).getText().toString());
        JSONObject sent = new JSONObject(server.last("/meeting/calendar/query").body);
        assertEquals("3701001", sent.getString("orgId"));
        // queryMonth is the first day of the shown month, "yyyy-MM" followed by "-01".
        assertEquals(thisMonth + "-01", sent.getString("queryMonth"));

        row(list, 0).performClick();
        assertEquals("m3", shadowOf(calendar).getNextStartedActivity().getStringExtra("id"));

        calendar.findViewById(R.id.tv_next).performClick();
        // month.add keeps the expected value in step with the screen. A December month rolls over
        // to January of the next year.
        month.add(Calendar.MONTH, 1);
        String next = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime()) + "-01";
        // The wait needs both the next month's request and an empty list, because no stored
        // meeting falls in that month.
        waitFor(() -> server.last("/meeting/calendar/query").body.contains("\"queryMonth\":\"" + next + "\"")
                && rows(list).isEmpty());
    }
}
