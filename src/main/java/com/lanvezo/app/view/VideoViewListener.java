/*
 * The callback set of VideoViewShell, which checks for a null listener before every call. Errors
 * and pauses are raised by the shell itself. Buffering, seek completion and playback completion
 * pass through from ijkplayer.
 */
package com.lanvezo.app.view;

/**
 * What a VideoViewShell tells its app, on the main thread. The ad events come only with ads,
 * which this player is not given.
 */
public interface VideoViewListener {
    /** The stream is ready and plays; duration in ms (0 for live), video size in pixels. */
    void onPrepared(long duration, int width, int height);

    void onBufferStart();

    void onBufferEnd();

    void onCompletion();

    /** @return true when the app handled the error; otherwise the view stops */
    boolean onError(int what, int extra);

    boolean onNetStreamingReport(int downloadRate);

    void onSeekComplete();

    /** A tap on the video. */
    void onPlayerClick();

    void onAdBegin();

    void onCloseBtnShow();

    void onAdEnd();

    /**
     * The percent is passed on as ijkplayer reports it.
     */
    void onBufferingUpdate(int percent);

    /** Playback was paused. */
    void onPaused();

    void onAdCountDown(int count);

    void onPausingAdShow(boolean adShow);

    void onAdCancel();

    void onPausingAdCloseButtonClick();

    void onPreAdClick();

    void onPauseAdClick();
}
