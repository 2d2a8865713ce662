/*
 * Implements the player SDK's MediaVideoObj so one video can be handed to the player. Setters
 * store the duration, link, title, json file, ids and a list of VideoLineItem entries, and the
 * interface getters return them. Each VideoLineItem pairs a stream address with a quality label.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoObj;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayObj implements MediaVideoObj {

    /**
     * Starts empty rather than null, so getMediaItem returns a list even when setMediaItem is
     * never called. setMediaItem stores the given list itself, and getMediaItem hands back that
     * same object.
     */
    ArrayList<VideoLineItem> mediaItem = new ArrayList<VideoLineItem>();

    /**
     * Stays 0 until setDuration is called.
     */
    int duration = 0;

    boolean isAd = false;

    String linkUrl;
    String title;
    String jsonfile;
    String VID;
    String SID;

    public void setMediaItem(ArrayList<VideoLineItem> mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJsonfile(String jsonfile) {
        this.jsonfile = jsonfile;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    /**
     * Each instance describes one playable line of the video. Both values stay null until they are
     * set.
     */
    public static class VideoLineItem implements MediaVideoItem {
        String address;
        String quality;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public
        @Override
        String getAddress() {
            return address;
        }

        public
        @Override
        String getQuality() {
            return quality;
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public boolean getisAd() {
        return false;
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getJsonfile() {
        return jsonfile;
    }

    @Override
    public String getSId() {
        return SID;
    }

    @Override
    public String getVId() {
        return VID;
    }

    @Override
    public List<VideoLineItem> getMediaItem() {
        return mediaItem;
    }

}
