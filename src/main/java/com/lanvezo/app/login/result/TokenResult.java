/*
 * Carries a login's code, message and user id to the waiting TokenCallback.
 */
package com.lanvezo.app.login.result;

import com.lanvezo.app.login.callback.TokenCallback;

/** A login's outcome on its way to the caller's callback. */
public class TokenResult {
    public int code;
    public String message;
    public String userId;
    public TokenCallback callback;
}
