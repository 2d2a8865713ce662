/*
 * Checks FollowActivity, the interest-tag picker, against a StandInServer. The picker loads a grid
 * of eight tags from the server, its confirm label counts the current selection, and confirming
 * writes the result. Both the stored tag names under the reader's uid and a FOLLOW_10001 flag in
 * the "configuration" preferences are checked.
 */
package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;
import com.sbhandmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowActivityTest {

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        // Started before every test; server.data("article") holds the member_tags map that the
        // tests read.
        server = StandInServer.start();
        app = ArticleTestSupport.app();
        ArticleTestSupport.signIn();
    }

    /** Job: pick interest tags: the chosen names are stored for the reader; the picker is marked done. */
    @Test
    public void chosenTagsAreStored() throws Exception {
        ActivityController<FollowActivity> controller = Robolectric.buildActivity(FollowActivity.class).setup();
        FollowActivity activity = controller.get();
        // The pull-to-refresh view wraps the real GridView, which getRefreshableView returns.
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.follow_gridView)).getRefreshableView();
        // The tests wait until all 8 tags are in the adapter before any click.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        TextView sure = activity.findViewById(R.id.follow_sure);

        // Clicks toggle a tag: picking 0 and 4 gives a count of 2; unpicking 4 and picking 1 keeps
        // the count at 2 but changes the set to positions 0 and 1.
        click(grid, 0);
        click(grid, 4);
        assertEquals(app.getString(R.string.sure) + "（2）", sure.getText().toString());
        click(grid, 4);
        click(grid, 1);
        assertEquals(app.getString(R.string.sure) + "（2）", sure.getText().toString());

        sure.performClick();
        // The screen is already finishing right after the click, before the tag request has been
        // answered.
        assertTrue(activity.isFinishing());
        waitFor(() -> server.data("article").optJSONObject("member_tags").has("10001"));
        // The stored names belong to positions 0 and 1, and the tag at position 4 was dropped.
        assertEquals("[\"时政\",\"财经\"]", server.data("article").optJSONObject("member_tags").getJSONArray("10001").toString());
        assertEquals("POST", server.last("api/member/tag").method);
        assertTrue(app.getSharedPreferences("configuration", Context.MODE_PRIVATE).getBoolean("FOLLOW_10001", false));
    }

    /** Leaving without a choice still marks the picker done, and stores nothing. */
    @Test
    public void leavingWithoutAChoiceStoresNothing() throws Exception {
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.follow_gridView)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        activity.findViewById(R.id.follow_sure).performClick();
        assertTrue(app.getSharedPreferences("configuration", Context.MODE_PRIVATE).getBoolean("FOLLOW_10001", false));
        AppClock.pass(1000);     // the time a request would take
        // The last request to api/member/tag is still the GET that loaded the grid, so no POST was
        // sent.
        assertEquals("GET", server.last("api/member/tag").method);
        assertNull(server.data("article").optJSONObject("member_tags").opt("10001"));
    }

    /**
     * Performs an item click with a freshly built row view and passes the position as the item id.
     */
    static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
