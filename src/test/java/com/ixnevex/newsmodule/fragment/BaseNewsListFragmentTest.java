/*
 * Tests BaseNewsListFragment as the app builds it for category-20 navigates. The first test goes
 * through the first page, a pull to refresh, loading pages from the footer until the last, and a
 * row tap. The second checks that a failed load shows the empty view and that tapping it loads
 * again. The third checks that a strip video the viewer paused stays paused across the page
 * pausing and resuming. Pages are shown through ListsTestSupport, which commits them into a Home
 * activity. Requests the server received are read back to check the page and perPage parameters.
 */
package com.ixnevex.newsmodule.fragment;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.find;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.idle;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.footer;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.navigate;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.row;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.show;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.tapRow;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.texts;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The news list (catalog type 20, BaseNewsListFragment) as a home tab shows it: catalog 820 of the
 * stand-in server holds 20 articles of every row style, 15 a page; catalog 813 a small-video strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseNewsListFragmentTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The app's start-up steps have to run before the list page is built.
        ListsTestSupport.startApp();
    }

    @Test
    public void firstPageRefreshLoadMoreToTheLastPageAndARowTapOpensTheArticle() {
        BaseNewsListFragment page = show(navigate("820", "20", "新闻"));
        XRefreashListView list = page.mCatalogContentItemListView;
        // Fifteen rows is one page at perPage 15.
        waitFor(() -> rowCount(page) == 15);

        assertEquals(15, rowCount(page));
        assertEquals("1", server.last("api/content/list/820").param("page"));
        assertEquals("15", server.last("api/content/list/820").param("perPage"));
        assertEquals(View.GONE, page.mLoadingView.getVisibility());
        // every row style is drawn with its title: image-text, gallery, live, link, video, topic, audio
        for (int i = 0; i < 7; i++) {
            // The first seven rows cover each row style; each drawn row must contain its item's
            // title somewhere in its visible texts.
            assertTrue("row " + i, texts(row(list, i)).contains(((ArticleItem) page.adaptor.getItem(i)).getTitle()));
        }

        // pull to refresh asks for the first page again and keeps one page of rows
        int requests = server.received().size();
        pullDown(list);
        waitFor(() -> server.received().size() > requests && !page.isLoading);
        assertEquals("1", server.last("api/content/list/820").param("page"));
        // Still 15 rows: a refresh replaces the list rather than appending to it.
        assertEquals(15, rowCount(page));

        // the footer loads the next page; the last page turns loading more off
        footer(list).performClick();
        // Twenty rows means page 2 added the last five articles.
        waitFor(() -> rowCount(page) == 20);
        assertEquals("2", server.last("api/content/list/820").param("page"));
        // Index 15 is the first article of page 2.
        assertEquals("新闻16 图文", ((ArticleItem) page.adaptor.getItem(15)).getTitle());
        // With the last page loaded, the footer no longer has a click listener.
        assertFalse(footer(list).hasOnClickListeners());

        // a row tap opens the article's screen with the item and its catalog
        Intent opened = tapRow(list, 0);
        assertEquals("com.ixnevex.newsmodule.activity.ImageTextDetailActivity", opened.getComponent().getClassName());
        // The opened screen gets the first row's item (82001) and the catalog 820.
        assertEquals(82001, ((ArticleItem) opened.getParcelableExtra("data")).getId());
        assertEquals("820", ((CatalogItem) opened.getParcelableExtra("catalog")).getCatid());
    }

    @Test
    public void aFailedLoadShowsTheEmptyViewAndATapOnItLoadsAgain() throws Exception {
        // Removing catalog 820 from the server data makes its list request fail; the value is kept
        // so it can be put back.
        Object stored = server.data("lists").getJSONObject("catalogs").remove("820");
        BaseNewsListFragment page = show(navigate("820", "20", "新闻"));
        waitFor(() -> page.mEmptyContent.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.mEmptyContent.getVisibility());
        // The row count is 0 because the adapter has no data at all.
        assertEquals(0, rowCount(page));

        server.data("lists").getJSONObject("catalogs").put("820", stored);
        // With the data back, a tap on the empty view requests the first page again.
        page.mEmptyContent.performClick();
        waitFor(() -> rowCount(page) == 15);
        assertEquals(15, rowCount(page));
        assertEquals(View.GONE, page.mEmptyContent.getVisibility());
    }

    @Test
    public void aStripVideoPausedByHandStaysPausedWhenThePageComesBack() {
        MediaTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // The page is built and added here rather than through show, because the test needs the
        // activity controller to pause and resume the screen.
        ActivityController<ListsTestSupport.Home> home = Robolectric.buildActivity(ListsTestSupport.Home.class).setup();
        BaseNewsListFragment page = (BaseNewsListFragment) AppModuleUtils.getNavigateFragment(navigate("813", "20", "短视频"), 0, home.get());
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        // The strip's play button appears only after the strip loads; tapping it starts the first
        // VideoPlayer in the container.
        waitFor(() -> page.componetContainer.findViewById(R.id.player_bPlay) != null);
        page.componetContainer.findViewById(R.id.player_bPlay).performClick();
        VideoPlayer player = find(page.componetContainer, VideoPlayer.class);
        waitFor(player::isPlaying);

        // the page's own pause is not the viewer's: the video plays on when the page comes back
        home.pause().resume();
        assertTrue(player.isPlaying());

        // The player's own toggle is the viewer's pause, and after it a pause and resume of the
        // screen must not restart playback.
        player.findViewById(com.ixnevex.cloud.ijkplayer.R.id.toggleButton).performClick();
        home.pause().resume();
        // Lets posted resume work run before the state is read.
        idle();
        assertFalse(player.isPlaying());
    }

    /**
     * The adapter's data is null until the first load, which counts as 0 rows.
     */
    static int rowCount(BaseNewsListFragment page) {
        return page.adaptor.getListContentData() == null ? 0 : page.adaptor.getListContentData().size();
    }

    /** A finger drags the list down from its top and lets go. */
    static void pullDown(XRefreashListView list) {
        // All events share one down time; each event time is offset from it by the finger's y,
        // ending 700 ms after the down.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10, then moves in 50 px steps from 60 to 660 (13 moves), and
        // lifts at 660.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 660; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 660, 0));
        // Runs the work the release posted, such as starting the refresh.
        idle();
    }
}
