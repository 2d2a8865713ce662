/*
 * Runs the player SDK demo screen against StandInServer, which keeps the player back-end's data
 * and the tracker's data under its movie data. The first test waits for the live button to be
 * enabled, then follows its intent into the play screen and checks the live stream and its labels.
 * The second builds the demo three times and checks that the tracker gets exactly one start
 * report. All waiting uses this file's own waitFor, which gives up after about 10 s.
 */
package com.torvarex.bstplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.lanvezo.app.PlayerSdkState;
import com.torvarex.bstplayer.player.Player;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivity2Test {

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Reset before the demo is built, so the SDK's initialisation in each test starts from the
        // same PlayerSdkState.
        PlayerSdkState.reset();
    }

    /** Job: the demo waits for the player SDK, then its live button opens the live play. */
    @Test
    public void liveButtonOpensTheLivePlayOnceTheSdkIsReady() throws Exception {
        MainActivity2 demo = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Button live = (Button) demo.findViewById(R.id.button2);
        // The demo enables the button only once the SDK is ready, so this wait stands for the
        // SDK's initialisation.
        waitFor(live::isEnabled);
        assertEquals(1, backend().getJSONArray("devices").length());

        live.performClick();
        Intent started = shadowOf(demo).getNextStartedActivity();
        assertEquals(SimpleTestActivity2.class.getName(), started.getComponent().getClassName());
        // isLive defaults to false, so this fails if the extra is missing.
        assertTrue(started.getBooleanExtra("isLive", false));

        SimpleTestActivity2 play = Robolectric.buildActivity(SimpleTestActivity2.class, started).setup().get();
        Player player = (Player) play.findViewById(R.id.player);
        // prepared() stays null until a VPrepare report arrives, which keeps the wait going.
        waitFor(() -> player.mCurrentState == Player.STATE_PREPARED && prepared() != null);
        assertTrue(player.isPlaying());
        assertEquals("http://playersdk.media.example/live/101/720.m3u8", prepared().getString("playurl"));
        // The live detail request names the channel by its tid.
        assertEquals("bst-live-101", server.last("live/detail").param("tid"));
        assertEquals("高清", ((TextView) play.findViewById(R.id.bstplayer_clarity)).getText().toString());
        // A live stream shows a fixed label where a programme would show its duration.
        assertEquals("直播", ((TextView) play.findViewById(R.id.bstplayer_duration)).getText().toString());
    }

    /** Once the back-end has named the tracker's app key, a start of the demo reports to the tracker, once per interval. */
    @Test
    public void laterStartReportsTheAppStartToTheTrackerOnce() throws Exception {
        MainActivity2 first = Robolectric.buildActivity(MainActivity2.class).setup().get();
        waitFor(((Button) first.findViewById(R.id.button1))::isEnabled);
        // The very first start sends no report to the tracker.
        assertEquals(0, trackerReports().length());

        // The second demo is not kept; only the report its start sends matters.
        Robolectric.buildActivity(MainActivity2.class).setup();
        waitFor(() -> trackerReports().length() == 1);
        JSONObject report = trackerReports().getJSONObject(0);
        assertEquals("irs-appfactory-01", report.getString("app_key"));
        assertEquals("appfactory", report.getString("channel"));
        assertEquals("com.ixnevex.appfactory", report.getString("package"));
        assertEquals("start", report.getString("event"));

        MainActivity2 third = Robolectric.buildActivity(MainActivity2.class).setup().get();
        waitFor(((Button) third.findViewById(R.id.button1))::isEnabled);
        // waitFor returns as soon as the button is enabled, so the sleep gives any report from the
        // third start 300 ms to arrive. The count must still be 1, because the third start falls
        // in the same interval.
        Thread.sleep(300);
        assertEquals(1, trackerReports().length());
    }

    JSONObject backend() throws Exception {
        return server.data("movie").getJSONObject("backend");
    }

    JSONArray trackerReports() throws Exception {
        return server.data("movie").getJSONObject("tracker").getJSONArray("reports");
    }

    /** The player's last report that it prepares a stream. */
    JSONObject prepared() throws Exception {
        JSONArray reports = backend().getJSONArray("reports");
        // Scans from the end, so the latest VPrepare is returned, and null when there is none.
        for (int i = reports.length() - 1; i >= 0; i--) {
            if ("VPrepare".equals(reports.getJSONObject(i).getString("action"))) {
                return reports.getJSONObject(i);
            }
        }
        return null;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        // Up to 200 rounds of 50 ms sleep, about 10 s. Each round runs the tasks posted to the
        // main looper, so callbacks from background work are delivered.
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle and check after the loop, so a condition met during the last sleep still
        // passes; otherwise the test fails with the message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.holds());
    }
}
