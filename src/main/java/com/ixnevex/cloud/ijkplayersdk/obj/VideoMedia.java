/*
 * Plain holder for one video source; quality starts empty and address stays null until assigned.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

public class VideoMedia implements MediaVideoItem {
    public String address; // 播放地址
    public String quality = ""; // 本地默认清晰度为空

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getQuality() {
        return quality;
    }
}
