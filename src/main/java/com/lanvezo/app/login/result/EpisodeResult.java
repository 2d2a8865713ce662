/*
 * Bundles an episode's tid, url, day and time with the EpisodeCallback that receives them.
 */
package com.lanvezo.app.login.result;

import com.lanvezo.app.login.callback.EpisodeCallback;

/** A time-shift episode's url on its way to the caller's callback. */
public class EpisodeResult {
    public String tid;
    public String url;
    public String day;
    public String time;
    public EpisodeCallback callback;
}
