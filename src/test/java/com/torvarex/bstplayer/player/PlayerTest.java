/*
 * Tests the Player view of the BST player library, both inside the demo screen SimpleTestActivity2
 * and bare in an Activity, with StandInServer as the player back-end. Each test waits for
 * STATE_PREPARED before touching any control. Server-side progress is read from the back-end's
 * reports, filtered by action with reports, and every wait goes through waitFor with its 30 s
 * limit. reports and waitFor are public and static because PlayerActivityTest reuses them, and
 * idleFor on the main looper moves play time on without real waiting.
 */
package com.torvarex.bstplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.app.PlayerSdkState;
import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.app.view.VideoViewListener;
import com.lanvezo.app.view.VideoViewShell;
import com.torvarex.bstplayer.R;
import com.torvarex.bstplayer.SimpleTestActivity2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {

    /**
     * Stream base for programme bst-vod-1001. 720.m3u8 is the first stream and 480.m3u8 is the
     * other clarity.
     */
    static final String VOD = "http://playersdk.media.example/vod/1001/";

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Reset before anything is built, so the SDK's initialisation in each test starts from the
        // same PlayerSdkState.
        PlayerSdkState.reset();
    }

    /** Job: a programme plays its first stream; another clarity plays on from the same place. */
    @Test
    public void programmePlaysItsFirstStreamAndAClarityChangeGoesOnFromThePosition() throws Exception {
        SimpleTestActivity2 demo = demo().get();
        Player player = (Player) demo.findViewById(R.id.player);
        // Also waits for the report count, so that get(0) below has a VPrepare report to read.
        waitFor(() -> player.mCurrentState == Player.STATE_PREPARED && reports(server, "VPrepare").size() == 1);
        assertEquals(VOD + "720.m3u8", reports(server, "VPrepare").get(0).getString("playurl"));
        TextView clarity = (TextView) demo.findViewById(R.id.bstplayer_clarity);
        assertEquals("高清", clarity.getText().toString());
        // Advances the looper clock by 5 s while the programme plays; the position check at the
        // end relies on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        clarity.performClick();
        LinearLayout options = (LinearLayout) demo.findViewById(R.id.bstplayer_clarities);
        // Two clarities; child 1 is the 480 stream, with the label asserted next.
        assertEquals(2, options.getChildCount());
        assertEquals("标清 480P", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();

        // The second VPrepare and the VRate report come from the switch. isPlaying is awaited on
        // its own because playing resumes after the new stream is prepared.
        waitFor(() -> reports(server, "VPrepare").size() == 2 && reports(server, "VRate").size() == 1);
        waitFor(player::isPlaying);
        assertEquals(VOD + "480.m3u8", reports(server, "VPrepare").get(1).getString("playurl"));
        // The VRate report gives the chosen rate's bitrate, which is 800 for the 480 stream.
        assertEquals("800", reports(server, "VRate").get(0).getString("bitrate"));
        assertEquals("标清 480P", player.getCurrentVideorate().name);
        // The bar shows the short clarity label, while the rate's name keeps the full one asserted
        // above.
        assertEquals("标清", clarity.getText().toString());
        // 5000 or more shows that the switch went on from the 5 s reached above, not from 0.
        assertTrue(player.getCurrentPosition() >= 5000);
    }

    /** The play button pauses and goes on; at the end replay starts the programme again. */
    @Test
    public void pauseGoesOnAndReplayAfterTheEndStartsAgain() throws Exception {
        SimpleTestActivity2 demo = demo().get();
        Player player = (Player) demo.findViewById(R.id.player);
        waitFor(() -> player.mCurrentState == Player.STATE_PREPARED);
        View play = demo.findViewById(R.id.bstplayer_play);

        // Each click takes effect synchronously, so the state is checked right after it with no
        // wait.
        play.performClick();
        assertEquals(Player.STATE_PAUSED, player.mCurrentState);
        assertFalse(player.isPlaying());
        play.performClick();
        assertEquals(Player.STATE_PLAYING, player.mCurrentState);
        assertTrue(player.isPlaying());

        // 61 s of looper time plays the programme from near its start to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Player.STATE_COMPLETED, player.mCurrentState);
        TextView end = (TextView) demo.findViewById(R.id.bstplayer_end);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("重新播放", end.getText().toString());
        // Replay prepares the stream again; a position under 1000 ms then shows it began from the
        // start, not from where it ended.
        end.performClick();
        waitFor(() -> player.mCurrentState == Player.STATE_PREPARED);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 1000);
    }

    /** Full screen turns the screen; back leaves it, but not while the controls are locked. */
    @Test
    public void fullScreenTurnsTheScreenAndBackLeavesItUnlessLocked() throws Exception {
        ActivityController<SimpleTestActivity2> controller = demo();
        SimpleTestActivity2 demo = controller.get();
        Player player = (Player) demo.findViewById(R.id.player);
        waitFor(() -> player.mCurrentState == Player.STATE_PREPARED);

        demo.findViewById(R.id.bstplayer_full).performClick();
        assertTrue(player.isFullScreen());
        // Entering full screen asks the activity for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, demo.getRequestedOrientation());
        demo.findViewById(R.id.bstplayer_lock).performClick();
        assertTrue(player.isControBarLocked());
        // While the controls are locked, back is swallowed: the player stays full screen and the
        // activity keeps running.
        demo.onBackPressed();
        assertTrue(player.isFullScreen());

        demo.findViewById(R.id.bstplayer_lock).performClick();
        // Once unlocked, the first back only leaves full screen and restores portrait; the
        // activity is not finishing.
        demo.onBackPressed();
        assertFalse(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, demo.getRequestedOrientation());
        assertFalse(demo.isFinishing());
        // A second back, with no full screen left to leave, finishes the activity.
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
    }

    /** Without a stream list the back-end's play url plays; a programme it lacks is an error. */
    @Test
    public void withoutStreamsThePlayUrlPlaysAndAnUnknownProgrammeIsAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built by hand without the demo, so the listener and the init callback below are the only
        // observers.
        Player player = new Player(activity);
        activity.setContentView(player);
        List<String> told = new ArrayList<>();
        player.setPlayerEventListner(new Events(told));
        // No demo screen initialises the SDK here, so it is done explicitly, and StartPlay waits
        // for ready.
        VideoViewShell.InitShellApplicationContext(activity.getApplicationContext(), new InitShellApplicationContextListener() {
            public void onInitComplete() { told.add("ready"); }
            public void onInitFailed() { told.add("failed"); }
        });
        waitFor(() -> told.contains("ready"));

        // With bst-fdn-09 the back-end gives no stream list, so its play url is played and there
        // are no clarities to offer.
        player.StartPlay("bst-vod-1001", "bst-fdn-09", 0);
        waitFor(() -> told.contains("prepared"));
        assertEquals(VOD + "720.m3u8", reports(server, "VPrepare").get(0).getString("playurl"));
        assertTrue(player.getAvailableVideorates().isEmpty());
        assertNull(player.getCurrentVideorate());

        // An id the back-end does not know. The listener is told error -1003, the player stops,
        // and an ERROR_URL report names the id.
        player.StartPlay("bst-vod-9999", "bst-fdn-01", 0);
        waitFor(() -> told.contains("error -1003"));
        assertTrue(player.IsStop());
        waitFor(() -> reports(server, "ERROR_URL").size() == 1);
        assertEquals("bst-vod-9999", reports(server, "ERROR_URL").get(0).getString("vid"));
    }

    ActivityController<SimpleTestActivity2> demo() {
        Intent intent = new Intent().putExtra("isLive", false);
        return Robolectric.buildActivity(SimpleTestActivity2.class, intent).setup();
    }

    /** The reports of one action that reached the player back-end, oldest first. */
    public static List<JSONObject> reports(StandInServer server, String action) throws Exception {
        // Reads the back-end's whole report log on each call, so repeated calls inside waitFor see
        // reports as they arrive.
        JSONArray all = server.data("movie").getJSONObject("backend").getJSONArray("reports");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (action.equals(all.getJSONObject(i).getString("action"))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(Condition condition) throws Exception {
        // Up to 600 rounds of 50 ms, about 30 s, idling the main looper each round so posted
        // callbacks run.
        for (int i = 0; i < 600 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle and check, so a condition met during the final sleep still passes;
        // otherwise the test fails with the message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 30 s", condition.holds());
    }

    /** An app's listener that keeps what it is told and leaves errors to the player. */
    static final class Events implements VideoViewListener {
        /**
         * Shared with the test, which polls it. Entries are "prepared", "error" followed by the
         * code, plus "ready" or "failed" from the init listener.
         */
        final List<String> told;

        Events(List<String> told) {
            this.told = told;
        }

        public void onPrepared(long duration, int width, int height) { told.add("prepared"); }
        /**
         * Returning false tells the player the app did not handle the error, which the test
         * follows with the player stopping.
         */
        public boolean onError(int what, int extra) { told.add("error " + what); return false; }
        public void onBufferStart() { }
        public void onBufferEnd() { }
        public void onCompletion() { }
        public boolean onNetStreamingReport(int downloadRate) { return false; }
        public void onSeekComplete() { }
        public void onPlayerClick() { }
        public void onAdBegin() { }
        public void onCloseBtnShow() { }
        public void onAdEnd() { }
        public void onBufferingUpdate(int percent) { }
        public void onPaused() { }
        public void onAdCountDown(int count) { }
        public void onPausingAdShow(boolean adShow) { }
        public void onAdCancel() { }
        public void onPausingAdCloseButtonClick() { }
        public void onPreAdClick() { }
        public void onPauseAdClick() { }
    }
}
