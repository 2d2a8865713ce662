/*
 * Carries no data, so its arrival alone is the signal.
 */
package com.ixnevex.model.eventbus.event;

/**
 * Posted whenever the login state may have changed; subscribers read the state themselves.
 */
public class LoginEvent {

    public LoginEvent() {
    }
}
