/*
 * Both outcomes echo tid, so one callback can tell apart answers for several channels.
 */
package com.lanvezo.app.login.callback;

/** The outcome of SdkLogic.requestPlayUrlAsync. */
public interface PlayUrlCallback {
    void onSuccess(String tid, String playUrl);

    void onError(String tid, int code, String message);
}
