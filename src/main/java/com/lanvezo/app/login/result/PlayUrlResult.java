/*
 * Pairs a channel's tid and play url with the PlayUrlCallback they are delivered to.
 */
package com.lanvezo.app.login.result;

import com.lanvezo.app.login.callback.PlayUrlCallback;

/** A channel's play url on its way to the caller's callback. */
public class PlayUrlResult {
    public String tid;
    public String playUrl;
    public PlayUrlCallback callback;
}
