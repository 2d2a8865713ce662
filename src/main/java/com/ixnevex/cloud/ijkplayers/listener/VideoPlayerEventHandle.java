package com.ixnevex.cloud.ijkplayers.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All the callbacks of one ijkplayer instance in one object, so VideoPlayer can hand the same
 * handle to each of the player's setOn*Listener methods.
 */
public interface VideoPlayerEventHandle extends IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener {
}
