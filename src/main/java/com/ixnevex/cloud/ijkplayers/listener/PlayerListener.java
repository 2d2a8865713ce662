/*
 * Set on MusicPlayer with setOnPlayerListener. MusicPlayer calls these methods from its ijkplayer
 * callbacks and from pause, stop and seek, always passing its currentIndex.
 */
package com.ixnevex.cloud.ijkplayers.listener;

/**
 * Playback events of MusicPlayer; the first argument is the index of the item being played.
 */
public interface PlayerListener {

    void onstop(int index);

    void onstartBuffer(int index);

    void onpause(int index);

    void oncomplete(int index);

    void onSeekComplete(int index);

    /**
     * @param from position before the seek, in milliseconds
     * @param to   position asked for, in milliseconds
     */
    void onSeek(int index, long from, long to);

    void onPrepared(int index);

    void onPlayingBufferCache(int index, int percent);

    /**
     * MusicPlayer also calls this itself when opening an item throws.
     */
    void onError(int index, int what, int extra);

    void onEndBuffer(int index);
}
