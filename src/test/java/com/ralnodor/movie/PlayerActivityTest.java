/*
 * Opens PlayerActivity with the intent SDKNewsItemJump builds for a movie, then plays the movie
 * through the player SDK against StandInServer. The steps depend on each other. The SDK must
 * report its initialisation complete before the start button is clicked, and the first stream must
 * be prepared before another clarity is picked. Each stage is confirmed through the back-end's
 * reports, read with PlayerTest's reports and its 30 s waitFor.
 */
package com.ralnodor.movie;

import static com.torvarex.bstplayer.player.PlayerTest.reports;
import static com.torvarex.bstplayer.player.PlayerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.utils.SDKModelParse;
import com.ixnevex.model.utils.SDKNewsItemJump;
import com.ixnevex.model.view.RecyclerViewHF;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.lanvezo.app.PlayerSdkState;
import com.torvarex.bstplayer.player.Player;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The BST player screen, opened for a movie of the channel (sdkFlag bst_sdk) as SDKNewsItemJump opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerActivityTest {

    /**
     * Base of the streams for movie 2301001. The clarities differ only in the file name, 720.m3u8
     * or 480.m3u8.
     */
    static final String VOD = "http://playersdk.media.example/vod/1001/";

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        PlayerSdkState.reset();
        ListsTestSupport.startApp();
    }

    /** Job: the movie plays through the player SDK with its free clarities, and another clarity plays on; its related movies list below. */
    @Test
    public void moviePlaysThroughTheSdkAndSwitchesClarity() throws Exception {
        // setup() runs create, start and resume, so the title, description and duration are
        // checked before the SDK is ready.
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, opened(2301001)).setup().get();
        assertEquals("流浪星球", ((TextView) screen.findViewById(R.id.video_name)).getText().toString());
        assertEquals("流浪星球，BST 点播正片。", ((TextView) screen.findViewById(R.id.tv_video_describe)).getText().toString());
        assertEquals("01:30:00", text(screen, com.torvarex.bstplayer.R.id.bstplayer_duration));
        // The start button is clicked only after this. waitFor idles the main looper between
        // tries, so the SDK's callbacks can run while it polls.
        waitFor(() -> Player.IsInitializedComplete());

        screen.findViewById(com.torvarex.bstplayer.R.id.bstplayer_start).performClick();
        // Waits for exactly one VPrepare report as well as the state, so get(0) below reads the
        // report for the first stream.
        waitFor(() -> screen.mPlayer.mCurrentState == Player.STATE_PREPARED && reports(server, "VPrepare").size() == 1);
        assertTrue(screen.mPlayer.isPlaying());
        assertEquals(VOD + "720.m3u8", reports(server, "VPrepare").get(0).getString("playurl"));
        // The rates request carries the fdn code used for this movie. The clarity shown at this
        // point belongs to the first, 720 stream.
        assertEquals("bst-fdn-01", server.last("vod/rates").param("fdn_code"));
        assertEquals("高清", text(screen, com.torvarex.bstplayer.R.id.bstplayer_clarity));
        assertEquals("1.0X", text(screen, com.torvarex.bstplayer.R.id.bstplayer_rate));

        screen.findViewById(com.torvarex.bstplayer.R.id.bstplayer_clarity).performClick();
        LinearLayout options = (LinearLayout) screen.findViewById(com.torvarex.bstplayer.R.id.bstplayer_clarities);
        // Two clarities are offered; child 1 is the second one, whose stream is the 480 file.
        assertEquals(2, options.getChildCount());
        options.getChildAt(1).performClick();
        // the switch is told (VRate) and the new stream is ready (VR) before the screen is left
        waitFor(() -> reports(server, "VPrepare").size() == 2 && reports(server, "VRate").size() == 1 && reports(server, "VR").size() == 2);
        // Index 1 is the second VPrepare, the stream prepared after the switch.
        assertEquals(VOD + "480.m3u8", reports(server, "VPrepare").get(1).getString("playurl"));
        assertEquals("标清 480P", screen.mPlayer.getCurrentVideorate().name);

        RecyclerViewHF related = (RecyclerViewHF) screen.findViewById(R.id.recyclerView);
        // Related movies are counted without the list's header and footer views, and four are
        // expected.
        waitFor(() -> related.getAdapter().getItemCount() - related.getHeaderViewsCount() - related.getFooterViewsCount() == 4);
        // The recommendation request carries the opened movie's id as its argument.
        assertEquals("2301001", server.last("api/content/recommend-video/2301001").arg("id"));
    }

    /** The screen SDKNewsItemJump starts for the seed catalog's movie, as a tap on it in the channel does. */
    Intent opened(long id) throws Exception {
        // A bare Home activity serves as the channel, and only the intent it starts is used.
        ListsTestSupport.Home channel = Robolectric.buildActivity(ListsTestSupport.Home.class).setup().get();
        // The movie is parsed from the same movie data the server serves, so the extras match what
        // a tap in the channel would hand over.
        SDKNewsItemJump.jump(SDKModelParse.BST_SDK, channel, null, movie(id), new Intent());
        // getNextStartedActivity returns the intent jump started, which then builds
        // PlayerActivity.
        return shadowOf(channel).getNextStartedActivity();
    }

    ArticleItem movie(long id) throws Exception {
        // Searches the movie data by id and returns the first match. A missing id fails with an
        // AssertionError that names it, instead of passing null on.
        JSONArray movies = server.data("movie").getJSONArray("movies");
        for (int i = 0; i < movies.length(); i++) {
            if (movies.getJSONObject(i).getLong("id") == id) {
                return ArticleItem.parse(movies.getJSONObject(i).toString());
            }
        }
        throw new AssertionError("no movie " + id);
    }

    static String text(PlayerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
