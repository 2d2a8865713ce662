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

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.MediaTestSupport;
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

import java.util.List;

import standin.StandInServer;

/**
 * Job 3: a live video channel (list type 3): its lines play, it is collected, and it keeps playing
 * in the background only while the phone charges.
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
        VideoLiveDetailActivity screen = Robolectric.buildActivity(VideoLiveDetailActivity.class,
                row(VideoLiveDetailActivity.class, 3001, 3, "新闻综合频道", "106")).setup().get();
        waitFor(() -> screen.mBaiduPlayer.isPlaying());
        // the audio players were told to stop first
        assertEquals(List.of(4, 4), List.of(actions(AudioLivePlayService.class).get(0), actions(AudioVodPlayService.class).get(0)));
        assertEquals("新闻综合频道", screen.liveChannelName.getText().toString());
        assertEquals(2, screen.mBaiduPlayer.getMediaItemList().size());
        assertEquals(H + "/media/live/tv01_sd.m3u8", screen.mBaiduPlayer.getMediaItem().getAddress());

        screen.collectionVideo.performClick();
        ArticleItem stored = CollectionUtils.getCollectionNewsList(app, "UserInfo").get(0);
        assertEquals(3001L, stored.getId());
        assertEquals("106", stored.extendField);
        screen.collectionVideo.performClick();
        assertTrue(CollectionUtils.getCollectionNewsList(app, "UserInfo").isEmpty());
    }

    @Test
    public void leavingThePageKeepsPlayingOnlyWhileCharging() {
        ActivityController<VideoLiveDetailActivity> page = Robolectric.buildActivity(VideoLiveDetailActivity.class,
                row(VideoLiveDetailActivity.class, 3001, 3, "新闻综合频道", "106")).setup();
        waitFor(() -> page.get().mBaiduPlayer.isPlaying());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(100);
        page.pause();
        assertTrue(page.get().mBaiduPlayer.isPlaying());
        page.resume();

        page.pause();
        idle(100);
        assertFalse(page.get().mBaiduPlayer.isPlaying());
        page.resume();
        waitFor(() -> page.get().mBaiduPlayer.isPlaying());
    }
}
