/*
 * Pairs a programme's vid and its RateInfo stream list with the RateCallback that receives them.
 */
package com.lanvezo.app.login.result;

import com.lanvezo.app.login.RateInfo;
import com.lanvezo.app.login.callback.RateCallback;

import java.util.ArrayList;

/** The streams of a programme on their way to the caller's callback. */
public class RateResult {
    public String vid;
    public ArrayList<RateInfo> rates;
    public RateCallback callback;
}
