/*
 * Bundles an episode's tid, stream list, day and time with the EpisodeRateCallback that receives
 * them. All fields are public and start as null.
 */
package com.lanvezo.app.login.result;

import com.lanvezo.app.login.RateInfo;
import com.lanvezo.app.login.callback.EpisodeRateCallback;

import java.util.ArrayList;

/** The streams of a time-shift episode on their way to the caller's callback. */
public class EpisodeRateResult {
    public String tid;
    public ArrayList<RateInfo> rates;
    public String day;
    public String time;
    public EpisodeRateCallback callback;
}
