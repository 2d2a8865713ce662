/*
 * Checks the branch announcement list and the detail it opens, against StandInServer after a login
 * with a saved token. One test checks the rows, the request's page size and the detail built from
 * the row's intent. The other deletes the branch's announcements from the server data first and
 * expects an empty list with no toast.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.refreshing;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/**
 * The branch's announcements (from the home's "更多"): the list and one announcement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnouncementListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a running server and a fresh login from this token before its activity is
        // built.
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void listsTheBranchsAnnouncementsAndOpensOne() throws Exception {
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        View rows = list.findViewById(R.id.pullLoadMoreRecyclerView);
        // Rows arrive after the list request returns, so the test waits for three names.
        waitFor(() -> column(rows, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("关于开展十二月主题党日活动的通知", "关于缴纳2024年第四季度党费的通知", "支部委员会换届选举公告"),
                column(rows, R.id.tv_name));
        assertEquals("2024-12-01 09:00", column(rows, R.id.tv_time).get(0));
        JSONObject sent = new JSONObject(server.last("/announcement/list").body);
        // The list is requested in pages of 20.
        assertEquals(20, sent.getInt("pageSize"));

        row(rows, 2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The row passes the announcement's id to the detail activity in the "id" extra.
        assertEquals("a101", intent.getStringExtra("id"));
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class, intent).setup().get();
        // The detail fills from its own request, so the test waits for a non-empty title.
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        assertEquals("支部委员会换届选举公告", text(detail, R.id.tv_title));
        assertEquals("2024-10-15 08:00", text(detail, R.id.tv_time));
        assertEquals("经上级党组织批准，支部委员会将于11月进行换届选举。", text(detail, R.id.tv_content).trim());
    }

    @Test
    public void anEmptyListShowsNoRowsAndNoError() throws Exception {
        JSONArray stored = server.data("ebranch").getJSONArray("announcements");
        // Walks from the end so that removing an entry does not shift the ones still to visit.
        // Walking forward, matches at 1 and 2 would become 1 and 1, and the second would be
        // skipped.
        for (int i = stored.length() - 1; i >= 0; i--) {
            if ("3701001".equals(stored.getJSONObject(i).getString("branchId"))) {
                stored.remove(i);
            }
        }
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        View recycler = list.findViewById(R.id.pullLoadMoreRecyclerView);
        // Waits for the refresh to finish before counting, so an empty list is not read before
        // loading ends.
        waitFor(() -> !refreshing(recycler));
        assertEquals(0, rows(recycler).size());
        // An empty answer must not be shown as an error toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
