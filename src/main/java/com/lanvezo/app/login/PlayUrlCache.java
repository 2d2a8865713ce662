/*
 * Has the same shape and update rule as LiveDetailCache, but for a channel's play url.
 */
package com.lanvezo.app.login;

import java.util.HashMap;

/**
 * A channel's play url as fetched at time, with its time-shift episodes (key: the day's first five
 * characters, a space and the time; value: the episode's url) when the channel has any.
 */
public class PlayUrlCache {
    public long time;
    public String playUrl;
    public HashMap<String, String> episodes;

    /** Takes the newer fetch's values, keeping this object for those who hold it. */
    public void update(PlayUrlCache newer) {
        time = newer.time;
        playUrl = newer.playUrl;
        // The map itself is taken, not copied. time is overwritten too, so the entry then reads as
        // fetched when newer was.
        episodes = newer.episodes;
    }
}
