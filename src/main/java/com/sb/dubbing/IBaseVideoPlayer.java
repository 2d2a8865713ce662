/*
 * The player operations the holder relies on: reading the stream address, setting or clearing the
 * drawing surface, and starting playback.
 */
package com.sb.dubbing;

import android.view.Surface;

public interface IBaseVideoPlayer {
    String getStreamAddress();

    int getVideoOrginWidth();

    int getVideoOrginHeight();

    void setSurface(Surface surface);

    void play(String url);

    void pause();

    void stop();
}
