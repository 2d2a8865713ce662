package com.lanvezo.app.login.callback;

/** The streams of an on-demand programme (SdkLogic.requestRates): the same answer as a channel's. */
public interface RateCallback extends RateListCallback {
}
