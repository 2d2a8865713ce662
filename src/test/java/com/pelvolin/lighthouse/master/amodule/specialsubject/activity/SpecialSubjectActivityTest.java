/*
 * Robolectric tests for SpecialSubjectActivity. The activity is opened with a topic id in its
 * intent; it fetches that topic's channels, takes the topic's name as its title, and builds one
 * tab and one pager page per channel, and each page loads its own news list. Every test starts a
 * fresh StandInServer and resets the SDK, then drives the screen and waits with waitFor, because
 * the answers arrive asynchronously. Checks on what was sent read the last recorded request for a
 * path through server.last. The list helper finds a channel's page among the activity's fragments
 * by its "channelId" argument.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailActivity;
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
 * A special subject: a tab of news for each of its channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpecialSubjectActivityTest {

    /**
     * Replaced in every setUp, so a request recorded by one test is never seen by the next.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        // Logging out right after init makes every test start without a user, whatever an earlier
        // test left behind.
        SDKMgr.logout();
    }

    @Test
    public void subjectShowsATabOfNewsPerChannel() throws Exception {
        // setup() has already created, started and resumed the activity, so the channel request is
        // under way when this returns.
        SpecialSubjectActivity subject = open("1000063");
        TabLayout tabs = subject.findViewById(R.id.tabs);
        // Two tabs means the channel answer has arrived, and every check below depends on that.
        waitFor(() -> tabs.getTabCount() == 2);
        // Pins the host the channel request went to, not only its path.
        assertEquals("app.dtdjzx.gov.cn", server.last("/app/topicchannels.jspx").host);
        assertEquals("不忘初心 牢记使命", subject.getTitle().toString());
        assertEquals("学习资料", tabs.getTabAt(0).getText().toString());
        assertEquals("各地动态", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, tabs.getVisibility());

        // The page's view may not exist yet, so list polls until the fragment with this channel id
        // has one.
        View first = list(subject, "3001");
        waitFor(() -> rows(first).size() == 2);
        // The news request for a channel page carries the topic id as topicId.
        StandInServer.Request request = server.last("/app/contentsbytopic.jspx");
        assertEquals("1000063", request.param("topicId"));
        assertEquals(Arrays.asList("深入学习党章党规", "主题教育学习资料汇编"), column(first, R.id.tv_title));

        ((ViewPager) subject.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The pager was moved to the second item first, so list can find that page's view.
        View second = list(subject, "3002");
        waitFor(() -> rows(second).size() == 1);
        assertEquals(Arrays.asList("济南市各区县开展主题教育"), column(second, R.id.tv_title));
        // A click on the only row starts NewsDetailActivity with the clicked NewsBean serialized
        // under "data"; its id ties the detail to that row.
        row(second, 0).performClick();
        Intent detail = shadowOf(subject).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t003", ((NewsBean) detail.getSerializableExtra("data")).id);
    }

    @Test
    public void subjectWithOneChannelHasNoTabs() throws Exception {
        SpecialSubjectActivity subject = open("32042");
        // With one channel there is no tab count to wait on, so the test waits until the channel
        // request is recorded and the title is set.
        waitFor(() -> server.last("/app/topicchannels.jspx") != null && "两学一做".contentEquals(subject.getTitle()));
        // A single channel hides the tab strip with GONE, but its page and list are still built.
        assertEquals(View.GONE, subject.findViewById(R.id.tabs).getVisibility());
        View list = list(subject, "3101");
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("两学一做学习教育常态化"), column(list, R.id.tv_title));
    }

    private static SpecialSubjectActivity open(String topicId) {
        // The topic id travels as the "id" extra.
        return Robolectric.buildActivity(SpecialSubjectActivity.class, new Intent().putExtra("id", topicId)).setup().get();
    }

    /** The news list of the page of a topic channel. */
    private static View list(SpecialSubjectActivity subject, String channelId) throws InterruptedException {
        // A one-element array lets the lambda store what it finds, because a captured local
        // variable must be effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment page : subject.getSupportFragmentManager().getFragments()) {
                // Every fragment in the manager is expected to carry arguments. A page matches
                // only once its view exists, so a page created but not yet laid out is skipped.
                if (channelId.equals(page.getArguments().getString("channelId")) && page.getView() != null) {
                    found[0] = page.getView().findViewById(R.id.pullLoadMoreRecyclerView);
                }
            }
            // Polling goes on until a match is found; if several pages match, the last one in the
            // list wins.
            return found[0] != null;
        });
        return found[0];
    }
}
