/*
 * Drives MusicPlayer through its play modes under Robolectric. Simulated playback time passes by
 * advancing the main looper's clock. The helper player builds a player with a mode, a listener and
 * a queue of addresses. The listener appends callbacks to the shared events list as a name plus
 * the index it was given, so a whole sequence is checked with one string comparison. Positions
 * read here are in milliseconds.
 */
package com.ixnevex.cloud.ijkplayersdk.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.MediaItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayerTest {

    /**
     * Shared by every player a test builds; the first test clears it before its second player, so
     * the later assertion sees only that player's events.
     */
    private final List<String> events = new ArrayList<String>();

    private void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs everything due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Items are queued in the order given, and the tests expect the callback index to follow queue
     * position: 0 for the first address, 1 for the second.
     */
    private MusicPlayer player(MusicPlayer.PlayCode code, String... addresses) {
        MusicPlayer player = new MusicPlayer(RuntimeEnvironment.getApplication());
        player.setPlayCode(code);
        player.setOnPlayerListener(new PlayerListener() {
            // Only stop, pause, complete, prepared and error are recorded, which keeps the
            // expected strings independent of buffering and seek callbacks.
            public void onstop(int i) { events.add("stop" + i); }
            public void onstartBuffer(int i) { }
            public void onpause(int i) { events.add("pause" + i); }
            public void oncomplete(int i) { events.add("complete" + i); }
            public void onSeekComplete(int i) { }
            public void onSeek(int i, long from, long to) { }
            public void onPrepared(int i) { events.add("prepared" + i); }
            public void onEndBuffer(int i) { }
            public void onPlayingBufferCache(int i, int percent) { }
            public void onError(int i, int what, int extra) { events.add("error" + i); }
        });
        for (String address : addresses) {
            player.addMediaObjs(new MediaItemInfo("", address));
        }
        return player;
    }

    @Test
    public void playsTheListInOrderOrLoopsOneItem() {
        MusicPlayer order = player(MusicPlayer.PlayCode.ORDER_PLAY,
                "http://127.0.0.1:18080/audio/1.mp3", "http://127.0.0.1:18080/audio/2.mp3");
        order.play();
        idle(20000);
        order.pause();
        idle(5000);
        // The position holds at 20000 through the 5000 ms paused idle, so paused time must not
        // advance it.
        assertEquals(20000, order.getcurrentPlayPosition());
        order.play();
        // 100000 ms is enough for both items to finish. The expected list shows item 1 being
        // prepared after item 0 completes, and the order mode does not start the list again.
        idle(100000);
        assertEquals("[prepared0, pause0, complete0, prepared1, complete1]", events.toString());
        order.release();

        events.clear();
        MusicPlayer loop = player(MusicPlayer.PlayCode.SINGLE_LOOP_PLAY,
                "http://127.0.0.1:18080/audio/1.mp3", "http://127.0.0.1:18080/audio/2.mp3");
        loop.play();
        // complete0 after the first 60000 ms, then position 10000 with no new prepared event,
        // means the item restarts in place and the second address is never reached.
        idle(60000 + 10000);
        assertEquals("[prepared0, complete0]", events.toString());
        assertEquals(10000, loop.getcurrentPlayPosition());
        loop.stop();
        loop.release();
    }

    @Test
    public void playAfterThePausedItemIsReplacedOpensTheNewItem() {
        MusicPlayer player = player(MusicPlayer.PlayCode.ORDER_PLAY, "http://127.0.0.1:18080/audio/1.mp3");
        player.play();
        idle(20000);
        player.pause();
        // the on-demand audio service swaps the queue for another article's address
        player.getaddMediaObjs().clear();
        player.addMediaObjs(new MediaItemInfo("", "http://127.0.0.1:18080/audio/2.mp3"));
        // The expected second prepared0 and the position of 5000 rather than 25000 show the
        // replaced item is opened fresh instead of resuming the paused one.
        player.play();
        idle(5000);
        assertEquals("[prepared0, pause0, prepared0]", events.toString());
        assertEquals(5000, player.getcurrentPlayPosition());
        player.release();
    }
}
