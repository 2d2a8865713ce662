/*
 * Like EpisodeCallback, but it delivers the episode's streams. tid, day and time are echoed so the
 * caller can match each answer to its request.
 */
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.RateInfo;

import java.util.ArrayList;

/** The streams of a time-shift episode (SdkLogic.requestEpisodeRate), or why there are none. */
public interface EpisodeRateCallback {
    void onSuccess(String tid, String day, String time, ArrayList<RateInfo> rates);

    void onError(String tid, String day, String time, int code, String message);
}
