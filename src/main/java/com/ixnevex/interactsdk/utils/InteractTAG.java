/*
 * Holds the one tag string used by the interact module's log calls.
 */
package com.ixnevex.interactsdk.utils;

/**
 * Log tag of the interact module.
 */
public class InteractTAG {
    public static final String TAG = "InteractSDK";
}
