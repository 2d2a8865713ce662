/*
 * fastjson bean for one top-strip clip. content serves as the clip's title, videopath as its play
 * address and imagepath as its cover.
 */
package com.ixnevex.newsmodule.microlive;

/**
 * One clip of the micro-live's top player strip (fastjson bean): its title, video and cover image.
 */
public class LivesType3 {
    /**
     * A key missing from the reply leaves its field null.
     */
    private String content;
    private String videopath;
    private String imagepath;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
