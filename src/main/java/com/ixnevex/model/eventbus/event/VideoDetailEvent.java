/*
 * Event with two payload types: D, the detail in the base data slot, and A, the ad data.
 */
package com.ixnevex.model.eventbus.event;

/**
 * 视频详情事件: GetDetail carries the request, ResultDetail the detail with its start ads in adData.
 */
public class VideoDetailEvent<A, D> extends BaseEvent<D> {
    public static final String GetDetail = "VideoDetailEvent.GetDetail";
    public static final String ResultDetail = "VideoDetailEvent.ResultDetail";

    public A adData;

    public VideoDetailEvent(Object type) {
        super(type);
    }
}
