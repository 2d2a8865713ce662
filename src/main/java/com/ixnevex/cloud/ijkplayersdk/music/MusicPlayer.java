/*
 * Keeps a queue of MediaMusicItem and one IjkMediaPlayer at a time. playIndex releases any old
 * player, creates a new one through MediaPlayerFactory, wires the private EventHandle as each of
 * its listeners and prepares asynchronously. isPrepared is the gate shared by start, seek,
 * position and duration: only onPrepared sets it, and stop, release and errors clear it.
 * EventHandle turns ijkplayer callbacks into PlayerListener calls tagged with currentIndex, and on
 * completion either replays the item or opens the next one.
 */
package com.ixnevex.cloud.ijkplayersdk.music;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;
import com.ixnevex.cloud.ijkplayersdk.untils.MediaPlayerFactory;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Audio-only player over ijkplayer: plays a queue of MediaMusicItem, one after another or the
 * same one again and again. Positions and durations are in milliseconds.
 */
public class MusicPlayer {

    private static final String TAG = "MusicPlayer";

    public enum PlayCode {
        /**
         * 顺序播放: go on with the next item of the queue, stop after the last
         */
        ORDER_PLAY,
        /**
         * 单曲循环: start the same item again when it ends
         */
        SINGLE_LOOP_PLAY
    }

    private final Context context;
    /**
     * Queue order is play order; currentIndex and every listener call refer to positions in this
     * list.
     */
    private final List<MediaMusicItem> mediaObjs = new ArrayList<MediaMusicItem>();
    private IjkMediaPlayer mediaPlayer;
    private PlayerListener playerListener;
    private PlayCode playCode = PlayCode.ORDER_PLAY;
    /**
     * Position of the item last opened. It is not adjusted when the queue changes, so play checks
     * it against the size.
     */
    private int currentIndex = 0;
    /**
     * The item currentIndex pointed to when it was opened. play compares it with the queue entry
     * to notice a changed queue, so an old player is not resumed for a new item.
     */
    private MediaMusicItem currentItem;
    private boolean isPrepared = false;
    /**
     * One handler instance is reused for every player this class creates.
     */
    private final EventHandle eventHandle = new EventHandle();

    public MusicPlayer(Context context) {
        this.context = context;
    }

    /**
     * The queue itself; callers may clear it before adding a new item.
     */
    public List<MediaMusicItem> getaddMediaObjs() {
        return mediaObjs;
    }

    public void addMediaObjs(MediaMusicItem item) {
        mediaObjs.add(item);
    }

    public void setPlayCode(PlayCode playCode) {
        this.playCode = playCode;
    }

    public void setOnPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * Goes on after a pause; otherwise opens the current item of the queue (the first one at the
     * start) and plays it.
     */
    public void play() {
        // Resumes only if the same object still sits at currentIndex. If the queue was cleared and
        // a new item added, mediaObjs.get(0) is not currentItem, so playIndex(0) opens the new
        // one.
        if (mediaPlayer != null && isPrepared && currentIndex < mediaObjs.size()
                && mediaObjs.get(currentIndex) == currentItem) {
            start();
            return;
        }
        // Wraps to the first item when the index is past the end, for example after the queue
        // shrank.
        if (currentIndex >= mediaObjs.size()) {
            currentIndex = 0;
        }
        playIndex(currentIndex);
    }

    private void playIndex(int index) {
        // Out-of-range indexes are ignored, so play on an empty queue does nothing.
        if (index < 0 || index >= mediaObjs.size()) {
            return;
        }
        currentIndex = index;
        currentItem = mediaObjs.get(index);
        // Releasing first keeps only one native player alive; it also clears isPrepared for the
        // new item.
        releasePlayer();
        mediaPlayer = MediaPlayerFactory.createPlayer();
        mediaPlayer.setOnPreparedListener(eventHandle);
        mediaPlayer.setOnCompletionListener(eventHandle);
        mediaPlayer.setOnBufferingUpdateListener(eventHandle);
        mediaPlayer.setOnSeekCompleteListener(eventHandle);
        mediaPlayer.setOnErrorListener(eventHandle);
        mediaPlayer.setOnInfoListener(eventHandle);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            MediaPlayerFactory.setDataSource(context, mediaPlayer, mediaObjs.get(index).getAddress());
            // The result arrives in EventHandle.onPrepared. Until then, start, seek, position and
            // duration are ignored or return 0.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + index + " failed: " + e);
            if (playerListener != null) {
                playerListener.onError(currentIndex, 1, 0);
            }
        }
    }

    public void start() {
        // A start before onPrepared is dropped, not remembered for later.
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // The listener hears about a pause only when playback was actually running.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (playerListener != null) {
                playerListener.onpause(currentIndex);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // The player object is kept but isPrepared is cleared, so a later play reopens the
            // current item through playIndex instead of resuming.
            mediaPlayer.stop();
            isPrepared = false;
            if (playerListener != null) {
                playerListener.onstop(currentIndex);
            }
        }
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset before it is released, and the field is nulled so no method
            // touches it afterwards.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }

    /**
     * @param position where to go, in milliseconds
     */
    public void seek(long position) {
        if (mediaPlayer != null && isPrepared) {
            if (playerListener != null) {
                // The listener gets the position from before the seek, because seekTo has not run
                // yet.
                playerListener.onSeek(currentIndex, getcurrentPlayPosition(), position);
            }
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Position in milliseconds; 0 before the item is prepared.
     */
    public long getcurrentPlayPosition() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Duration in milliseconds; 0 before the item is prepared and for live streams.
     */
    public long getDuration() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    private class EventHandle implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

        public void onPrepared(IMediaPlayer mp) {
            // The flag is set before the listener is told, so the listener can call start or seek
            // from inside onPrepared.
            isPrepared = true;
            if (playerListener != null) {
                playerListener.onPrepared(currentIndex);
            }
        }

        public void onCompletion(IMediaPlayer mp) {
            // The listener runs first and may release the player, which the null check below
            // detects.
            if (playerListener != null) {
                playerListener.oncomplete(currentIndex);
            }
            if (mediaPlayer == null) {
                // the listener released the player
                return;
            }
            if (playCode == PlayCode.SINGLE_LOOP_PLAY) {
                // Looping reuses the same prepared player, so onPrepared is not called again.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } else if (currentIndex + 1 < mediaObjs.size()) {
                playIndex(currentIndex + 1);
            }
        }

        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (playerListener != null) {
                playerListener.onPlayingBufferCache(currentIndex, percent);
            }
        }

        public void onSeekComplete(IMediaPlayer mp) {
            if (playerListener != null) {
                playerListener.onSeekComplete(currentIndex);
            }
        }

        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // After an error, start and seek are ignored until an item is opened again.
            isPrepared = false;
            if (playerListener != null) {
                playerListener.onError(currentIndex, what, extra);
            }
            // Returning true reports the error as handled by this class.
            return true;
        }

        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (playerListener == null) {
                return false;
            }
            // The code treats 701 as the start of buffering and 702 as its end; all other info
            // codes are ignored, and false is always returned.
            if (what == 701) {
                playerListener.onstartBuffer(currentIndex);
            } else if (what == 702) {
                playerListener.onEndBuffer(currentIndex);
            }
            return false;
        }
    }
}
