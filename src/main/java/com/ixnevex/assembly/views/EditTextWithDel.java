/*
 * Keeps the end compound drawable in step with focus and text. updateDelIcon puts the clear icon
 * there when the field is focused and not empty and removes it otherwise, leaving the other three
 * drawables alone. A text watcher and onFocusChanged both call it, and onTouchEvent treats a
 * finger lift over that icon area as a clear.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixnevex.assemblyl.R;

/**
 * Edit text with a clear icon at its end while it has focus and text; tapping the icon empties
 * the field.
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable delDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The watcher is added after the superclass constructor, so text set from XML never reaches
     * it; the final updateDelIcon call covers that starting state.
     */
    private void init() {
        delDrawable = getResources().getDrawable(R.drawable.coreviews_edit_delete);
        delDrawable.setBounds(0, 0, delDrawable.getIntrinsicWidth(), delDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        updateDelIcon();
    }

    protected void updateDelIcon() {
        // Relative order is start, top, end, bottom, so index 2 is the end slot.
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? delDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // The hit area is the icon width plus drawable padding, measured in from the end edge.
            // In a 600 px field with 20 px right padding, a 48 px icon and 8 px padding, a lift
            // past x = 524 clears.
            int iconWidth = delDrawable.getBounds().width() + getCompoundDrawablePadding();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean onIcon = rtl ? x < getPaddingLeft() + iconWidth : x > getWidth() - getPaddingRight() - iconWidth;
            if (onIcon) {
                // Clearing fires the watcher, which then removes the icon; the lift is not passed
                // to the superclass.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
