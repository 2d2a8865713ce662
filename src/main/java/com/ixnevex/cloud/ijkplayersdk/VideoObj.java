/*
 * A MediaVideoObj whose only variable part is the public item list; duration, title, ad flag,
 * link, JSON file address and both ids are fixed values. The list must be assigned before
 * getMediaItem is used.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoObj;

import java.util.List;

public class VideoObj implements MediaVideoObj {
    public List<MediaVideoItem> list;
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public <T extends MediaVideoItem> List<T> getMediaItem() {
        // Unchecked cast: the caller's T is not verified, so elements of another type fail with
        // ClassCastException only when read.
        return (List<T>) list;
    }

    @Override
    public String getTitle() {
        return "你最好了";
    }

    @Override
    public boolean getisAd() {
        return true;
    }

    @Override
    public String getLinkUrl() {
        return "https://www.baidu.com/";
    }

    @Override
    public String getJsonfile() {
        return "http://203.0.113.10:8080/barrage/site/testcszd/vod/barrage/2016/04/28/7c6ae5112d824c7d911e297a5b3c8f99.json";
    }

    @Override
    public String getSId() {
        return "878";
    }

    @Override
    public String getVId() {
        return "7c6ae5112d824c7d911e297a5b3c8f99";
    }
}
