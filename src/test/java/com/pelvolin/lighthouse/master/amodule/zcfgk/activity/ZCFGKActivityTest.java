/*
 * Robolectric test for ZCFGKActivity, a list that is narrowed by a title search and by a channel
 * chosen in a ZcfgkFilterDialog. The flow runs in one test: the full list of four, a search, a
 * channel filter on top of the kept search, clearing the search, opening an item, and then "不限" to
 * lift the filter. Each step is checked both on screen (row counts, titles, the filter button's
 * label) and on the last request sent to the list path (search_text and channel_id). The filter's
 * options are read by position from its container, so the index arithmetic below depends on the
 * order in which the dialog lays them out.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.activity;

import static com.pelvolin.lighthouse.Screens.cells;
import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailActivity;
import com.pelvolin.lighthouse.master.amodule.zcfgk.b.ZcfgkFilterDialog;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The policy and regulation library: search by title and filter by channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZCFGKActivityTest {

    /**
     * A fresh server per test, read through last to check the parameters of the list request.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
    }

    @Test
    public void librarySearchesAndFiltersByChannel() throws Exception {
        // No extras are needed, and the first list request goes out during setup.
        ZCFGKActivity library = Robolectric.buildActivity(ZCFGKActivity.class).setup().get();
        View list = library.findViewById(R.id.pullLoadMoreRecyclerView);
        // Four rows is the list with no search text and no channel.
        waitFor(() -> rows(list).size() == 4);
        assertEquals(Arrays.asList("中国共产党章程", "中国共产党廉洁自律准则", "关于新形势下党内政治生活的若干准则",
                "中共中央关于加强党的政治建设的意见"), column(list, R.id.tv_name));

        ((EditText) library.findViewById(R.id.et_search)).setText("准则");
        library.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(list).size() == 2);
        // The search text is sent as search_text, and two of the four titles contain it.
        assertEquals("准则", server.last("/app/zcfgkNewsList.jspx").param("search_text"));

        // the filter: each group starts with "no limit"; a channel narrows the list
        library.findViewById(R.id.tv_filter).performClick();
        // ShadowDialog only tracks the newest dialog, so the wait is on its type rather than on
        // any dialog being shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZcfgkFilterDialog);
        Dialog filter = ShadowDialog.getLatestDialog();
        // Labels come back in layout order: a group heading, its "不限" option, its channels, then
        // the next group's heading, so index 4 is the second group's heading.
        List<String> options = texts(filter.findViewById(R.id.ll_container));
        assertEquals(Arrays.asList("党内法规", "不限", "党章", "准则", "政策文件"), options);
        List<TextView> cells = cells(filter.findViewById(R.id.ll_container));
        cells.get(4).performClick();                       // open the second group
        // Opening a group adds cells, so the list is read again. In the new list, 5 is that
        // group's "不限" and 6 is its first channel.
        cells = cells(filter.findViewById(R.id.ll_container));
        assertEquals("中央文件", cells.get(6).getText().toString());
        cells.get(3).performClick();                       // 准则, then 中央文件 instead
        cells.get(6).performClick();
        // Choice is single across groups: selecting 中央文件 clears 准则 even though they are in
        // different groups.
        assertFalse(cells.get(3).isSelected());
        filter.findViewById(R.id.tv_commit).performClick();
        // The commit sends channel_id 911 together with the kept search text, and no item of that
        // channel matches "准则", so the list empties.
        waitFor(() -> "911".equals(server.last("/app/zcfgkNewsList.jspx").param("channel_id")) && rows(list).size() == 0);
        assertEquals("中央文件", ((TextView) library.findViewById(R.id.tv_filter)).getText().toString());

        // the search text is kept: clearing it lists the channel's news
        ((EditText) library.findViewById(R.id.et_search)).setText("");
        library.findViewById(R.id.tv_search).performClick();
        // With the search text empty, only the channel narrows the list, leaving one item.
        waitFor(() -> rows(list).size() == 1);
        row(list, 0).performClick();
        Intent detail = shadowOf(library).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the clicked NewsBean under "data".
        assertEquals("z004", ((NewsBean) detail.getSerializableExtra("data")).id);

        // "no limit" lists every channel again
        library.findViewById(R.id.tv_filter).performClick();
        // This time there is no wait, so the dialog must already be the newest one when the click
        // returns.
        filter = ShadowDialog.getLatestDialog();
        // Index 1 is the first group's "不限" option, which lifts the channel filter.
        cells(filter.findViewById(R.id.ll_container)).get(1).performClick();
        filter.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> rows(list).size() == 4);
        // Without a channel and with the search already cleared, all four rows return and the
        // button shows "筛选" again.
        assertEquals("筛选", ((TextView) library.findViewById(R.id.tv_filter)).getText().toString());
    }
}
