/*
 * Spinner-and-text waiting dialog. The constructor strips the title, inflates the layout and keeps
 * its text view, so subclasses can call updateText right after super.
 */
package com.ixnevex.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.ixnevex.reslib.R;

/**
 * Small waiting dialog: a spinner and one line of text, e.g. "logging in...".
 */
public class SimpleDialog extends Dialog {

    protected TextView textView;

    public SimpleDialog(Context context) {
        super(context);
        // The title feature has to be dropped before setContentView, because the platform refuses
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coreviews_simple_dialog);
        // A transparent window background leaves only the layout's own shape visible around the
        // spinner.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textView = (TextView) findViewById(R.id.coreviews_simple_dialog_text);
    }

    /**
     * Sets the text shown next to the spinner.
     */
    public void updateText(int resId) {
        textView.setText(resId);
    }
}
