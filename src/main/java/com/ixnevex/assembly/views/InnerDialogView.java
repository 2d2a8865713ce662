/*
 * Inflates its layout into a full-size FrameLayout and lives as a child of the page it covers:
 * attachView adds it and dismiss removes it. The buttons only report to dialogListener and never
 * dismiss, so the listener has to call dismiss itself. With no listener a tap does nothing.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

/**
 * Dialog drawn as a view over a page (attachView) instead of in its own window: a dimmed cover
 * with a title, a message and okay / cancel buttons reported to dialogListener.
 */
public class InnerDialogView extends FrameLayout implements View.OnClickListener {

    /**
     * Public so callers assign it directly; may stay null.
     */
    public InnerDialogListener dialogListener;

    protected TextView titleView;
    protected TextView contentView;
    protected TextView okayButton;
    protected TextView cancelButton;

    public InnerDialogView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.coreviews_inner_dialog, this, true);
        titleView = (TextView) findViewById(R.id.coreviews_inner_dialog_title);
        contentView = (TextView) findViewById(R.id.coreviews_inner_dialog_content);
        okayButton = (TextView) findViewById(R.id.coreviews_inner_dialog_okay);
        cancelButton = (TextView) findViewById(R.id.coreviews_inner_dialog_cancel);
        okayButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The cover takes every touch, so the page below cannot be used while it shows.
        setClickable(true);
    }

    /**
     * Shows the dialog on top of the parent's other children.
     */
    public void attachView(ViewGroup parent) {
        // A view can have only one parent, so it leaves any earlier one first; calling attachView
        // again just moves it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Moves it to the end of the child order so it is drawn over its siblings.
        bringToFront();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDialogContent(int resId) {
        contentView.setText(resId);
    }

    public void setOkayLabel(int resId) {
        okayButton.setText(resId);
    }

    public void setCancelLabel(int resId) {
        cancelButton.setText(resId);
    }

    public void dismiss() {
        // Does nothing when not attached, so repeated calls have no effect.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (dialogListener == null) return;
        // The buttons are told apart by reference to the inflated views.
        if (v == okayButton) {
            dialogListener.innerDialogOkAction();
        } else if (v == cancelButton) {
            dialogListener.innerDialogCancelAction();
        }
    }

    public interface InnerDialogListener {
        void innerDialogOkAction();

        void innerDialogCancelAction();
    }
}
