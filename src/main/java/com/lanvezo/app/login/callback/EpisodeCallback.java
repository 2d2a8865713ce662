/*
 * Both methods echo the channel, day and time asked for, so one callback can serve several
 * requests.
 */
package com.lanvezo.app.login.callback;

/** The url of a time-shift episode, or why there is none. */
public interface EpisodeCallback {
    void onSuccess(String tid, String day, String time, String url);

    void onError(String tid, String day, String time, int code, String message);
}
