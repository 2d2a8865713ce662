/*
 * Waiting dialog that reuses the spinner layout of SimpleDialog and swaps in the follow-wait text
 * when it is built.
 */
package com.ixnevex.reslib.view;

import android.content.Context;

import com.ixnevex.reslib.R;

/**
 * Waiting dialog shown while a follow / unfollow request runs.
 */
public class AttentionSimpleDialog extends SimpleDialog {

    public AttentionSimpleDialog(Context context) {
        super(context);
        updateText(R.string.coreviews_attention_wait);
    }
}
