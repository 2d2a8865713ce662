/*
 * Runs a start or end ad sequence for VideoPlayer one item at a time. addAdVideoItem loads the
 * list and resets the position. PlayAdVideo(index) shows one item, and each ending goes through
 * AdVideoPlayListener, which calls playNextAd until the last item. Video items get a fresh
 * ijkplayer drawn on the shared surface. While one plays, a main-thread task polls its position
 * every 500 ms to refresh the sequence countdown and to cut the ad at its limit. Image items are
 * handed to VideoPlayer's image-ad view.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.untils.AdVideoPlayListener;
import com.ixnevex.cloud.ijkplayersdk.untils.MediaPlayerFactory;
import com.ixnevex.cloud.ijkplayersdk.video.control.ControlBarViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.control.LoadingViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.view.VideoAdControl;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the start/end ad sequence of VideoPlayer: video ads with an ijkplayer of its own on the
 * player's surface (until they end or reach their countdown), image ads through the player's
 * image-ad view and countdown. Not a view itself: it draws on VideoPlayer's surface and overlays.
 */
public class AdVideoView {

    private static final String TAG = "AdVideoView";
    /**
     * Milliseconds between position polls while a video ad plays.
     */
    private static final int UPDATE_INTERVAL = 500;

    private final Context context;
    private VideoPlayer player;
    private LoadingViewControl loadingViewControl;
    private VideoAdControl videoAdControl;
    // VideoPlayer hands this over before it has built its control bar, so it stays null; the
    // control bar is reached through the player instead.
    private ControlBarViewControl controlBarViewControl;
    private AdVideoPlayListener videoAdListenter;
    private Surface surface;
    private IjkMediaPlayer adPlayer;
    /**
     * Items of the current sequence; addAdVideoItem refills the list and clearData empties it.
     */
    private final List<AdItem> adItems = new ArrayList<AdItem>();
    private boolean isStart;
    /**
     * -1 means no item has been shown yet; playNextAd adds one, so the first call after
     * addAdVideoItem shows index 0.
     */
    private int adIndex = -1;
    // seconds of the sequence's ads before the current one
    private int playedTime;
    /**
     * Set in onPrepared and cleared in releasePlayer; it gates start and the poller so neither
     * drives a player that is not yet ready.
     */
    private boolean isPrepared;
    /**
     * Bound to the main looper, so updateTime always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdEventHandle eventHandle = new AdEventHandle();

    private final Runnable updateTask = new Runnable() {
        public void run() {
            updateTime();
        }
    };

    public AdVideoView(Context context) {
        this.context = context;
    }

    public void setloadingViewControl(LoadingViewControl loadingViewControl) {
        this.loadingViewControl = loadingViewControl;
    }

    public void setVideoAdControl(VideoAdControl videoAdControl) {
        this.videoAdControl = videoAdControl;
    }

    public void setVideoPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void setControlBarViewControl(ControlBarViewControl controlBarViewControl) {
        this.controlBarViewControl = controlBarViewControl;
    }

    public void setVideoAdListenter(AdVideoPlayListener listener) {
        this.videoAdListenter = listener;
    }

    /**
     * The player's surface (null while it has none); a playing ad moves onto it.
     */
    public void setSurfaceHolder(Surface surface) {
        this.surface = surface;
        // A player created later picks the surface up in PlayAdVideo, so only a live player is
        // switched here.
        if (adPlayer != null) {
            adPlayer.setSurface(surface);
        }
    }

    /**
     * An ad sequence begins: the ad controls replace the title and the bottom bar.
     */
    public void show() {
        player.showAdcontrolview();
        player.showAdTime();
    }

    /**
     * The sequence is over (or none has begun): no more countdown updates.
     */
    public void hide() {
        stopUpate();
    }

    /**
     * Copies the items into this object's own list, so later changes to the caller's list do not
     * reach the sequence.
     */
    public void addAdVideoItem(List<? extends AdItem> items, boolean isStart) {
        adItems.clear();
        adItems.addAll(items);
        this.isStart = isStart;
        adIndex = -1;
        playedTime = 0;
    }

    /**
     * Shows the ad at index of the sequence.
     */
    public void PlayAdVideo(int index) {
        // An out-of-range index does nothing and leaves any current ad untouched.
        if (index < 0 || index >= adItems.size()) {
            return;
        }
        // Any previous ad player is freed first, so at most one ad player exists at a time.
        releasePlayer();
        playedTime = 0;
        // Elapsed time is the sum of the earlier countdowns: countdowns 5, 10 and 15 with index 2
        // give 15 s already played.
        for (int i = 0; i < index; i++) {
            playedTime += adItems.get(i).getCountDown();
        }
        adIndex = index;
        AdItem item = adItems.get(index);
        // Decides whether the end of this item continues the sequence or finishes it.
        boolean isLast = index == adItems.size() - 1;
        // Image ads stop here: VideoPlayer shows them, and their end reaches AdImageListener, not
        // adEnd.
        if (!item.getIsVideo()) {
            player.showAdImagevertiseView(item, isStart, isLast);
            player.sendAdImageMsg();
            return;
        }
        player.showVideoAdItem(item, isStart);
        player.showAdcontrolview();
        videoAdControl.setIsVideoAd(true);
        videoAdControl.setAdItem(item);
        videoAdControl.setLinkUrl(item.getLinkUrl());
        // Shows the sequence's elapsed time before the player is ready; the poller takes over
        // after onPrepared.
        videoAdControl.updateVideoTimeLabel(playedTime, player.adTotalTime);
        // The loading view stays up until onPrepared or adEnd hides it.
        loadingViewControl.showLoadingView(false);
        adPlayer = MediaPlayerFactory.createPlayer();
        adPlayer.setOnPreparedListener(eventHandle);
        adPlayer.setOnCompletionListener(eventHandle);
        adPlayer.setOnErrorListener(eventHandle);
        adPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        adPlayer.setScreenOnWhilePlaying(true);
        try {
            MediaPlayerFactory.setDataSource(context, adPlayer, item.getUrl());
            // The surface may still be null here; setSurfaceHolder attaches it once it exists.
            adPlayer.setSurface(surface);
            // Preparation is asynchronous. The factory's start-on-prepared option starts playback,
            // and onPrepared starts the poller.
            adPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "ad " + item.getUrl() + " failed: " + e);
            adEnd();
        }
    }

    public void playNextAd() {
        PlayAdVideo(adIndex + 1);
    }

    // The current video ad is over: on with the sequence.
    private void adEnd() {
        // Polling stops and the player is freed before the listener runs, because the listener may
        // start the next ad at once through playNextAd.
        stopUpate();
        releasePlayer();
        loadingViewControl.hideLoadingView();
        if (videoAdListenter != null) {
            // Tells the listener whether the item that just ended was the last one, which decides
            // between the next ad and leaving the sequence.
            videoAdListenter.onAdVideoEnd(isStart, adIndex == adItems.size() - 1);
        }
    }

    /**
     * Reposts itself every 500 ms while the ad runs; a released or unprepared player, or reaching
     * the countdown, ends the chain.
     */
    private void updateTime() {
        if (adPlayer == null || !isPrepared) {
            return;
        }
        AdItem item = adItems.get(adIndex);
        // Whole seconds, truncated: 4900 ms counts as 4.
        int position = (int) (adPlayer.getCurrentPosition() / 1000);
        // Shows the sequence time, for example 15 s of earlier ads plus 4 s gives 19, against
        // VideoPlayer's adTotalTime.
        videoAdControl.updateVideoTimeLabel(playedTime + position, player.adTotalTime);
        // A countdown of 0 or less sets no limit, and the ad runs until completion or error. A
        // countdown of 15 ends the ad at the first poll that reads 15 s.
        if (item.getCountDown() > 0 && position >= item.getCountDown()) {
            adEnd();
            return;
        }
        handler.postDelayed(updateTask, UPDATE_INTERVAL);
    }

    /**
     * Halts polling and frees the player but keeps the items and the index, so getAdItem still
     * reports the ad.
     */
    public void stop() {
        stopUpate();
        releasePlayer();
    }

    public boolean isPlay() {
        return adPlayer != null && adPlayer.isPlaying();
    }

    /**
     * Polling stops with the player, so the label freezes and the countdown cannot fire while
     * paused.
     */
    public void pause() {
        if (adPlayer != null) {
            adPlayer.pause();
        }
        stopUpate();
    }

    public boolean isPrePared() {
        return adPlayer != null && isPrepared;
    }

    public void resume() {
        start();
    }

    /**
     * Does nothing before preparation. stopUpate comes first so at most one poll chain runs.
     */
    public void start() {
        if (isPrePared()) {
            adPlayer.start();
            stopUpate();
            handler.post(updateTask);
        }
    }

    /**
     * The ad being shown, or null when none is.
     */
    public AdItem getAdItem() {
        if (adIndex >= 0 && adIndex < adItems.size()) {
            return adItems.get(adIndex);
        }
        return null;
    }

    public void stopUpate() {
        handler.removeCallbacks(updateTask);
    }

    /**
     * Frees the player's surface for the programme.
     */
    public void disposeAdVideoTexture() {
        stop();
    }

    /**
     * Ends playback and forgets the sequence; getAdItem returns null afterwards.
     */
    public void clearData() {
        stop();
        adItems.clear();
        adIndex = -1;
        playedTime = 0;
    }

    /**
     * Always clears isPrepared, even with no player, so readiness never carries over to the next
     * ad.
     */
    private void releasePlayer() {
        if (adPlayer != null) {
            adPlayer.setSurface(null);
            adPlayer.reset();
            adPlayer.release();
            adPlayer = null;
        }
        isPrepared = false;
    }

    /**
     * One listener object for all three player events, and every ending path funnels into adEnd.
     */
    private class AdEventHandle implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener {

        public void onPrepared(IMediaPlayer mp) {
            isPrepared = true;
            loadingViewControl.hideLoadingView();
            // Starts the poll chain that refreshes the label and enforces the countdown.
            handler.post(updateTask);
        }

        public void onCompletion(IMediaPlayer mp) {
            adEnd();
        }

        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e(TAG, "ad error " + what + "/" + extra);
            adEnd();
            // Returning true reports the error as handled.
            return true;
        }
    }
}
