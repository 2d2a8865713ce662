/*
 * Event with a payload of type T plus an otherData mark, which a requester uses to pick its own
 * result off the bus.
 */
package com.ixnevex.model.eventbus.event;

/**
 * 详情页广告事件: INVOKE_DETAIL carries the position id, RESULT_DETAIL the ad result.
 */
public class AdEvent<T> extends BaseEvent<T> {
    /**
     * the requester's mark, handed back unchanged with the result
     */
    public Object otherData;

    public AdEvent(Object type, T data) {
        super(type, data);
    }

    public enum AdEventType {
        INVOKE_DETAIL, RESULT_DETAIL
    }
}
