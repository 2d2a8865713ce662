/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.torvarex.bstplayer.player;

import android.util.Log;

/** The BST player's log (tag "bstplayer"). */
public class LogUtil {
    private static final String TAG = "bstplayer";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
