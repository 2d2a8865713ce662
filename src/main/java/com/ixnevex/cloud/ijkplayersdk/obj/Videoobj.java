/*
 * Mutable video entry backed by public fields; only the source list, json file and ids vary, while
 * duration, title, ad flag and link return fixed values.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

import java.util.List;

public class Videoobj implements MediaVideoObj {
    public List<MediaVideoItem> list; // 播放地址
    public String jsonfile;
    public String sId;
    public String vId;

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public <T extends MediaVideoItem> List<T> getMediaItem() {
        // The cast is unchecked: the caller picks T, so reading an element as a different subtype
        // fails at runtime.
        return (List<T>) list;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean getisAd() {
        return false;
    }

    @Override
    public String getLinkUrl() {
        return null;
    }

    @Override
    public String getJsonfile() {
        return jsonfile;
    }

    @Override
    public String getSId() {
        return sId;
    }

    @Override
    public String getVId() {
        return vId;
    }
}
