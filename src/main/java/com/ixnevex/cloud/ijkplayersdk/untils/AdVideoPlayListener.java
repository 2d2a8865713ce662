/*
 * Bridges AdVideoView's end-of-video callback to the shared end-of-ad logic.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * Told by AdVideoView when a video ad has ended (played out, reached its countdown or failed);
 * goes on as after an image ad.
 */
public class AdVideoPlayListener extends AdImageListener {

    public AdVideoPlayListener(VideoPlayer player) {
        super(player);
    }

    /**
     * Both flags must be set before onTimeEnd, because that method reads them.
     */
    public void onAdVideoEnd(boolean isAdStart, boolean isLast) {
        setIsAdStart(isAdStart);
        setIsLast(isLast);
        onTimeEnd();
    }
}
