/*
 * Pairs a live channel's tid and its list of RateInfo streams with the RateListCallback they go
 * to.
 */
package com.lanvezo.app.login.result;

import com.lanvezo.app.login.RateInfo;
import com.lanvezo.app.login.callback.RateListCallback;

import java.util.ArrayList;

/** The streams of a live channel on their way to the caller's callback. */
public class RateListResult {
    public String tid;
    public ArrayList<RateInfo> rates;
    public RateListCallback callback;
}
