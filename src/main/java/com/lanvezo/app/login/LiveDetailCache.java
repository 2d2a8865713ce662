/*
 * A cache entry for a live channel. time lets readers judge how old playUrl and episodes are.
 */
package com.lanvezo.app.login;

import java.util.HashMap;

/**
 * A live channel's detail as fetched at time: its play url and its time-shift episodes.
 */
public class LiveDetailCache {
    public long time;
    public String playUrl;
    public HashMap<String, String> episodes;

    /** Takes the newer fetch's values, keeping this object for those who hold it. */
    public void update(LiveDetailCache newer) {
        // The episodes map is shared with newer, not copied, so later changes to either map show
        // in both.
        time = newer.time;
        playUrl = newer.playUrl;
        episodes = newer.episodes;
    }
}
