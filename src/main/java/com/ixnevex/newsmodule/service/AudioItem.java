/*
 * Wraps one stream URL as a MediaMusicItem for MusicPlayer's queue, always reporting zero
 * duration.
 */
package com.ixnevex.newsmodule.service;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

public class AudioItem implements MediaMusicItem {

    public String url;
    @Override
    public String getAddress() {
        return url;
    }

    @Override
    public int getDuration() {
        return 0;
    }
}
