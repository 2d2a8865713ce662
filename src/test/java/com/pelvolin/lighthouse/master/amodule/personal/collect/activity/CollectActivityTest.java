/*
 * Tests the two favourite pages of CollectActivity, news on pager page 0 and reading on page 1,
 * which share one edit toggle and one delete button. Edit mode shows a check box on each row.
 * Delete with nothing checked only shows a toast; otherwise it sends a removal request with
 * operate 0 and drops the row. setUp logs in with a saved token before the activity is built, so
 * the list requests carry it, and each test checks the result both in the list and in the server's
 * user record.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;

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
 * My favourites: news and reading, each with multi-select delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectActivityTest {

    private StandInServer server;
    /**
     * Built after login in setUp, so its first load is already authenticated.
     */
    private CollectActivity collect;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
        collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
    }

    @Test
    public void newsFavouritesDeleteTheCheckedOnes() throws Exception {
        View list = list(0);
        waitFor(() -> rows(list).size() == 3);
        // The saved token travels in the token header of the list request.
        assertEquals("tk-dangyuan01-saved", server.last("/app/listcollection.jspx").headers.get("token"));
        assertEquals(Arrays.asList("关于开展主题党日活动的通知", "基层党建工作经验交流", "全省组织工作会议在济南召开"),
                column(list, R.id.tv_title));

        // nothing checked yet
        collect.findViewById(R.id.tv_edit).performClick();
        // Edit mode reveals the check box on each row.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_collect_check).getVisibility());
        collect.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的收藏", ShadowToast.getTextOfLatestToast());

        // Checks the second row, whose id is n605.
        row(list, 1).findViewById(R.id.iv_collect_check).performClick();
        collect.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows(list).size() == 2);
        StandInServer.Request delete = server.last("/app/addcollection.jspx");
        assertEquals("n605", delete.param("id"));
        // Removal reuses the add endpoint, with operate set to 0.
        assertEquals("0", delete.param("operate"));
        assertEquals(Arrays.asList("关于开展主题党日活动的通知", "全省组织工作会议在济南召开"), column(list, R.id.tv_title));
        // The server's list keeps the remaining ids in their order: n601, then n606.
        assertEquals("[\"n601\",\"n606\"]", user().getJSONArray("news_collect").toString());
        // edit mode is left
        assertEquals("编辑", ((TextView) collect.findViewById(R.id.tv_edit)).getText().toString());
        // A delete leaves edit mode: the toggle shows its normal label again and the delete button
        // is gone.
        assertEquals(View.GONE, collect.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void readingFavouritesDeleteAndOpen() throws Exception {
        ((ViewPager) collect.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 holds the reading favourites; its list is looked up after the pager switches to
        // it.
        View list = list(1);
        waitFor(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("中国共产党简史", "党建研究"), column(list, R.id.tv_name));

        // a tap outside edit mode opens the reader
        row(list, 1).performClick();
        // Outside edit mode a tap opens ReaderPageActivity, with the book passed as a serializable
        // ReaderResourceInfo.
        Intent reader = shadowOf(collect).getNextStartedActivity();
        assertEquals(ReaderPageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("djyj-11", ((ReaderResourceInfo) reader.getSerializableExtra("resourceInfo")).resourceId);

        collect.findViewById(R.id.tv_edit).performClick();
        row(list, 0).findViewById(R.id.iv_collect_check).performClick();
        collect.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows(list).size() == 1);
        // Books use their own endpoint; id 5 is the resource of row 0.
        StandInServer.Request delete = server.last("/app/addcolbook.jspx");
        assertEquals("5", delete.param("id"));
        assertEquals("0", delete.param("operate"));
        assertEquals(Arrays.asList("党建研究"), column(list, R.id.tv_name));
        // Only book 2 is left in the user's book_collect.
        assertEquals("[\"2\"]", user().getJSONArray("book_collect").toString());
    }

    /**
     * Fragment of a pager page, cast to BaseFrameFrag to use its getView(id) lookup.
     */
    private View list(int page) {
        return ((BaseFrameFrag) collect.getFragment(page)).getView(R.id.pullLoadMoreRecyclerView);
    }

    /**
     * First user record in the server data; it is read again on each call.
     */
    private JSONObject user() throws Exception {
        return server.data("lighthouse").getJSONArray("users").getJSONObject(0);
    }
}
