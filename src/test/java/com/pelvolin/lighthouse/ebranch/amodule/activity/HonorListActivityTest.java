/*
 * Opens the honour list and checks its three rows in stored order and the request path, then opens
 * the third honour's detail from its captured intent. The detail is checked for its title,
 * content, the branch-wide honour count and its two images.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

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
 * The branch's honour roll (from the home's "更多") and one honour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HonorListActivityTest {

    private StandInServer server;

    /**
     * The server is started, the SDK initialised and the member logged out and then back in, so
     * every test begins from the same login.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void listsTheHonoursAndOpensOne() throws Exception {
        HonorListActivity list = Robolectric.buildActivity(HonorListActivity.class).setup().get();
        android.view.View rows = list.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> column(rows, R.id.tv_title).size() == 3);
        assertEquals(Arrays.asList("2024年度先进基层党组织", "学习教育优秀支部", "党建工作示范点"), column(rows, R.id.tv_title));
        // last() is looked up by the endpoint alone. Comparing the full path also pins the
        // "/native/app" prefix that the app puts in front of it.
        assertEquals("/native/app/honorroll/list", server.last("/honorroll/list").path);

        // Row 2 is the third honour, so its intent must carry h3.
        row(rows, 2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("h3", intent.getStringExtra("id"));
        HonorDetailActivity detail = Robolectric.buildActivity(HonorDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        assertEquals("党建工作示范点", text(detail, R.id.tv_title));
        assertEquals("市委组织部命名。", text(detail, R.id.tv_content));
        // The count line reports all three of the branch's honours, not this honour's two images.
        assertEquals("本支部共获得3项荣誉", text(detail, R.id.tv_count));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_images)).getChildCount());
    }

    /**
     * This reads the text of the activity's view with the given id, which must be a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
