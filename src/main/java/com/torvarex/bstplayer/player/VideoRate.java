/*
 * Holds one playback-speed choice as four public, mutable fields that the constructor sets
 * together. Nothing here checks them, so any rate, label, tag or index is accepted.
 */
package com.torvarex.bstplayer.player;

/**
 * One playback speed the player offers: the factor (1.0 = normal), its label (e.g. "1.0X"), a
 * tag of the app's own and its index in the list.
 */
public class VideoRate {
    public float rate;
    public String name;
    public String tag;
    public int index;

    public VideoRate(float rate, String name, String tag, int index) {
        this.rate = rate;
        this.name = name;
        this.tag = tag;
        this.index = index;
    }
}
