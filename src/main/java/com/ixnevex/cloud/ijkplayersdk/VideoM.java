/*
 * Mutable holder whose public address and quality fields are returned unchanged by the
 * MediaVideoItem getters.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;

public class VideoM implements MediaVideoItem {
    public String address;
    public String Quality;
    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getQuality() {
        return Quality;
    }
}
