/*
 * Drives the main screen under Robolectric against a StandInServer: the first tab holds a pager of
 * news sites, each with a header of banner, channel tags and, on the home site only, an app grid
 * above a paged news list. setUp clears the session and builds MainActivity; each test waits for
 * the rows it needs, because every list fills only after its request returns. Fragments are
 * reached through site and getTabFragment, header views through the list's header layout. Taps are
 * checked by the started intent and its extras; results from the app square are passed back by
 * hand with receiveResult, and paging is checked by counting the server's homepage requests.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainTabFragment;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.zcolin.gui.ZViewPager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static com.pelvolin.lighthouse.Screens.cells;
import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.scrollToEnd;
import static com.pelvolin.lighthouse.Screens.settle;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;

/**
 * The sub-app's main screen: the news channel tabs with each site's home, and the other tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    /**
     * Read for the last request per path and, through homePages, for how many home pages were
     * asked for.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        // Built once per test, logged out; each test then waits on the data it reads.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void siteHomeShowsBannerNewsTagsAndAppsAndLoadsMore() throws Exception {
        // Site 0 is the first page of the pager in tab 0, the home site.
        BaseFrameFrag home = site(0);
        ZRecyclerView list = home.getView(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 5);

        StandInServer.Request request = server.last("/app/homepage.jspx");
        // The first load asks for site 6, page 1.
        assertEquals("6", request.param("siteId"));
        assertEquals("1", request.param("page"));
        assertEquals(Arrays.asList("全省组织工作会议在济南召开", "党员教育视频：初心之路", "专题：不忘初心 牢记使命",
                "视频专栏：红色故事", "基层党建工作经验交流"), titles(list));
        // The banner lives in the list's header layout, not among the rows.
        assertTrue(texts(list.getHeaderLayout().findViewById(R.id.view_banner)).contains("学习贯彻党的二十大精神"));

        // tag strip of the site's channels
        waitFor(() -> ((LinearLayout) home.getView(R.id.ll_tag)).getChildCount() > 0);
        // Tags follow the site's channel order, so the third tag is the video channel, id 103,
        // whose id and name travel as extras.
        assertEquals(Arrays.asList("时政要闻", "通知公告", "视频"), texts(home.getView(R.id.ll_tag)));
        cells(home.getView(R.id.ll_tag)).get(2).performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelNewsListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("103", channel.getStringExtra("channelId"));
        assertEquals("视频", channel.getStringExtra("channelName"));

        // the app grid: the seven saved apps, then "all"
        List<String> apps = texts(header(home, R.id.ll_operate));
        // The seven saved apps in their saved order, with "全部" always last.
        assertEquals(Arrays.asList("党员教育", "干部学习", "缴纳党费", "山东e支部", "第一书记", "政策法规库", "数字图书馆", "全部"), apps);

        // scrolled to the end: the next page is asked for and added; it is the last one
        scrollToEnd(list);
        waitFor(() -> rows(list).size() == 7);
        assertEquals("2", server.last("/app/homepage.jspx").param("page"));
        assertEquals(Arrays.asList("关于开展主题党日活动的通知", "组织工作要闻一周综述"), titles(list).subList(5, 7));
        long pages = homePages();
        scrollToEnd(list);
        settle();
        assertEquals(pages, homePages());
    }

    @Test
    public void otherChannelTabLoadsItsSite() throws Exception {
        // Site 0 is waited for first, so its request is done and the last homepage request seen
        // below belongs to site 7.
        waitFor(() -> rows(site(0).getView(R.id.pullLoadMoreRecyclerView)).size() == 5);
        ZViewPager pager = ((MainTabFragment) main.getTabFragment(0)).getView(R.id.viewpager);
        pager.setCurrentItem(1);
        BaseFrameFrag site = site(1);
        ZRecyclerView list = site.getView(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("7", server.last("/app/homepage.jspx").param("siteId"));
        assertEquals(Arrays.asList("党建宣传工作动态", "组织工作宣传报道选编"), titles(list));
        // no app grid outside the home site
        assertEquals(View.GONE, header(site, R.id.ll_operate).getVisibility());
        waitFor(() -> ((LinearLayout) site.getView(R.id.ll_tag)).getChildCount() > 0);
        assertEquals(Arrays.asList("工作动态", "宣传报道"), texts(site.getView(R.id.ll_tag)));
    }

    @Test
    public void appGridAllOpensTheAppSquareAndItsNewOrderIsShown() throws Exception {
        BaseFrameFrag home = site(0);
        waitFor(() -> rows(home.getView(R.id.pullLoadMoreRecyclerView)).size() == 5);
        // Cell 7 is "全部", after the seven apps.
        List<android.widget.TextView> cells = cells(header(home, R.id.ll_operate));
        cells.get(7).performClick();
        // Peeked rather than taken, since only the intent is needed to build the square and hand
        // the result back.
        Intent square = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(AppsActivity.class.getName(), square.getComponent().getClassName());

        // the square saves a new order, then answers OK
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, square).setup().get();
        apps.findViewById(R.id.tv_edit).performClick();
        RecyclerView added = apps.findViewById(R.id.rv_added_apps);
        settle();
        // In edit mode a tap on an added app removes it; row 0 is 党员教育.
        added.findViewHolderForAdapterPosition(0).itemView.performClick(); // remove 党员教育
        apps.findViewById(R.id.tv_edit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(apps).getResultCode());

        // RESULT_OK makes the home rebuild its grid from the newly saved order, without 党员教育.
        shadowOf(main).receiveResult(square, Activity.RESULT_OK, null);
        settle();
        assertEquals(Arrays.asList("干部学习", "缴纳党费", "山东e支部", "第一书记", "政策法规库", "数字图书馆", "全部"),
                texts(header(home, R.id.ll_operate)));
    }

    @Test
    public void newsItemsOpenByTheirKind() throws Exception {
        BaseFrameFrag home = site(0);
        ZRecyclerView list = home.getView(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 5);

        // Each kind of news opens its own screen: an article goes with its NewsBean, a video with
        // its id, a topic with its subject id, and a video column with its channel id.
        row(list, 0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("n601", ((com.pelvolin.lighthouse.master.entity.NewsBean) article.getSerializableExtra("data")).id);

        row(list, 1).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("n602", video.getStringExtra("data"));

        row(list, 2).performClick();
        Intent subject = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("1000063", subject.getStringExtra("id"));

        row(list, 3).performClick();
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("103", videos.getStringExtra("data"));
    }

    @Test
    public void topicsTabListsTopicsAndOpensOne() throws Exception {
        // The topics tab is tab fragment 1; its list loads page 1 on first show.
        main.findViewById(R.id.rb_tab_subject).performClick();
        BaseFrameFrag topics = (BaseFrameFrag) main.getTabFragment(1);
        View list = topics.getView(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 3);
        assertEquals("1", server.last("/app/topiclist.jspx").param("page"));
        assertEquals(Arrays.asList("不忘初心 牢记使命", "两学一做", "党史学习教育"), column(list, R.id.textView));

        // Row 2 is 党史学习教育, whose subject id is 5003.
        row(list, 2).performClick();
        Intent subject = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("5003", subject.getStringExtra("id"));
    }

    private long homePages() {
        // Counts every homepage request received so far, for all sites and pages, by path ending.
        return server.received().stream().filter(r -> r.path.endsWith("/homepage.jspx")).count();
    }

    /**
     * Tab 0's MainTabFragment holds one fragment per site, by pager position.
     */
    private BaseFrameFrag site(int position) {
        return ((MainTabFragment) main.getTabFragment(0)).getFragment(position);
    }

    /** A view of the list header (banner and app grid), also while it is scrolled away. */
    private static View header(BaseFrameFrag site, int id) {
        // The header is reached through ZRecyclerView's header layout, so it is found even when
        // scrolled away.
        return ((ZRecyclerView) site.getView(R.id.pullLoadMoreRecyclerView)).getHeaderLayout().findViewById(id);
    }

    private static List<String> titles(View list) {
        // Titles of the rows, in list order.
        return column(list, R.id.tv_title);
    }
}
