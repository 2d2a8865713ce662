/*
 * A two-way outcome, where onReady carries the login level.
 */
package com.lanvezo.app.login.callback;

/** Told whether the SDK may serve (onReady with the login level) or not. */
public interface LoginCallback {
    void onFailed();

    void onReady(int loginState);
}
