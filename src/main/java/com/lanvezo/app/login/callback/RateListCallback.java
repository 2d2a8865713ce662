/*
 * Both outcomes echo the id asked for. RateCallback reuses this interface unchanged for
 * programmes.
 */
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.RateInfo;

import java.util.ArrayList;

/** The streams of a programme or channel (SdkLogic.requestRateList), or why there are none. */
public interface RateListCallback {
    void onSuccess(String id, ArrayList<RateInfo> rates);

    void onError(String id, int code, String message);
}
