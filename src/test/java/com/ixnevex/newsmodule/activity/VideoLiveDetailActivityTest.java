package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.MediaTestSupport.actions;
import static com.ixnevex.newsmodule.MediaTestSupport.idle;
import static com.ixnevex.newsmodule.MediaTestSupport.network;
import static com.ixnevex.newsmodule.MediaTestSupport.row;
import static com.ixnevex.newsmodule.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.video.live.LiveProgramItemFragment;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.CollectionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/**
 * Job 3: a live video channel (list type 3): its lines play, it is collected, a past programme of
 * its schedule plays its replay, and it keeps playing in the background only while the phone
 * charges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoLiveDetailActivityTest {

    static final String H = "http://127.0.0.1:18080";
    StandInServer server;
    Context app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        MediaTestSupport.reset();
        app = MediaTestSupport.app();
        network(ConnectivityManager.TYPE_WIFI);
        new AppConfig(app).setAutoplay(true);
    }

    @Test
    public void theChannelPlaysItsFirstLineAndIsCollected() {
        // The row is for id 3001, list type 3, the channel name and 106. Collecting stores 106 as
        // extendField.
        VideoLiveDetailActivity screen = Robolectric.buildActivity(VideoLiveDetailActivity.class,
                row(VideoLiveDetailActivity.class, 3001, 3, "新闻综合频道", "106")).setup().get();
        waitFor(() -> screen.mBaiduPlayer.isPlaying());
        // the audio players were told to stop first
        assertEquals(List.of(4, 4), List.of(actions(AudioLivePlayService.class).get(0), actions(AudioVodPlayService.class).get(0)));
        assertEquals("新闻综合频道", screen.liveChannelName.getText().toString());
        // Two lines, and the player starts on the first one, the _sd address.
        assertEquals(2, screen.mBaiduPlayer.getMediaItemList().size());
        assertEquals(H + "/media/live/tv01_sd.m3u8", screen.mBaiduPlayer.getMediaItem().getAddress());

        // Collect toggles: the first click stores the item and the second removes it again.
        screen.collectionVideo.performClick();
        ArticleItem stored = CollectionUtils.getCollectionNewsList(app, "UserInfo").get(0);
        assertEquals(3001L, stored.getId());
        assertEquals("106", stored.extendField);
        screen.collectionVideo.performClick();
        assertTrue(CollectionUtils.getCollectionNewsList(app, "UserInfo").isEmpty());
    }

    @Test
    public void aPastProgrammeOfTheScheduleOrOfTheFullScreenListPlaysItsReplay() {
        VideoLiveDetailActivity screen = Robolectric.buildActivity(VideoLiveDetailActivity.class,
                row(VideoLiveDetailActivity.class, 3001, 3, "新闻综合频道", "106")).setup().get();
        // Also waits for the schedule, because allProgramList is filled by a separate load after
        // playback starts.
        waitFor(() -> screen.mBaiduPlayer.isPlaying() && screen.allProgramList != null);
        // the schedule (detail component 1006) replaces the page's lower part: yesterday, today, tomorrow
        assertEquals(View.VISIBLE, screen.findViewById(R.id.liveListContent).getVisibility());
        assertEquals(3, screen.allProgramList.size());
        Fragment guide = screen.getSupportFragmentManager().findFragmentById(R.id.liveListContent);
        LiveProgramItemFragment yesterday = null;
        for (Fragment day : guide.getChildFragmentManager().getFragments()) {
            // liveTableIndex 0 is the first of the three days, which is yesterday.
            if (((LiveProgramItemFragment) day).liveTableIndex == 0) {
                yesterday = (LiveProgramItemFragment) day;
            }
        }
        ((ListView) yesterday.getView().findViewById(R.id.programList)).performItemClick(null, 0, 0);
        waitFor(() -> playing(screen).startsWith(H + "/media/replay/tv01_sd.m3u8"));
        // The request sends the live line's address plus the programme's time window in
        // milliseconds.
        StandInServer.Request lookBack = server.last("/api/content/look-back");
        assertEquals(H + "/media/live/tv01_sd.m3u8", lookBack.param("url"));
        // Start of today, moved back one day, gives yesterday at 00:00 in epoch milliseconds. The
        // first programme ends 6 × 3,600,000 = 21,600,000 ms later, at 06:00.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DATE, -1);
        assertEquals(String.valueOf(midnight.getTimeInMillis()), lookBack.param("start_time"));
        assertEquals(String.valueOf(midnight.getTimeInMillis() + 6 * 3600_000L), lookBack.param("end_time"));

        // full screen: the player's own list; yesterday's second programme, marked in the page's schedule too
        screen.mBaiduPlayer.toggleFullScreen();
        // Lets the full-screen switch settle before the controls and programme list are shown.
        idle(100);
        screen.mBaiduPlayer.showControlerView();
        screen.mBaiduPlayer.findViewById(com.ixnevex.cloud.ijkplayer.R.id.videoprogramme).performClick();
        ExpandableListView list = (ExpandableListView) screen.mBaiduPlayer.findViewById(com.ixnevex.cloud.ijkplayer.R.id.listview_videoprogramme);
        list.expandGroup(0);
        // performItemClick takes flat positions, which count group headers, so group 0 child 1 is
        // first converted into a flat row.
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        list.performItemClick(null, row, row);
        // The second programme ends at 12:00 yesterday, which is midnight plus 43,200,000 ms. That
        // value appears as the endtime parameter of the replay address.
        waitFor(() -> playing(screen).endsWith("endtime=" + (midnight.getTimeInMillis() + 12 * 3600_000L)));
        // A pick in the full-screen list also moves the page schedule's selection to the same
        // programme.
        assertEquals(1, yesterday.liveProgramAdaptor.selectedIndex);
    }

    @Test
    public void leavingThePageKeepsPlayingOnlyWhileCharging() {
        ActivityController<VideoLiveDetailActivity> page = Robolectric.buildActivity(VideoLiveDetailActivity.class,
                row(VideoLiveDetailActivity.class, 3001, 3, "新闻综合频道", "106")).setup();
        waitFor(() -> page.get().mBaiduPlayer.isPlaying());

        // The broadcast is sent, and idle lets it be handled, before the pause that must keep
        // playback running.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(100);
        page.pause();
        assertTrue(page.get().mBaiduPlayer.isPlaying());
        page.resume();

        // The second pause comes after a resume with no new power broadcast, and once idle runs
        // the player has stopped. A resume must start it again.
        page.pause();
        idle(100);
        assertFalse(page.get().mBaiduPlayer.isPlaying());
        page.resume();
        waitFor(() -> page.get().mBaiduPlayer.isPlaying());
    }

    /** The address the player holds ("" between a stop and the next line). */
    static String playing(VideoLiveDetailActivity screen) {
        // No item is held between a stop and the next line. The empty string keeps the startsWith
        // and endsWith waits from failing on null.
        MediaVideoItem item = screen.mBaiduPlayer.getMediaItem();
        return item == null ? "" : item.getAddress();
    }
}
