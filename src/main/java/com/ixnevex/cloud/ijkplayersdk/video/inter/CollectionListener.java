package com.ixnevex.cloud.ijkplayersdk.video.inter;

/**
 * Told when the collect button of the player's top bar is tapped.
 */
public interface CollectionListener {

    /**
     * @param isChecked the button's state after the tap
     */
    void onCollection(boolean isChecked);
}
