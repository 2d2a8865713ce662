/*
 * Drives the on-demand and live audio services through their intent API. Each test builds a
 * service, calls onStartCommand with an Action extra, and moves the main looper's clock with idle.
 * Two kinds of output are collected for the assertions. The broadcast receiver registered before
 * each test sorts Audio_UpdateTime ticks and AudioComplete broadcasts into two lists. The default
 * EventBus delivers Boolean play states to onPlayState. From these the tests check position,
 * seeking, pausing, ending, stopping the ticks, and the pause and resume around a phone call.
 */
package com.ixnevex.newsmodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixnevex.model.news.ArticleItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 15: the audio services' intent API (Action extra) as the audio screens drive it, with the
 * progress they broadcast (Audio_UpdateTime time/total in ms, AudioComplete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayServiceTest {

    /**
     * The on-demand item is 60 s long, as the total in its ticks shows.
     */
    static final String VOD = "http://127.0.0.1:18080/media/vod/3003_64k.mp3";
    static final String LIVE = "http://127.0.0.1:18080/media/live/fm01_a.m3u8";

    /**
     * Each progress broadcast is kept whole so its time and total extras can be read later.
     */
    final List<Intent> ticks = new ArrayList<>();
    final List<Intent> completes = new ArrayList<>();
    /**
     * Filled by onPlayState in the order the bus posts the states.
     */
    final List<Boolean> playStates = new ArrayList<>();
    final Context app = RuntimeEnvironment.getApplication();
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ("AudioComplete".equals(intent.getAction()) ? completes : ticks).add(intent);
        }
    };

    @Before
    public void listen() {
        IntentFilter filter = new IntentFilter("Audio_UpdateTime");
        filter.addAction("AudioComplete");
        app.registerReceiver(receiver, filter);
        // Registration needs the @Subscribe method below; the default bus is static, so
        // stopListening unregisters this instance again.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPlayState(Boolean playing) {
        playStates.add(playing);
    }

    @Test
    public void onDemandPlaysFromTheAskedPositionSeeksPausesAndResumes() {
        // Only create runs; the start commands go straight to onStartCommand through send.
        ServiceController<AudioVodPlayService> service = Robolectric.buildService(AudioVodPlayService.class).create();
        // Action 7 starts playback, and the seek extra of 30000 ms sets the start position to 30
        // s.
        send(service.get(), play(7, VOD).putExtra("seek", 30000L));
        idle(1000);
        Intent last = ticks.get(ticks.size() - 1);
        // The newest tick reports a total of 60000 ms and a time at or past the asked 30000.
        assertEquals(60000L, last.getLongExtra("total", 0));
        assertTrue(last.getLongExtra("time", 0) >= 30000L);

        // Action 9 seeks to the time extra, here 50 s.
        send(service.get(), new Intent().putExtra("Action", 9).putExtra("time", 50000L));
        idle(1000);
        assertTrue(ticks.get(ticks.size() - 1).getLongExtra("time", 0) >= 50000L);

        send(service.get(), new Intent().putExtra("Action", 2));
        idle(300);
        // Action 2 pauses; after 300 ms to settle, the tick count is taken and must not grow over
        // the next 2 s.
        int paused = ticks.size();
        idle(2000);
        assertEquals(paused, ticks.size());

        send(service.get(), new Intent().putExtra("Action", 3));
        // Action 3 resumes from about 50 s, and 20 s of idling covers the remaining 10 s to the
        // end of the 60 s item.
        idle(20000);
        // the 60 s item ends: AudioComplete, and the ticks stop with it
        assertEquals(1, completes.size());
        int ended = ticks.size();
        idle(2000);
        assertEquals(ended, ticks.size());
    }

    @Test
    public void stopTicksEndsTheProgressOfAPlayingStream() {
        ServiceController<AudioLivePlayService> service = Robolectric.buildService(AudioLivePlayService.class).create();
        // Action 1 starts the live stream.
        send(service.get(), play(1, LIVE));
        idle(2000);
        assertFalse(ticks.isEmpty());
        assertTrue(service.get().isPlay);

        // Action 6 stops only the progress ticks; the count holds over 3 s while isPlay stays
        // true.
        send(service.get(), new Intent().putExtra("Action", 6));
        int before = ticks.size();
        idle(3000);
        assertEquals(before, ticks.size());
        assertTrue(service.get().isPlay);
    }

    @Test
    public void aCallPausesTheLiveStreamAndItsEndResumesIt() {
        ServiceController<AudioLivePlayService> service = Robolectric.buildService(AudioLivePlayService.class).create();
        send(service.get(), play(1, LIVE));
        idle(1000);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // The call state is set on the TelephonyManager's shadow, and after a ringing state the
        // service is expected to stop playing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(1000);
        assertFalse(service.get().isPlay);
        // During the call the player's position must stay where it paused.
        long at = service.get().musicPlayer.getcurrentPlayPosition();
        idle(2000);
        assertEquals(at, service.get().musicPlayer.getcurrentPlayPosition());

        // Returning to the idle call state resumes playback, and the position moves past the
        // paused one.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(1000);
        assertTrue(service.get().isPlay);
        assertTrue(service.get().musicPlayer.getcurrentPlayPosition() > at);
        // Exactly one pause and then one resume were posted on the bus, in that order.
        assertEquals(List.of(false, true), playStates);

        send(service.get(), new Intent().putExtra("Action", 4));
        // Action 4 ends the service, which stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Builds a start intent with the given Action, the media url and an ArticleItem with id 3003
     * as data.
     */
    static Intent play(int action, String url) {
        ArticleItem item = new ArticleItem();
        item.setId(3003);
        return new Intent().putExtra("Action", action).putExtra("url", url).putExtra("data", item);
    }

    static void send(android.app.Service service, Intent intent) {
        // Calls onStartCommand directly with flags 0 and start id 1 instead of going through
        // startService.
        service.onStartCommand(intent, 0, 1);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything that falls due, so timed
        // ticks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
