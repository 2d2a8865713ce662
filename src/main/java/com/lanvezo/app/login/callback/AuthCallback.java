/*
 * Reports that authentication succeeded, or failed with a code and message.
 */
package com.lanvezo.app.login.callback;

/** The outcome of SdkLogic.requestAuth. */
public interface AuthCallback {
    void onSuccess();

    void onError(int code, String message);
}
