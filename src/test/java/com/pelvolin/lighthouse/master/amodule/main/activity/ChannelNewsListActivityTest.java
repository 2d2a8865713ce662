/*
 * Builds ChannelNewsListActivity from an intent with a channel id and name, as a site home's tag
 * sends it, and checks its title, the five news rows it loads from a StandInServer, the request it
 * made, and the detail intent a tapped row starts.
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

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.StandInServer;

/**
 * A channel's news list, opened from a tag of a site home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelNewsListActivityTest {

    /**
     * Kept to read the request the list made.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
    }

    @Test
    public void channelListsItsNewsAndOpensOne() throws Exception {
        // The channel name extra becomes the screen title, and the id goes into the list request.
        ChannelNewsListActivity activity = Robolectric.buildActivity(ChannelNewsListActivity.class,
                new Intent().putExtra("channelId", "101").putExtra("channelName", "时政要闻")).setup().get();
        assertEquals("时政要闻", activity.getTitle().toString());
        View list = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        // The rows arrive after the request returns, so the test waits for all five.
        waitFor(() -> rows(list).size() == 5);

        StandInServer.Request request = server.last("/app/channelpage.jspx");
        // The host is compared whole, so no port may appear in it.
        assertEquals("app.newsportal.example", request.host);
        assertEquals("101", request.param("channelId"));
        assertEquals(Arrays.asList("学习贯彻党的二十大精神", "乡村振兴 党建引领", "全省组织工作会议在济南召开",
                "基层党建工作经验交流", "组织工作要闻一周综述"), column(list, R.id.tv_title));

        // Row 3 is the fourth title, 基层党建工作经验交流; its NewsBean in the "data" extra must carry id
        // n605.
        row(list, 3).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n605", ((NewsBean) detail.getSerializableExtra("data")).id);
    }
}
