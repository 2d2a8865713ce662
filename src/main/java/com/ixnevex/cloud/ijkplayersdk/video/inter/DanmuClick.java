package com.ixnevex.cloud.ijkplayersdk.video.inter;

/**
 * Told when the barrage (弹幕) button of the player's top bar is tapped.
 */
public interface DanmuClick {

    /**
     * @param isOpen whether barrage is switched on after the tap
     */
    void onDanmuClick(boolean isOpen);
}
