/*
 * Getter and setter bean that fastjson fills through its setters. Each setter name must therefore
 * match a key in the reply.
 */
package com.ixnevex.newsmodule.microlive;

import java.util.List;

/**
 * One post of a micro-live feed (fastjson bean): text, its images, an optional video, who posted it
 * and when ("yyyy-MM-dd HH:mm:ss").
 */
public class Lives {
    private String id;
    private String content;
    /**
     * Any key the reply leaves out keeps its field null, so image can be null, not just empty, for
     * a post without pictures.
     */
    private List<String> image;
    private String videopath;
    private String author;
    /**
     * time stays the string as received; nothing here parses it into a date.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
