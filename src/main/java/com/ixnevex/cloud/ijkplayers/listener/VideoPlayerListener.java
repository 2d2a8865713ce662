/*
 * Callback interface for video playback. Unlike PlayerListener it has no seek callback and carries
 * no positions, but it adds resume and full-screen toggling.
 */
package com.ixnevex.cloud.ijkplayers.listener;

/**
 * Playback events of VideoPlayer; every call carries the index of the media object being played.
 */
public interface VideoPlayerListener {

    void onError(int currentMediaIndex, int what, int extra);

    void onstop(int currentMediaIndex);

    void onPrepared(int currentMediaIndex);

    void oncomplete(int currentMediaIndex);

    void onSeekComplete(int currentMediaIndex);

    void onstartBuffer(int currentMediaIndex);

    void onEndBuffer(int currentMediaIndex);

    /**
     * @param percent buffered part of the stream, 0-100
     */
    void onPlayingBufferCache(int currentMediaIndex, int percent);

    void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen);

    void onpause(int currentMediaIndex);

    void onResume(int currentMediaIndex);
}
