/*
 * Tests the micro-live screen (list type 15) for item 3007 against the StandInServer, whose seeded
 * data the tests change while the screen runs. Each test builds MicroLiveDetailActivity from a
 * list row with Wi-Fi and autoplay on, then takes the feed fragment from the first tab. The tests
 * drive the feed's pull-to-refresh handler directly and watch the adapter, the player and the
 * requests the server received. They also look inside the presenter's background looper to count
 * the polls that are waiting, and check what is left once the screen is ended.
 */
package com.ixnevex.newsmodule.activity.microlive;

import static com.ixnevex.newsmodule.MediaTestSupport.idle;
import static com.ixnevex.newsmodule.MediaTestSupport.network;
import static com.ixnevex.newsmodule.MediaTestSupport.row;
import static com.ixnevex.newsmodule.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.Lives;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.StandInServer;

/**
 * Job 7: a micro-live (live blog): the clips of the top player, the feed newest first with a row
 * of each kind, the next page, and a new post on top after the poll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroLiveDetailActivityTest {

    static final String H = "http://127.0.0.1:18080";
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        MediaTestSupport.app();
        MediaTestSupport.reset();
        network(ConnectivityManager.TYPE_WIFI);
        // Autoplay is turned on before the screen is built, so the first clip starts with no tap.
        new AppConfig(RuntimeEnvironment.getApplication()).setAutoplay(true);
    }

    @Test
    public void feedPagesAndPolls() throws Exception {
        MicroLiveDetailActivity screen = Robolectric.buildActivity(MicroLiveDetailActivity.class,
                row(MicroLiveDetailActivity.class, 3007, 15, "马拉松赛事图文直播", "106")).setup().get();
        MicroLiveDetailFragment feed = (MicroLiveDetailFragment) screen.microLiveTableAdaptor.getItem(0);
        // The loading view going away marks the first page as shown.
        waitFor(() -> screen.loadingView.getVisibility() == View.GONE);
        // The first page holds the three newest posts, newest first.
        assertEquals(List.of("5", "4", "3"), ids(feed));
        // the tabs: the feed, its comments (loaded alongside) and the image-text article
        assertEquals(List.of("图文直播", "评论", "精选"), List.of(screen.tabLayout.getTabAt(0).getText().toString(),
                screen.tabLayout.getTabAt(1).getText().toString(), screen.tabLayout.getTabAt(2).getText().toString()));
        // The comments tab loads at the same time as the feed, so its loading view is awaited here
        // too.
        View comments = screen.microLiveTableAdaptor.getItem(1).getView();
        waitFor(() -> comments.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        MicroLiveDetailListAdapter rows = feed.microLiveDetailListAdapter;
        // text only, video, image grid
        assertEquals(List.of(0, 2, 1), List.of(rows.getItemViewType(0), rows.getItemViewType(1), rows.getItemViewType(2)));
        // two clips: the strip shows and the first one plays
        assertEquals(View.VISIBLE, screen.videoListView.getVisibility());
        waitFor(() -> screen.player.isPlaying());
        assertEquals(H + "/media/live/marathon_start.m3u8", screen.player.getMediaItem().getAddress());
        // Tapping the second clip in the strip switches the player to that clip's address.
        screen.videoListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> (H + "/media/live/marathon_finish.m3u8").equals(screen.player.getMediaItem().getAddress()));

        // pulling up at the end loads page 2: the rest
        ReflectionHelpers.<PtrDefaultHandler2>getField(feed.ptrLayout, "ptrHandler").onLoadMoreBegin(feed.ptrLayout);
        waitFor(() -> rows.getItemCount() == 5);
        assertEquals(List.of("5", "4", "3", "2", "1"), ids(feed));
        assertEquals("2", server.last("/api/content/micro-live/3007").param("page"));
        // A next-page request asks by page number only, with no max_id.
        assertNull(server.last("/api/content/micro-live/3007").param("max_id"));

        // a post made meanwhile shows on top at the next poll (refresh_time 10 s)
        server.data("media").getJSONObject("microlive").getJSONObject("3007").getJSONArray("lives")
                .put(new JSONObject().put("id", 6).put("time", "2026-01-07 09:30:00").put("author", "主持人")
                        .put("content", "颁奖仪式开始。"));
        // Each check idles one second of looper time, so with a 10-second refresh the poll runs
        // after about ten checks.
        waitFor(() -> {
            idle(1000);
            return rows.getItemCount() == 6;
        });
        assertEquals("6", rows.getItem(0).getId());
        // the poll asked for what is newer than the newest post it had
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("/api/content/micro-live/3007")
                && "5".equals(r.param("max_id"))));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        MicroLiveDetailActivity screen = Robolectric.buildActivity(MicroLiveDetailActivity.class,
                row(MicroLiveDetailActivity.class, 3007, 15, "马拉松赛事图文直播", "106")).setup().get();
        MicroLiveDetailFragment feed = (MicroLiveDetailFragment) screen.microLiveTableAdaptor.getItem(0);
        waitFor(() -> feed.microLiveDetailListAdapter.getItemCount() == 3);
        PtrDefaultHandler2 pullUp = ReflectionHelpers.getField(feed.ptrLayout, "ptrHandler");

        // the live is briefly unavailable: page 2 fails
        JSONObject lives = server.data("media").getJSONObject("microlive");
        // Taking the live out of the server data makes the request for page 2 fail; it is kept
        // here to put back later.
        JSONObject live = (JSONObject) lives.remove("3007");
        pullUp.onLoadMoreBegin(feed.ptrLayout);
        // After the failure the page counter is still 1, so the next pull asks for page 2 again
        // rather than skipping it.
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.endsWith("/micro-live/3007") && "2".equals(r.param("page")))
                && feed.page == 1);
        // The failed page adds no rows.
        assertEquals(3, feed.microLiveDetailListAdapter.getItemCount());

        lives.put("3007", live);
        pullUp.onLoadMoreBegin(feed.ptrLayout);
        waitFor(() -> feed.microLiveDetailListAdapter.getItemCount() == 5);
        assertEquals("2", server.last("/api/content/micro-live/3007").param("page"));
    }

    @Test
    public void theNextPageShowsEachPostInItsOwnRow() throws Exception {
        // the first page ends with a text-only post, as the next page does
        server.data("media").getJSONObject("microlive").getJSONObject("3007").getJSONArray("lives")
                .getJSONObject(2).put("image", new JSONArray());
        MicroLiveDetailActivity screen = Robolectric.buildActivity(MicroLiveDetailActivity.class,
                row(MicroLiveDetailActivity.class, 3007, 15, "马拉松赛事图文直播", "106")).setup().get();
        MicroLiveDetailFragment feed = (MicroLiveDetailFragment) screen.microLiveTableAdaptor.getItem(0);
        waitFor(() -> screen.loadingView.getVisibility() == View.GONE);
        // pulling up at the end of the list, the last post on screen
        assertEquals("沿途的加油点。", shown(feed, 2));
        ReflectionHelpers.<PtrDefaultHandler2>getField(feed.ptrLayout, "ptrHandler").onLoadMoreBegin(feed.ptrLayout);
        waitFor(() -> feed.microLiveDetailListAdapter.getItemCount() == 5);
        // Going from the bottom up scrolls back over rows that were bound earlier, so each one is
        // checked against its own post in the adapter.
        for (int i = 4; i >= 0; i--) {
            assertEquals(feed.microLiveDetailListAdapter.getItem(i).getContent(), shown(feed, i));
        }
    }

    /** A next page loaded while the feed polls leaves one poll waiting, not one more each time. */
    @Test
    public void aNextPageLeavesOnePollWaiting() {
        MicroLiveDetailActivity screen = Robolectric.buildActivity(MicroLiveDetailActivity.class,
                row(MicroLiveDetailActivity.class, 3007, 15, "马拉松赛事图文直播", "106")).setup().get();
        MicroLiveDetailFragment feed = (MicroLiveDetailFragment) screen.microLiveTableAdaptor.getItem(0);
        waitFor(() -> feed.microLiveDetailListAdapter.getItemCount() == 3);
        // One poll is waiting after the first page.
        assertEquals(1, pendingPolls(feed.microLiveDetailPresenter));
        ReflectionHelpers.<PtrDefaultHandler2>getField(feed.ptrLayout, "ptrHandler").onLoadMoreBegin(feed.ptrLayout);
        waitFor(() -> feed.microLiveDetailListAdapter.getItemCount() == 5);
        // Loading the next page while a poll waits still leaves exactly one waiting.
        assertEquals(1, pendingPolls(feed.microLiveDetailPresenter));
    }

    /**
     * A poll being handled as the screen closes ends quietly; the closed screen leaves no network
     * receiver of its player, even when the system ends it without finish().
     */
    @Test
    public void aScreenEndedWithoutFinishLeavesNothingRunning() {
        ActivityController<MicroLiveDetailActivity> controller = Robolectric.buildActivity(MicroLiveDetailActivity.class,
                row(MicroLiveDetailActivity.class, 3007, 15, "马拉松赛事图文直播", "106")).setup();
        MicroLiveDetailFragment feed = (MicroLiveDetailFragment) controller.get().microLiveTableAdaptor.getItem(0);
        waitFor(() -> feed.microLiveDetailListAdapter.getItemCount() == 3);
        // The poll handler is taken before the screen ends so a poll can still be delivered to it
        // afterwards.
        Handler poll = feed.microLiveDetailPresenter.refreshTask;
        // The controller ends the screen through pause, stop and destroy without calling finish(),
        // as the system can.
        controller.pause().stop().destroy();
        // A poll delivered straight to the handler after the screen is gone must return without
        // throwing.
        poll.handleMessage(Message.obtain(poll, 0));
        // No connectivity receiver remains registered on the application once the screen is
        // destroyed.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count());
    }

    /** The polls waiting on the presenter's background looper. */
    static int pendingPolls(MicroLiveDetailPresenter presenter) {
        // Reads the queue of the presenter's HandlerThread, where the polls are queued.
        MessageQueue queue = presenter.handlerThread.getLooper().getQueue();
        int count = 0;
        // MessageQueue guards its list with its own lock, so holding that lock keeps the list from
        // changing during the walk.
        synchronized (queue) {
            // The waiting messages form a linked list starting at the private field "mMessages"
            // and joined by "next"; only the messages aimed at refreshTask are counted.
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getTarget() == presenter.refreshTask) {
                    count++;
                }
            }
        }
        return count;
    }

    static String shown(MicroLiveDetailFragment feed, int position) {
        // The row is scrolled into place and awaited until it has a view holder, because
        // RecyclerView binds only the rows that are laid out.
        feed.recyclerView.scrollToPosition(position);
        waitFor(() -> feed.recyclerView.findViewHolderForAdapterPosition(position) != null);
        // Each row type's holder is cast to the shared base holder, whose liveContent holds the
        // post's text.
        return ((MicroLiveDetaiItemBaseViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(position))
                .liveContent.getText().toString();
    }

    static List<String> ids(MicroLiveDetailFragment feed) {
        List<String> ids = new ArrayList<>();
        // The ids come from the adapter's data in display order, newest first.
        for (Lives post : feed.microLiveDetailListAdapter.getData()) {
            ids.add(post.getId());
        }
        return ids;
    }
}
