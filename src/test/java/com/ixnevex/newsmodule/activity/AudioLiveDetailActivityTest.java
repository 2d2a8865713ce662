/*
 * Tests the live radio screen (list type 10) against the StandInServer, driving it the way a
 * listener would and checking what it sends to AudioLivePlayService. Each test builds
 * AudioLiveDetailActivity from a list row for item 3002, waits until its details have loaded
 * (isGetDeatils), then presses buttons and reads back the intents and actions sent to the service,
 * the local broadcasts and the requests the server received. The tests cover playing and
 * replaying, leaving while playing or paused, and recreating the screen.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.video.live.LiveProgramItemFragment;
import com.ixnevex.newsmodule.service.AudioLivePlayService;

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
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Job 4: live radio (list type 10) through AudioLivePlayService: the last line plays, the elapsed
 * time runs, the programme list names the programme on air and a past programme is heard again;
 * leaving hands the playing radio to the floating mini-player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioLiveDetailActivityTest {

    /**
     * The base address that every media URL expected by these tests begins with.
     */
    static final String H = "http://127.0.0.1:18080";
    StandInServer server;
    Context app;

    @Before
    public void setUp() {
        // The server starts before the screen is built, so the screen's first detail request
        // already has an answer.
        server = StandInServer.start();
        MediaTestSupport.reset();
        app = MediaTestSupport.app();
        // Wi-Fi is set before any screen is built, so playing starts on the press alone, with no
        // question first.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void playsTheLastLineShowsTheProgrammeOnAirAndReplaysAPastOne() {
        AudioLiveDetailActivity screen = Robolectric.buildActivity(AudioLiveDetailActivity.class,
                row(AudioLiveDetailActivity.class, 3002, 10, "交通广播 FM99.1", "106")).setup().get();
        // The play button is pressed only after the details have arrived, because the line to play
        // comes from them.
        waitFor(() -> screen.isGetDeatils);
        screen.togglePauseBtn.performClick();
        // The elapsed time leaving "00:00" shows that playing has begun; the URL then expected is
        // the last line, "_b", not the first.
        waitFor(() -> !"00:00".equals(screen.currentPlayPosition.getText().toString()));
        assertEquals(H + "/media/live/fm01_b.m3u8", last(AudioLivePlayService.class, 1).getStringExtra("url"));

        screen.programBtn.performClick();
        // The programme list counts as shown only once it is visible and attached to a parent.
        waitFor(() -> screen.programView != null && screen.programView.getVisibility() == View.VISIBLE
                && screen.programView.getParent() != null);
        assertEquals(onAir(), screen.audioTitle.getText().toString());

        // yesterday's first programme is over: it is heard again from each line's replay address
        LiveProgramItemFragment yesterday = null;
        for (Fragment day : screen.audioLiveProgramTable.getChildFragmentManager().getFragments()) {
            if (((LiveProgramItemFragment) day).liveTableIndex == 0) {
                yesterday = (LiveProgramItemFragment) day;
            }
        }
        ListView programmes = (ListView) yesterday.getView().findViewById(R.id.programList);
        // Clicks the first programme of that day with no row view, much as a tap on the row would.
        programmes.performItemClick(null, 0, 0);
        waitFor(() -> last(AudioLivePlayService.class, 1).getStringExtra("url").contains("/media/replay/"));
        List<String> asked = new ArrayList<>();
        for (StandInServer.Request request : server.received()) {
            if (request.path.endsWith("/api/content/look-back")) {
                asked.add(request.param("url"));
            }
        }
        asked.sort(null); // the lines are asked side by side: in any order
        // After the sort, "fm01_a" comes before "fm01_b", so the check holds whichever request
        // finished first.
        assertEquals(List.of(H + "/media/live/fm01_a.m3u8", H + "/media/live/fm01_b.m3u8"), asked);
        // Action 5 only has to appear somewhere among the actions sent to the service, not last.
        assertTrue(actions(AudioLivePlayService.class).contains(5));
    }

    @Test
    public void leavingWhilePlayingShowsTheMiniPlayerAndLeavingStoppedStopsTheRadio() {
        final List<Intent> heard = new ArrayList<>();
        // Listens for the show and hide broadcasts that the floating mini-player would get.
        BroadcastReceiver floatWindow = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("ShowAction");
        filter.addAction("HideAction");
        LocalBroadcastManager.getInstance(app).registerReceiver(floatWindow, filter);

        ActivityController<AudioLiveDetailActivity> playing = Robolectric.buildActivity(AudioLiveDetailActivity.class,
                row(AudioLiveDetailActivity.class, 3002, 10, "交通广播 FM99.1", "106")).setup();
        waitFor(() -> playing.get().isGetDeatils);
        playing.get().togglePauseBtn.performClick();
        // Half a second lets playing start before the broadcasts heard so far are cleared, so the
        // later checks see only what leaving sends.
        idle(500);
        heard.clear();
        playing.get().finish();
        idle(400);
        // Only the last broadcast counts, and it must carry the item being played (id 3002) as its
        // "data" extra.
        assertEquals("ShowAction", heard.get(heard.size() - 1).getAction());
        assertEquals(3002L, ((ArticleItem) heard.get(heard.size() - 1).getParcelableExtra("data")).getId());
        // The "Audio" preferences remember the id that was playing; the default of 0 would mean
        // nothing was stored.
        assertEquals(3002L, app.getSharedPreferences("Audio", Context.MODE_PRIVATE).getLong("Audio_ID", 0));

        // back again: played, then paused, then left: the radio stops and the mini-player hides
        ActivityController<AudioLiveDetailActivity> paused = Robolectric.buildActivity(AudioLiveDetailActivity.class,
                row(AudioLiveDetailActivity.class, 3002, 10, "交通广播 FM99.1", "106")).setup();
        waitFor(() -> paused.get().isGetDeatils);
        paused.get().togglePauseBtn.performClick();
        // A second press pauses again, so this screen is left in the stopped state.
        paused.get().togglePauseBtn.performClick();
        idle(200);
        heard.clear();
        paused.get().finish();
        idle(400);
        assertEquals("HideAction", heard.get(heard.size() - 1).getAction());
        List<Integer> sent = actions(AudioLivePlayService.class);
        // The last three actions, in this order, are what leaving a paused screen sends.
        assertEquals(List.of(2, 4, 6), sent.subList(sent.size() - 3, sent.size()));
        // With the radio stopped, the running service no longer holds a player.
        assertNull(MediaTestSupport.running(AudioLivePlayService.class).musicPlayer);
    }

    /** The seeded radio schedule's programme for the current hour. */
    static String onAir() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 0–6 give the first name, 7–11 the second, 12–16 the third and 17–23 the fourth. At
        // 14:00, hour 14 fails the first two tests and passes "< 17", so the third name is
        // returned.
        return hour < 7 ? "夜空下的旋律" : hour < 12 ? "早高峰路况" : hour < 17 ? "午后茶座" : "晚高峰路况";
    }

    /** Turning the phone makes a new screen; the old one no longer hears the player or the replays. */
    @Test
    public void aScreenMadeAgainLeavesOneListenerOfEachKind() {
        ActivityController<AudioLiveDetailActivity> controller = Robolectric.buildActivity(AudioLiveDetailActivity.class,
                row(AudioLiveDetailActivity.class, 3002, 10, "交通广播 FM99.1", "106")).setup();
        AudioLiveDetailActivity old = controller.get();
        waitFor(() -> old.isGetDeatils);
        // recreate destroys the first screen and builds a new one from the same intent.
        controller.recreate();
        // Exactly one receiver registered on the application for "Audio_UpdateTime" means the old
        // screen removed its own.
        assertEquals(1, shadowOf((Application) app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("Audio_UpdateTime")).count());
        // LocalBroadcastManager keeps its receivers in the private map "mReceivers", which is read
        // here to check that the old screen's replay receiver is gone.
        Map<BroadcastReceiver, ?> local = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers");
        assertFalse(local.containsKey(old.liveReplayBroadcast));
    }
}
