/*
 * Adds getChannel as a wrapper over the inherited getChannelCode. Everything else is inherited
 * unchanged.
 */
package com.lanvezo.app.api;

/**
 * The reporters' name for the player back-end's client: the same client as
 * {@link com.lanvezo.app.net.ApiClient}.
 */
public class ApiClient extends com.lanvezo.app.net.ApiClient {

    /** The channel this app is known by at the back-end. */
    public static String getChannel() {
        return getChannelCode();
    }
}
