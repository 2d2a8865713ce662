/*
 * Keeps an activity's content view as tall as the window's visible area while the soft keyboard is
 * open, and restores the full screen height when it closes. attach registers a global layout
 * listener on the first child of android.R.id.content. On each layout pass the listener compares
 * the visible frame height with the last one seen and, only when it changed, rewrites that child's
 * layout height and requests a new layout.
 */
package com.pelvolin.lighthouse.common.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pelvolin.frame.util.ScreenUtil;

/**
 * Resizes the activity's content view to the visible area when the soft keyboard shows or hides.
 */
public class SoftKeyboardResizer {
    private int screenHeight;
    private int lastVisibleHeight;

    private View contentView;
    private Activity activity;
    private FrameLayout.LayoutParams contentLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SoftKeyboardResizer(Activity activity) {
        this.activity = activity;
        screenHeight = ScreenUtil.getScreenHeight(activity);
    }

    /**
     * Call only after setContentView, since the content frame must already hold a child whose
     * layout params are FrameLayout ones.
     */
    public void attach() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // Returning on an unchanged height also stops the layout requested below from re-entering
        // this method endlessly.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        int rootHeight = contentView.getRootView().getHeight();
        int delta = rootHeight - visibleHeight;
        // The keyboard counts as shown when more than a quarter of the root is hidden: root 2000
        // and visible 1200 give delta 800 > 500, so height becomes 1200, while visible 1900 gives
        // delta 100 and falls back to screenHeight.
        if (delta > rootHeight / 4) {
            contentLayoutParams.height = rootHeight - delta;
        } else {
            contentLayoutParams.height = screenHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
