/*
 * Mutable record of one grid entry. ShareGridDataUtil edits it in place, and the share window's
 * adapter draws it.
 */
package com.ixnevex.umeng_social_sdk_res_lib.model;

/**
 * One entry of the share grid. label is the action the entry stands for now (one of the
 * ShareGridDataUtil names); key is the name it was created under, so an entry keeps its place
 * when its label switches, e.g. Collection → CancelCollection.
 */
public class ShareGridItem {
    public String key;
    public String label;
    /**
     * text to show, a string resource
     */
    public int name;
    /**
     * picture to show, a drawable resource
     */
    public int icon;
    /**
     * count shown on the entry (likes), -1 for none
     */
    public int badgeNum = -1;
    /**
     * colour of the count, 0 for the default
     */
    public int badgeColor;
    /**
     * entry is in its on state (liked)
     */
    public boolean checked;

    /**
     * A new entry starts with label equal to key, no count shown and not checked.
     */
    public ShareGridItem(String key, int name, int icon) {
        this.key = key;
        this.label = key;
        this.name = name;
        this.icon = icon;
    }
}
