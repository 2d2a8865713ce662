/*
 * Holds one player ad as four plain fields set and read through accessors; nothing here checks the
 * values, so a missing src or a time of zero passes through unchanged.
 */
package com.ixnevex.model.news;

/**
 * 播放器广告 (returnData.data[] of the player ad reply): src the picture or video, href the link,
 * type 3 a video, time the seconds it shows.
 */
public class AdvItem {

    protected String src;
    protected String href;
    protected int type;
    protected int time;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
