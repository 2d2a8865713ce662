/*
 * Event whose type is PauseAd or EndAd, and whose mark ties the delivered ads to their video.
 */
package com.ixnevex.model.eventbus.event;

/**
 * 视频广告事件: the pause or end ads of the video the mark belongs to.
 */
public class VideoAdEvent<T> extends BaseEvent<T> {
    public static final String PauseAd = "VideoAdEvent.PauseAd";
    public static final String EndAd = "VideoAdEvent.EndAd";

    public Object mark;

    public VideoAdEvent(Object type) {
        super(type);
    }
}
