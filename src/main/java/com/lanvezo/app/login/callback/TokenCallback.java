/*
 * The login outcome: the user id on success, otherwise a code and message.
 */
package com.lanvezo.app.login.callback;

/** The outcome of SdkLogic.requestLogin. */
public interface TokenCallback {
    void onSuccess(String userId);

    void onError(int code, String message);
}
