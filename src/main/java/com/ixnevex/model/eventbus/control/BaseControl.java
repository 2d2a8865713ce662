/*
 * Takes a control off the default EventBus; the isRegistered check lets dispose be called whether
 * or not the control is still registered.
 */
package com.ixnevex.model.eventbus.control;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the EventBus controls: each registers itself for one request, and dispose() takes it off
 * the bus when the screen goes away before the answer comes.
 */
public class BaseControl {

    public void dispose() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
