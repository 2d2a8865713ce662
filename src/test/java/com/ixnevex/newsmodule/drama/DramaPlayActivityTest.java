/*
 * Runs the drama play screen under Robolectric against a local test server. The checks cover the
 * player, its lists, the requests it sends and the screens it opens. setUp starts a new server,
 * resets the media test state, sets Wi-Fi and autoplay, and makes the drama screen the front task
 * before any activity is built. The first test opens a type-14 row with a catalog and waits until
 * the first episode plays. It then picks another episode, then a tidbit, opens and closes the
 * show-all panel, and opens the download list. The second test leaves out the catalog and checks
 * that collecting still stores the drama.
 */
package com.ixnevex.newsmodule.drama;

import static com.ixnevex.newsmodule.MediaTestSupport.idle;
import static com.ixnevex.newsmodule.MediaTestSupport.network;
import static com.ixnevex.newsmodule.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.CollectionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/**
 * Job 8: a drama (list type 14): its episodes then trailer in the strip, the first episode playing
 * with its comments, another episode or a tidbit picked, the tidbits' show-all panel, and the
 * download list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaPlayActivityTest {

    /**
     * Each expected media address is H plus a path, so the addresses the server returns must begin
     * with exactly this string for the equality checks to hold.
     */
    static final String H = "http://127.0.0.1:18080";
    StandInServer server;
    Context app;

    @Before
    public void setUp() {
        // A new server for each test; requests are read back later through server.last(path),
        // which gives null while no request to that path has been made.
        server = StandInServer.start();
        MediaTestSupport.reset();
        app = MediaTestSupport.app();
        // Wi-Fi and autoplay are set before the activity exists, because the first test expects
        // playback to start by itself after setup().
        network(ConnectivityManager.TYPE_WIFI);
        new AppConfig(app).setAutoplay(true);
        // the drama page is the screen in front (it pauses a video that gets ready behind another)
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        // The task list holds this single entry, so the drama screen counts as the front screen
        // for the whole test.
        front.topActivity = new ComponentName(app, DramaPlayActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(front));
    }

    @Test
    public void playsTheFirstEpisodeAndSwitchesEpisodesAndTidbits() {
        // The id 3006 comes back later as the drama_id parameter of the drama-content request, and
        // type 14 marks the row as a drama.
        ArticleItem row = new ArticleItem();
        row.setId(3006);
        row.setType(14);
        row.setTitle("山海之间");
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("107");
        // setup() takes the activity through create, start and resume; the "data" and "cdata"
        // extras carry the row and the catalog.
        DramaPlayActivity screen = Robolectric.buildActivity(DramaPlayActivity.class,
                new Intent(app, DramaPlayActivity.class).putExtra("data", row).putExtra("cdata", catalog)).setup().get();
        VideoPlayer player = (VideoPlayer) screen.findViewById(R.id.VideoPlayer);
        // The wait covers both playback and the comment request for 3101, the first episode, whose
        // id also names the first media address.
        waitFor(() -> player.isPlaying() && server.last("/api/comment/3101") != null);
        assertEquals("山海之间", screen.mTtitleName.getText().toString());
        assertEquals(H + "/media/vod/3101_sd.mp4", player.getMediaItem().getAddress());
        assertEquals(2, player.getMediaItemList().size());
        // three episodes, then the trailer with its tag; three of the four tidbits under them
        assertEquals(4, screen.mPositiveAdapter.getCount());
        // Position 3 is the fourth entry after the three episodes, so it is the trailer, and only
        // that row is checked for a visible type tag.
        View trailer = screen.mPositiveAdapter.getView(3, null, screen.listView);
        assertEquals(View.VISIBLE, trailer.findViewById(R.id.tx_type_tag).getVisibility());
        assertEquals(3, screen.mPianhuaAdapter.getCount());
        assertTrue(screen.misComment);

        // episode 3 has comments off
        screen.mPositiveAdapter.getView(2, null, screen.listView).findViewById(R.id.btn_positive).performClick();
        // Position 2 is the third episode; its button switches the player to 3103, and because
        // comments are off for it, misComment turns false and the comment view is GONE.
        waitFor(() -> player.isPlaying() && (H + "/media/vod/3103_sd.mp4").equals(player.getMediaItem().getAddress()));
        assertFalse(screen.misComment);
        assertEquals(View.GONE, screen.mComent.getVisibility());

        // Item position 1 is the second tidbit; choosing it moves the player to 3122 and moves the
        // selection flag from the third episode to that tidbit.
        screen.mPianHuaList.performItemClick(null, 1, 1);
        waitFor(() -> (H + "/media/vod/3122_sd.mp4").equals(player.getMediaItem().getAddress()));
        assertTrue(screen.mPianhuaData.get(1).isChoce);
        assertFalse(screen.mPositiveInfos.get(2).isChoce);

        screen.mPianHuashowAll.performClick();
        assertTrue(screen.mShowAllView.isShow());
        assertEquals(4, screen.mShowAllView.mShowAllList.getAdapter().getCount());
        screen.findViewById(R.id.close_the_window).performClick();
        // idle(400) lets the panel's closing run before isShow() is read; without the wait the
        // panel can still report itself shown.
        idle(400);
        assertFalse(screen.mShowAllView.isShow());
        // The drama-content request sends the row's numeric id as the string "3006".
        assertNotNull(server.last("/api/content/drama-content"));
        assertEquals("3006", server.last("/api/content/drama-content").param("drama_id"));

        // the download list names each episode by the drama
        screen.mDownLoad.performClick();
        // getNextStartedActivity() takes the intent the download button started, and the download
        // activity is built from it so its first row title joins the drama title with the episode
        // number.
        DramaDownloadActivity download = Robolectric.buildActivity(DramaDownloadActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        View first = download.adapter.getView(0, null, (ViewGroup) download.findViewById(R.id.mediaList));
        assertEquals("山海之间 第1集", ((TextView) first.findViewById(R.id.itemTitle)).getText().toString());
    }

    /** Opened without a catalog, as a related item opens it, the drama is collected all the same. */
    @Test
    public void aDramaOpenedWithoutACatalogIsCollected() {
        // No "cdata" extra is given; the test waits for the four strip entries before collecting
        // so the drama data is loaded when the button is clicked.
        ArticleItem row = new ArticleItem();
        row.setId(3006);
        row.setType(14);
        row.setTitle("山海之间");
        DramaPlayActivity screen = Robolectric.buildActivity(DramaPlayActivity.class,
                new Intent(app, DramaPlayActivity.class).putExtra("data", row)).setup().get();
        waitFor(() -> screen.mPositiveAdapter.getCount() == 4);
        screen.mBtnCollect.performClick();
        assertTrue(CollectionUtils.hadCollectionNewsItem(app, "UserInfo", screen.mParentParm));
    }
}
