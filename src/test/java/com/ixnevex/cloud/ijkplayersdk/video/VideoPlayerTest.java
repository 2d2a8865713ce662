/*
 * Exercises VideoPlayer inflated from a detail layout. It covers line fallback, pausing, resuming
 * and seeking with the time labels, start, pause and end ads, the mobile-network prompt, the
 * programme, share and collect buttons, and full screen. setUp reports Wi-Fi as the active network
 * and inflates the layout into a Robolectric activity. It then finds the player and attaches a
 * listener that appends each callback, with its index, to events. Tests drive the player by direct
 * calls, clicks on its child views or synthetic touches, advance the main looper with idle, and
 * check visibility, labels, positions and event order. Positions from getcurrentPlayPosition are
 * whole seconds here.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayers.listener.AdPlayListener;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.Ad;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.obj.VideoMedia;
import com.ixnevex.cloud.ijkplayersdk.obj.Videoobj;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {

    /**
     * Two playable addresses; tests compare getMediaItem().getAddress() with them to tell which
     * line or object is playing.
     */
    private static final String A = "http://127.0.0.1:18080/video/a.m3u8";
    private static final String B = "http://127.0.0.1:18080/video/b.m3u8";

    private Activity activity;
    private VideoPlayer player;
    /**
     * Entries are a callback name plus its index, except full-screen changes, which record the
     * boolean instead.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wi-Fi is set before anything plays, so playVideobj starts without the mobile prompt; the
        // mobile test switches to mobile before it plays.
        network(ConnectivityManager.TYPE_WIFI);
        // the on-demand video screen's layout (VideoVodDetailActivity), the player at its top
        activity.setContentView(com.ixnevex.appfactory.R.layout.aappfactory_activity_videovod_detail);
        player = (VideoPlayer) activity.findViewById(com.ixnevex.appfactory.R.id.mBaiduPlayer);
        // Lets main-looper work queued during inflation run before the listener is attached and a
        // test starts.
        idle(10);
        player.setOnPlayerListener(new VideoPlayerListener() {
            public void onError(int i, int what, int extra) { events.add("error" + i); }
            public void onstop(int i) { events.add("stop" + i); }
            public void onPrepared(int i) { events.add("prepared" + i); }
            public void oncomplete(int i) { events.add("complete" + i); }
            public void onSeekComplete(int i) { events.add("seek" + i); }
            public void onstartBuffer(int i) { }
            public void onEndBuffer(int i) { }
            public void onPlayingBufferCache(int i, int percent) { }
            public void ontoggleFullScreen(int i, boolean full) { events.add("full" + full); }
            public void onpause(int i) { events.add("pause" + i); }
            public void onResume(int i) { events.add("resume" + i); }
        });
    }

    /**
     * Makes getActiveNetworkInfo return a connected network of the given type. The mobile test
     * sends CONNECTIVITY_ACTION itself after switching, so that the player hears of the change.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    // visible on screen: the view and every parent up to the player
    private boolean shown(int id) {
        // Walks from the view up through its parents and stops at the player, whose own visibility
        // is not checked; any ancestor not VISIBLE counts the view as hidden. The id must lie
        // inside the player, because a missing view makes the first getVisibility call throw.
        for (View v = player.findViewById(id); v != player; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    // a finger on the picture for 50 ms
    private void tap() {
        // Both events share down time t, and the up event comes 50 ms later at the same point with
        // no meta state. Two calls 150 ms apart make the double tap in the full-screen test.
        long t = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Each address becomes one VideoMedia line of a single Videoobj. Lines of one object are the
     * fallbacks the player moves through, while separate Videoobj objects are separate playlist
     * entries.
     */
    private static Videoobj media(String... lines) {
        Videoobj obj = new Videoobj();
        obj.list = new ArrayList<MediaVideoItem>();
        for (String address : lines) {
            VideoMedia line = new VideoMedia();
            line.address = address;
            obj.list.add(line);
        }
        return obj;
    }

    /**
     * countDown is in seconds, since the start-ad label begins at 3 for a value of 3. isVideo
     * decides whether the ad shows in the image view or in adVideoView.
     */
    private static Ad ad(String url, String link, int seconds, boolean video) {
        Ad ad = new Ad();
        ad.url = url;
        ad.linkUrl = link;
        ad.countDown = seconds;
        ad.isVideo = video;
        return ad;
    }

    /**
     * Carries only what the programme list shows and the click reports: a name and start and end
     * times as strings.
     */
    private static MediaProgramItem programme(final String name, final String start, final String end) {
        return new MediaProgramItem() {
            public String getName() { return name; }
            public String getStarttime() { return start; }
            public String getEndtime() { return end; }
        };
    }

    @Test
    public void playsListPausesResumesSeeksAndMovesToTheNextLineOnFailure() {
        // The first line is not playable, so the test expects one error0. The player then moves to
        // A, the second line of the same object, and still reports index 0 because the object has
        // not changed.
        player.addMediaObjs(media("broken-line", A));
        player.addMediaObjs(media(B));
        player.playVideobj(0);
        idle(100);
        // the first line fails once; completion moves on to the second line, which plays
        assertEquals("[error0, prepared0]", events.toString());
        assertEquals(A, player.getMediaItem().getAddress());
        assertTrue(player.isPlaying());
        assertFalse(shown(com.ixnevex.appfactory.R.id.tx_error_info));
        // After 5200 ms the play label reads 00:05 in whole seconds, and the total label of 01:00
        // shows A lasts 60 seconds.
        idle(5200);
        assertEquals("00:05", text(R.id.player_play_timelabel));
        assertEquals("01:00", text(R.id.player_totoal_timelabel));

        // The controller is shown before the toggle is clicked, as a user would need to see it.
        player.showControlerView();
        player.findViewById(R.id.toggleButton).performClick();
        assertFalse(player.isPlaying());
        assertTrue(shown(R.id.play_center_btn));
        // Three paused seconds leave the position at 5.
        idle(3000);
        assertEquals(5, player.getcurrentPlayPosition());
        player.resume();
        assertTrue(player.isPlaying());
        // seek takes seconds. 600 ms later both the position and the label read 40, and the seek
        // is recorded as seek0.
        player.seek(40);
        idle(600);
        assertEquals(40, player.getcurrentPlayPosition());
        assertEquals("00:40", text(R.id.player_play_timelabel));
        // 20000 ms from 40 passes the 60-second end, so complete0 is recorded and the repeat
        // button is shown.
        idle(20000);
        assertEquals("[error0, prepared0, pause0, resume0, seek0, complete0]", events.toString());
        assertTrue(shown(R.id.repeat_center_btn));

        // the next object of the list, started as the live screen does
        player.setBegin(true);
        player.playVideobj(1);
        idle(100);
        assertEquals(B, player.getMediaItem().getAddress());
        assertTrue(player.isPlaying());
        assertTrue(events.toString(), events.toString().endsWith("complete0, prepared1]"));
    }

    @Test
    public void nextPlaysTheNextObjectAndAGivenUrlPlaysThatUrl() {
        player.addMediaObjs(media(A));
        player.addMediaObjs(media(B));
        player.playVideobj(0);
        idle(100);
        // playnext moves from object 0 to object 1, reported as prepared1.
        player.playnext();
        idle(100);
        assertEquals(B, player.getMediaItem().getAddress());
        assertTrue(events.toString(), events.toString().endsWith("prepared1]"));

        // a url handed over while B plays (as the album screen does) is played, B is not resumed
        player.play(A);
        idle(100);
        assertTrue(events.toString(), events.toString().endsWith("prepared2]"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void startAdCountsDownThenProgrammePlaysWithPauseAndEndAds() {
        final List<String> ads = new ArrayList<String>();
        player.setAdPlayListener(new AdPlayListener() {
            // Each entry is the ad type plus " last" when end is true. The expected lists hold one
            // completion per single-ad list, always with end true.
            public void adComplete(boolean end, ADType type) { ads.add(type + (end ? " last" : "")); }
        });
        player.setAdCliclkListenter(new AdCliclkListenter() {
            public void OnAdCliclkListenter(String link, boolean isVideo, AdItem item) { ads.add("tap " + link); }
        });
        List<Ad> start = new ArrayList<Ad>();
        start.add(ad("http://127.0.0.1:18080/ad/start.jpg", "http://ad.example/start", 3, false));
        // One image start ad with a 3-second countdown; the end ad is a video with a 2-second
        // countdown.
        player.addAdstartItem(start);
        List<Ad> end = new ArrayList<Ad>();
        end.add(ad("http://127.0.0.1:18080/ad/end.mp4", "http://ad.example/end", 2, true));
        player.addAdEndItem(end);
        player.addMediaObjs(media(A));
        player.playVideobj(0);
        idle(10);
        // the image ad first, counting down; the programme waits
        assertTrue(shown(R.id.ad_image));
        // The label counts down whole seconds, from 3 at start to 2 after 1000 ms, while the
        // programme stays unplayed.
        assertEquals("广告 3 秒", text(R.id.video_ad_timetext));
        assertFalse(player.isPlaying());
        idle(1000);
        assertEquals("广告 2 秒", text(R.id.video_ad_timetext));
        // The click reports the start ad's link without ending the countdown. The further 2500 ms
        // passes the 3 seconds, after which the image and label hide, START_AD is reported and the
        // programme is prepared as prepared0.
        player.findViewById(R.id.ad_image).performClick();
        idle(2500);
        assertFalse(shown(R.id.ad_image));
        assertFalse(shown(R.id.video_ad_timetext));
        assertTrue(player.isPlaying());
        assertEquals("[tap http://ad.example/start, START_AD last]", ads.toString());
        assertEquals("[prepared0]", events.toString());

        // the pause ad the app shows when told of the pause; tapping it reports its link
        player.pause();
        // The test shows the pause ad itself after pausing; resume is expected to hide it again.
        player.showAdPausevertiseView(ad("http://127.0.0.1:18080/ad/pause.jpg", "http://ad.example/pause", 5, false));
        assertTrue(shown(R.id.ad_image));
        player.findViewById(R.id.ad_image).performClick();
        player.resume();
        assertFalse(shown(R.id.ad_image));
        assertTrue(player.isPlaying());

        // after the programme the end ad (a video) plays for its countdown
        player.seek(59);
        idle(1500);
        assertEquals("[prepared0, pause0, resume0, seek0, complete0]", events.toString());
        assertTrue(shown(R.id.video_ad_timetext));
        assertTrue(player.adVideoView.isPlay());
        // A tap on the player during the end ad reports its link. 2500 ms then passes its 2-second
        // countdown, END_AD is reported and the repeat button shows.
        tap();
        idle(2500);
        assertFalse(shown(R.id.video_ad_timetext));
        assertTrue(shown(R.id.repeat_center_btn));
        assertEquals("[tap http://ad.example/start, START_AD last, tap http://ad.example/pause, tap http://ad.example/end, END_AD last]", ads.toString());
    }

    @Test
    public void mobileNetworkAsksBeforePlayingAndContinueGoesOn() {
        // Switching to mobile before playVideobj makes the player show the continue button instead
        // of starting.
        network(ConnectivityManager.TYPE_MOBILE);
        player.addMediaObjs(media(A));
        player.playVideobj(0);
        idle(100);
        assertTrue(shown(R.id.playGoOn_Button));
        assertFalse(player.isPlaying());
        player.findViewById(R.id.playGoOn_Button).performClick();
        idle(100);
        assertFalse(shown(R.id.playGoOn_Button));
        assertTrue(player.isPlaying());

        // Wi-Fi lost while playing: stopped behind the notice, "continue" goes on where it was
        network(ConnectivityManager.TYPE_WIFI);
        idle(10000);
        network(ConnectivityManager.TYPE_MOBILE);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertTrue(shown(R.id.playGoOn_Button));
        assertFalse(player.isPlaying());
        // The 5000 ms behind the notice add nothing. About 10 seconds before the stop plus 1.5
        // after continuing gives 11 in whole seconds.
        idle(5000);
        player.findViewById(R.id.playGoOn_Button).performClick();
        idle(1500);
        assertTrue(player.isPlaying());
        assertEquals(11, player.getcurrentPlayPosition());
    }

    @Test
    public void programmeShareAndCollectButtonsReachTheirListeners() {
        final List<String> got = new ArrayList<String>();
        List<MediaProgramItem> today = new ArrayList<MediaProgramItem>();
        today.add(programme("早间新闻", "2020-01-01 07:00:00", "2020-01-01 08:00:00"));
        today.add(programme("午间新闻", "2020-01-01 12:00:00", "2020-01-01 12:30:00"));
        // A list of days, each mapping a day label to its programmes; here one day with two
        // programmes.
        HashMap<String, List<? extends MediaProgramItem>> day = new HashMap<String, List<? extends MediaProgramItem>>();
        day.put("今天", today);
        ArrayList<HashMap<String, List<? extends MediaProgramItem>>> days = new ArrayList<HashMap<String, List<? extends MediaProgramItem>>>();
        days.add(day);
        player.addProgramListItem(days);
        // Enables the programme button that the test clicks later.
        player.setControlProgrammeEnable(true);
        player.setOnProgramClickListener(new ProgramClickListener() {
            public void onProgramClickListener(MediaProgramItem item, int group, int position) {
                got.add(item.getName() + " " + group + "/" + position);
            }
        });
        List<ShareItem> share = new ArrayList<ShareItem>();
        share.add(new ShareItem() {
            public String getTitle() { return "微信"; }
            public int getImgId() { return R.drawable.seek_back; }
        });
        player.setShareItemData(share);
        player.setShareOnItemClick(new ShareOnItemClick() {
            public void shareonItemClick(AdapterView<?> parent, View view, int position, long id) { got.add("share " + position); }
        });
        player.setonCollectionListener(new CollectionListener() {
            public void onCollection(boolean checked) { got.add("collect " + checked); }
        });
        player.showControlerView();

        player.findViewById(R.id.videoprogramme).performClick();
        assertTrue(shown(R.id.listview_videoprogramme));
        ExpandableListView list = (ExpandableListView) player.findViewById(R.id.listview_videoprogramme);
        // rows: the day, then its two programmes
        assertEquals(3, list.getAdapter().getCount());
        // Flat position 2 is the second programme: row 0 is the day header and row 1 the first
        // programme. It is reported as group 0, child 1, and the list hides after the click.
        list.performItemClick(null, 2, 2);
        assertFalse(shown(R.id.listview_videoprogramme));

        player.findViewById(R.id.btn_share).performClick();
        GridView grid = (GridView) player.findViewById(R.id.gridView);
        assertTrue(shown(R.id.gridView));
        // Position 0 is the only share item, reported as share 0; the grid hides after the click.
        grid.performItemClick(null, 0, 0);
        assertFalse(shown(R.id.gridView));

        // Two clicks toggle the collection state, reporting true and then false.
        player.findViewById(R.id.btn_Collection).performClick();
        player.findViewById(R.id.btn_Collection).performClick();
        assertEquals("[午间新闻 0/1, share 0, collect true, collect false]", got.toString());
    }

    @Test
    public void fullScreenButtonTogglesLandscapeAndTellsListeners() {
        player.showControlerView();
        // Going full screen requests landscape and is reported as fulltrue.
        player.findViewById(R.id.full_screen_btn).performClick();
        assertTrue(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // a double tap on the picture goes back
        tap();
        // 150 ms between the taps keeps them close enough to count as a double tap, which leaves
        // full screen, requests portrait and reports fullfalse.
        idle(150);
        tap();
        assertFalse(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("[fulltrue, fullfalse]", events.toString());
    }
}
