/*
 * Drives NormalNewsDetailControl.getDetail against the StandInServer and collects, in arrival
 * order, what it posts on the default EventBus through three subscriber methods. Each test waits
 * until the expected number of events has arrived, then checks their order, their contents and the
 * requests the server received. setUp starts the server, calls DataInvokeUtil.initVariable and
 * registers the test. tearDown unregisters, removes sticky events and calls
 * DataInvokeUtil.initVariable again.
 */
package com.ixnevex.model.eventbus.control;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.eventbus.event.AdEvent;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ReadDataReciver;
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
public class NormalNewsDetailControlTest {

    StandInServer server;
    /**
     * A copy-on-write list is used because events may be added on a thread other than the test
     * thread that reads the size in waitFor.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start();
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes any sticky events so none are left on the shared default bus for the next test.
        EventBus.getDefault().removeAllStickyEvents();
        DataInvokeUtil.initVariable(RuntimeEnvironment.getApplication());
    }

    @Subscribe
    public void onDetail(ArticleItemReciver detail) {
        events.add(detail);
    }

    @Subscribe
    public void onReads(ReadDataReciver reads) {
        events.add(reads);
    }

    @Subscribe
    public void onAd(AdEvent<?> ad) {
        events.add(ad);
    }

    /** Job 9: as ImageTextDetailFragment asks for it: the article first, then its counted read. */
    @Test
    public void articleArrivesThenItsCountedRead() throws Exception {
        // The last argument comes back as otherData on both the detail and the read events, which
        // lets the caller match answers to its own request.
        new NormalNewsDetailControl().getDetail(1001, "101", "u1", "page-1");
        waitFor(() -> events.size() == 2);

        ArticleItemReciver detail = (ArticleItemReciver) events.get(0);
        assertTrue(detail.state);
        assertEquals("城市地铁新线今日开通", detail.articleItem.getTitle());
        assertEquals(1001, detail.articleItem.getId());
        assertEquals(6, detail.adPositionId);
        assertEquals("page-1", detail.otherData);
        ReadDataReciver reads = (ReadDataReciver) events.get(1);
        assertTrue(reads.state);
        // The posted read count equals the count the server now stores for the article, and the
        // request sent reads=1, the same as virtualIncrement.
        assertEquals(121, reads.reads);
        assertEquals(1, reads.virtualIncrement);
        assertEquals("page-1", reads.otherData);
        assertEquals(121, server.data("content").getJSONArray("articles").getJSONObject(0).getLong("reads"));
        assertEquals("1", server.last("api/content/read").param("reads"));
    }

    /** With AFP ads on, the article's ad position is fetched and posted before the article. */
    @Test
    public void adOfTheArticleComesFirstWhenAdsAreOn() {
        // Turns on the ad branch. This is a static flag, so it stays set until something resets
        // it.
        DataInvokeUtil.OpenAfpAdv = true;
        new NormalNewsDetailControl().getDetail(1001, "101", "u1", "page-2");
        // Three events are expected: the ad result first, then the detail and the read as in the
        // first test.
        waitFor(() -> events.size() == 3);

        AdEvent<?> ad = (AdEvent<?>) events.get(0);
        assertEquals(AdEvent.AdEventType.RESULT_DETAIL, ad.getType());
        assertEquals("page-2", ad.otherData);
        AfpAdvResult result = (AfpAdvResult) ad.getData();
        assertEquals("ok", result.getStatus());
        assertEquals("新年购物季", result.getAd().get(0).getCreative().get(0).getMedia().getTitle());
        // The aid sent is 6, the same ad position the detail reports in adPositionId in the first
        // test.
        assertEquals("6", server.last("/api").param("aid"));
        assertEquals("getAppadNews", server.last("/api").param("method"));
        assertTrue(events.get(1) instanceof ArticleItemReciver);
        assertTrue(events.get(2) instanceof ReadDataReciver);
    }

    /** An unknown article gives a failed detail and a failed read, with no hit count to fall back on. */
    @Test
    public void unknownArticleFailsBoth() {
        // Id 999 is unknown to the server and the mark is null; both events still arrive, each
        // with state false.
        new NormalNewsDetailControl().getDetail(999, "101", "u1", null);
        waitFor(() -> events.size() == 2);

        ArticleItemReciver detail = (ArticleItemReciver) events.get(0);
        assertFalse(detail.state);
        assertNull(detail.articleItem);
        assertFalse(((ReadDataReciver) events.get(1)).state);
    }
}
