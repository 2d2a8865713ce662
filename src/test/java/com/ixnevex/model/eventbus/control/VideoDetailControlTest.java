/*
 * Drives VideoDetailControl.getVideoDetail against the StandInServer and records two kinds of
 * EventBus events: detail results and separate video ad events. With the AFP switch on, the test
 * checks that one POST to the VAST endpoint supplies two things: start ads attached to the result,
 * and pause and end ads posted as events of their own. With the switch off, no VAST request is
 * made and the result carries no ads. setUp and tearDown register and unregister the test and call
 * DataInvokeUtil.initVariable around each test.
 */
package com.ixnevex.model.eventbus.control;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnevex.model.eventbus.event.VideoAdEvent;
import com.ixnevex.model.eventbus.event.VideoDetailEvent;
import com.ixnevex.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDetailControlTest {

    StandInServer server;
    /**
     * Copy-on-write lists are used because posts may come from another thread while waitFor reads
     * the size on the test thread.
     */
    final List<VideoDetailEvent<?, ?>> results = new CopyOnWriteArrayList<>();
    final List<VideoAdEvent<?>> ads = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start();
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @Subscribe
    public void onDetail(VideoDetailEvent<?, ?> event) {
        // Only ResultDetail events are kept and other VideoDetailEvent types are ignored, so
        // results.size() counts finished detail requests.
        if (event.getType() == VideoDetailEvent.ResultDetail) {
            results.add(event);
        }
    }

    @Subscribe
    public void onAd(VideoAdEvent<?> event) {
        ads.add(event);
    }

    /**
     * Job 10: as VideoListPlayerUtil asks for it: the video, its start ads with the result, its
     * pause and end ads as their own events, all from one VAST reply of the ad server.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void videoComesWithItsVastAds() {
        DataInvokeUtil.OpenAfpAdv = true;
        // The last argument, player-1, is the mark that comes back on the ad events.
        new VideoDetailControl().getVideoDetail("2001", "105", "u1", "player-1");
        // Only the result is waited for. The pause and end ad events are asserted right after
        // without a further wait, so the test relies on their having been posted by the time the
        // result arrives.
        waitFor(() -> results.size() == 1);

        VideoDetailEvent<?, ?> result = results.get(0);
        ArticleItemReciver detail = (ArticleItemReciver) result.getData();
        assertTrue(detail.state);
        assertEquals("跨年晚会彩排花絮", detail.articleItem.getTitle());
        StandInServer.Request vast = server.last("/api/vast");
        assertEquals("POST", vast.method);
        assertEquals("7", vast.param("gid"));

        // start: the creative without a running time is dropped
        List<AppVideoAdItem> start = (List<AppVideoAdItem>) result.adData;
        // The one remaining start creative plays as video, with a countdown of 15 and start as its
        // first tracking event.
        assertEquals(1, start.size());
        assertTrue(start.get(0).getIsVideo());
        assertEquals(15, start.get(0).getCountDown());
        assertEquals("http://afpapi.alimama.com/media/31.mp4", start.get(0).getUrl());
        assertEquals("http://afpapi.alimama.com/click/31", start.get(0).getLinkUrl());
        assertEquals("start", start.get(0).trackingList.get(0).getEvent());

        // Pause is posted before end, and the pause event carries the mark given to
        // getVideoDetail.
        assertEquals(2, ads.size());
        assertEquals(VideoAdEvent.PauseAd, ads.get(0).getType());
        assertEquals("player-1", ads.get(0).mark);
        List<AppVideoAdItem> pause = (List<AppVideoAdItem>) ads.get(0).getData();
        assertFalse("an image overlay is no video", pause.get(0).getIsVideo());
        assertTrue(pause.get(0).getCanClose());
        assertEquals("http://afpapi.alimama.com/img/32.jpg", pause.get(0).getUrl());

        assertEquals(VideoAdEvent.EndAd, ads.get(1).getType());
        List<AppVideoAdItem> end = (List<AppVideoAdItem>) ads.get(1).getData();
        // End holds two items: an image with a countdown of 5, and a non-image overlay that is
        // treated as video. Whether an item is video follows the creative's kind, not its position
        // in the list.
        assertEquals(2, end.size());
        assertFalse(end.get(0).getIsVideo());
        assertEquals(5, end.get(0).getCountDown());
        assertTrue("a non-image overlay plays", end.get(1).getIsVideo());
    }

    /** With AFP ads off the ad server is not asked and the video comes without ads. */
    @Test
    public void noAdRequestWhenAdsAreOff() {
        // OpenAfpAdv is not set here, so this test depends on it being off after setUp.
        new VideoDetailControl().getVideoDetail("2001", "105", "u1", "player-2");
        waitFor(() -> results.size() == 1);

        assertTrue(((ArticleItemReciver) results.get(0).getData()).state);
        assertNull(results.get(0).adData);
        assertTrue(ads.isEmpty());
        // last returns null when no request to that path was received.
        assertNull(server.last("/api/vast"));
    }
}
