/*
 * Tests the on-demand audio screen (list type 11) for item 3003 against the StandInServer. Each
 * test sets the network type, builds AudioVodDetailActivity from a list row and waits for the line
 * button to get its text, the sign that the details have loaded. It then presses controls and
 * reads the intents sent to AudioVodPlayService (by action code), the dialogs shown or the
 * receivers still registered. The tests cover playing, seeking, looping and related audio on
 * Wi-Fi, the notice shown on a mobile network, collecting an item opened without a catalog, and
 * recreating the screen.
 */
package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.MediaTestSupport.actions;
import static com.ixnevex.newsmodule.MediaTestSupport.idle;
import static com.ixnevex.newsmodule.MediaTestSupport.last;
import static com.ixnevex.newsmodule.MediaTestSupport.network;
import static com.ixnevex.newsmodule.MediaTestSupport.row;
import static com.ixnevex.newsmodule.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Job 5: listening on demand (list type 11) through AudioVodPlayService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioVodDetailActivityTest {

    static final String H = "http://127.0.0.1:18080";
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        MediaTestSupport.app();
        MediaTestSupport.reset();
    }

    @Test
    public void playsTheLastLineSeeksLoopsAndPlaysARelatedAudio() {
        network(ConnectivityManager.TYPE_WIFI);
        AudioVodDetailActivity screen = Robolectric.buildActivity(AudioVodDetailActivity.class,
                row(AudioVodDetailActivity.class, 3003, 11, "城市故事 第12期", "106")).setup().get();
        // An empty line button means the details have not arrived yet.
        waitFor(() -> screen.streamLineBtn.getText().length() > 0);
        assertEquals("高品", screen.streamLineBtn.getText().toString());
        // The related-audio request has already gone out by the time the details are shown.
        assertNotNull(server.last("/api/content/recommend-video/3003"));

        // autoplay is off by default: the play button starts the chosen line
        screen.togglePauseBtn.performClick();
        // A total length of "01:00" means the service reported a 60-second audio.
        waitFor(() -> "01:00".equals(screen.totoalLength.getText().toString()));
        assertEquals(H + "/media/vod/3003_128k.mp3", last(AudioVodPlayService.class, 7).getStringExtra("url"));

        // dragging the bar to 40 s seeks the service there
        screen.seekbar.setProgress(40);
        // setProgress alone does not act like a finger lifting off the bar, so the SeekBar's
        // private listener is fetched and its onStopTrackingTouch is called the way a touch would
        // call it.
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(screen.seekbar, "mOnSeekBarChangeListener")
                .onStopTrackingTouch(screen.seekbar);
        idle(50);
        // A bar position of 40 arrives as 40000 in the "time" extra, so each bar step is one
        // second in milliseconds.
        assertEquals(40000L, last(AudioVodPlayService.class, 9).getLongExtra("time", 0));
        // A string comparison is enough because both strings are in fixed-width "mm:ss": "00:41"
        // compares at or above "00:40".
        waitFor(() -> screen.currentPlayPosition.getText().toString().compareTo("00:40") >= 0);

        screen.loopModeBtn.performClick();
        idle(100);
        // A single press of the loop button sends action 8 with this PlayMode value.
        assertEquals(0xFF01, last(AudioVodPlayService.class, 8).getIntExtra("PlayMode", 0));

        // the related audio plays on the same line (高品)
        screen.vodRelevant.performClick();
        idle(100);
        assertTrue(screen.audioRelativePopWin.isShowing());
        // The adapter's first row is built directly so its title can be read without waiting for
        // the list to lay out.
        TextView related = (TextView) screen.audioRelativeAdaptor.getView(0, null, screen.audioRelativePopWin.audio_bottom_list)
                .findViewById(R.id.audioLineItem);
        assertEquals("城市故事 第11期", related.getText().toString());
        // The position is given after any header rows, so the click lands on the first related
        // item.
        screen.audioRelativePopWin.audio_bottom_list.performItemClick(null,
                screen.audioRelativePopWin.audio_bottom_list.getHeaderViewsCount(), 0);
        waitFor(() -> last(AudioVodPlayService.class, 7).getStringExtra("url").endsWith("3004_128k.mp3"));
    }

    @Test
    public void offWifiItAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        AudioVodDetailActivity screen = Robolectric.buildActivity(AudioVodDetailActivity.class,
                row(AudioVodDetailActivity.class, 3003, 11, "城市故事 第12期", "106")).setup().get();
        // On a mobile network the notice dialog is shown instead of playing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.audio_notice_isNotWifi),
                ((TextView) notice.findViewById(R.id.audio_notice_title)).getText().toString());
        // Action 7, the start with a URL, is not sent while the question is open.
        assertFalse(actions(AudioVodPlayService.class).contains(7));

        // Dismissing with the first button closes the notice, and a later press of play still
        // starts the same 128k line.
        notice.findViewById(R.id.audio_notice_btn1).performClick();
        assertFalse(notice.isShowing());
        screen.togglePauseBtn.performClick();
        idle(100);
        assertEquals(H + "/media/vod/3003_128k.mp3", last(AudioVodPlayService.class, 7).getStringExtra("url"));
    }

    /** Opened without a catalog, as a related item opens it, the audio is collected all the same. */
    @Test
    public void anAudioOpenedWithoutACatalogIsCollected() {
        network(ConnectivityManager.TYPE_WIFI);
        Intent open = row(AudioVodDetailActivity.class, 3003, 11, "城市故事 第12期", "106");
        // Without the "catalog" extra the screen has to collect the item from the article alone.
        open.removeExtra("catalog");
        AudioVodDetailActivity screen = Robolectric.buildActivity(AudioVodDetailActivity.class, open).setup().get();
        waitFor(() -> screen.streamLineBtn.getText().length() > 0);
        screen.collectionBtn.performClick();
        assertTrue(CollectionUtils.hadCollectionNewsItem(screen, "UserInfo", screen.articleItem));
    }

    /** Turning the phone makes a new screen; the old one no longer listens for the network and the player. */
    @Test
    public void aScreenMadeAgainLeavesOneListenerOfEachKind() {
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<AudioVodDetailActivity> controller = Robolectric.buildActivity(AudioVodDetailActivity.class,
                row(AudioVodDetailActivity.class, 3003, 11, "城市故事 第12期", "106")).setup();
        waitFor(() -> controller.get().streamLineBtn.getText().length() > 0);
        controller.recreate();
        // Each action is checked on its own and passed as the assertion message, so a failure
        // names the receiver kind that was left behind.
        for (String action : new String[]{"android.net.conn.CONNECTIVITY_CHANGE", "Audio_UpdateTime"}) {
            assertEquals(action, 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                    .filter(r -> r.intentFilter.hasAction(action)).count());
        }
    }
}
