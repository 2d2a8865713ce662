/*
 * Pause-ad variant of the end-of-ad listener: onTimeEnd only hides the ad overlay and ignores both
 * sequence flags.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The pause ad was closed: it just goes away, the player stays paused.
 */
public class AdImagePauseListener extends AdImageListener {

    public AdImagePauseListener(VideoPlayer player) {
        super(player);
    }

    @Override
    public void onTimeEnd() {
        player.hideAdvertiseView();
    }
}
