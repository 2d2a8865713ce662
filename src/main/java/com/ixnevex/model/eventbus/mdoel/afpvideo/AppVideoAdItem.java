/*
 * Adapts a parsed creative to the player's AdItem interface: the parser fills the public fields
 * and the getters hand them to the player.
 */
package com.ixnevex.model.eventbus.mdoel.afpvideo;

import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;

import java.util.List;

/**
 * A VAST creative turned into a player ad (see AdvParse).
 */
public class AppVideoAdItem implements AdItem {
    /**
     * 曝光/播放监测
     */
    public List<Creative.Tracking> trackingList;
    public boolean isVideo;
    /**
     * 素材地址
     */
    public String resource;
    /**
     * 时长, seconds
     */
    public int duration;
    public String linkUrl;
    /**
     * 点击监测地址
     */
    public String clickTracking;
    public boolean canClose;

    @Override
    public String getUrl() {
        return resource;
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public int getCountDown() {
        // The countdown given to the player is the ad's duration in seconds.
        return duration;
    }

    @Override
    public boolean getCanClose() {
        return canClose;
    }

    @Override
    public boolean getIsVideo() {
        return isVideo;
    }
}
