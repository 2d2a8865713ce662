/*
 * Implements every VideoPlayerListener callback with an empty body. A listener can extend it and
 * override only the events it needs. Each callback receives currentMediaIndex, naming the media
 * item the event concerns.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;

/**
 * VideoPlayerListener 的空实现，使用方只重写关心的事件
 */
public class VideoPlayerListenerImpl implements VideoPlayerListener {

    @Override
    public void onError(int currentMediaIndex, int what, int extra) {
    }

    @Override
    public void onstop(int currentMediaIndex) {
    }

    @Override
    public void onPrepared(int currentMediaIndex) {
    }

    @Override
    public void oncomplete(int currentMediaIndex) {
    }

    @Override
    public void onSeekComplete(int currentMediaIndex) {
    }

    @Override
    public void onstartBuffer(int currentMediaIndex) {
    }

    @Override
    public void onEndBuffer(int currentMediaIndex) {
    }

    @Override
    public void onPlayingBufferCache(int currentMediaIndex, int percent) {
    }

    @Override
    public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
    }

    @Override
    public void onpause(int currentMediaIndex) {
    }

    @Override
    public void onResume(int currentMediaIndex) {
    }
}
