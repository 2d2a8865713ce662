/*
 * Creates ijkplayer instances with the options this player relies on and opens their sources with
 * shared request headers. Call createPlayer first. setDataSource then adds the static User-Agent
 * and, when an app string resource turns it on, a Referer header.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.cloud.ijkplayer.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Builds the ijkplayer instances of the audio player and the video ads, and opens their sources
 * with the headers the app is configured for.
 */
public class MediaPlayerFactory {

    /**
     * User-Agent sent with every stream request; null keeps the player's own (VideoPlayer.setUserAgent).
     */
    public static String mUserAgent;

    public static IjkMediaPlayer createPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        // 1 = format options, 4 = player options
        player.setOption(1, "http-detect-range-support", 0);
        // Playback begins by itself once prepared, so callers only call prepareAsync and never
        // start.
        player.setOption(4, "start-on-prepared", 1);
        return player;
    }

    /**
     * setDataSource with the User-Agent above and, when open_video_refere is "1", the configured
     * Referer.
     */
    public static void setDataSource(Context context, IjkMediaPlayer player, String url) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        // A null or empty User-Agent adds no header, which leaves the player's own.
        if (!TextUtils.isEmpty(mUserAgent)) {
            headers.put("User-Agent", mUserAgent);
        }
        // The flag must be exactly the text "1"; any other value sends no Referer.
        if ("1".equals(context.getResources().getString(R.string.open_video_refere))) {
            headers.put("Referer", context.getResources().getString(R.string.video_referer_key));
        }
        player.setDataSource(url, headers);
    }
}
