/*
 * Base class for EventBus events: an untyped type tag that handlers compare against constants to
 * choose their case, plus an optional payload of type T.
 */
package com.ixnevex.model.eventbus.event;

public class BaseEvent<T> {
    protected Object type;
    protected T data;

    public Object getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * With this constructor, data starts as null.
     */
    public BaseEvent(Object type) {
        this(type, null);
    }

    public BaseEvent(Object type, T data) {
        this.type = type;
        this.data = data;
    }

}
