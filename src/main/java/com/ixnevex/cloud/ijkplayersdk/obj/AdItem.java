/*
 * Read-only view of one ad's media address, tap target, duration and whether it can be skipped.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One player ad: an image or a video shown before/after the programme or while it is paused.
 */
public interface AdItem {

    /**
     * Image or video address.
     */
    String getUrl();

    /**
     * Page opened when the ad is tapped; may be empty.
     */
    String getLinkUrl();

    /**
     * How long the ad is shown, in seconds.
     */
    int getCountDown();

    /**
     * Whether the viewer may close the ad before its time is up.
     */
    boolean getCanClose();

    /**
     * True sends the ad to AdVideoView's own player; false sends it to the player's image-ad view.
     */
    boolean getIsVideo();
}
