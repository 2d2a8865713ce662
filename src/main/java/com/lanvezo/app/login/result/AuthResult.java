/*
 * Holds a code and message together with the AuthCallback they are delivered to.
 */
package com.lanvezo.app.login.result;

import com.lanvezo.app.login.callback.AuthCallback;

/** An auth check's outcome on its way to the caller's callback. */
public class AuthResult {
    public int code;
    public String message;
    public AuthCallback callback;
}
