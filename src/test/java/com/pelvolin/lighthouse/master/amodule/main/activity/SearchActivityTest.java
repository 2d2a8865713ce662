/*
 * Checks SearchActivity end to end: an empty query is refused with a toast, a keyword is sent to
 * the search endpoint, and the result rows show each title with its channel label. A tapped row
 * opens NewsDetailActivity. setUp starts a new server and logs out before every test.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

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
 * The news search of the channel tabs' search icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
    }

    @Test
    public void searchListsMatchingTitlesWithTheirChannel() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // Tapping search with an empty field shows the prompt toast and sends no query.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("组织工作");
        search.findViewById(R.id.tv_search).performClick();
        View list = search.findViewById(R.id.pullLoadMoreRecyclerView);
        // Results arrive asynchronously, so the test waits for all three rows before reading the
        // columns.
        waitFor(() -> rows(list).size() == 3);
        assertEquals("组织工作", server.last("/app/search.jspx").param("keyword"));
        // Titles and channel labels are compared by position, so each label is checked against the
        // row of its title.
        assertEquals(Arrays.asList("全省组织工作会议在济南召开", "组织工作要闻一周综述", "组织工作宣传报道选编"), column(list, R.id.tv_title));
        assertEquals(Arrays.asList("时政要闻", "时政要闻", "宣传报道"), column(list, R.id.tv_label));

        // Index 2 is the third result; only the started activity class is checked, not its extras.
        row(list, 2).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
