/*
 * A TextView that starts collapsed to two ellipsized lines and switches between that and full
 * text. expand and collapse always change the ellipsize mode and the line limit together, and
 * expanded records only which of them ran last.
 */
package com.ixnevex.newsmodule.drama;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 剧集简介：收起时只显示前两行，展开显示全部
 */
public class ExpandView extends TextView {

    static final int COLLAPSED_LINES = 2;

    /**
     * setData does not touch this flag, so new text keeps the current mode.
     */
    private boolean expanded;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
    }

    public void setData(String dramaProfiles) {
        // Null text is shown as an empty string.
        setText(dramaProfiles == null ? "" : dramaProfiles);
    }

    public void expand() {
        expanded = true;
        // The ellipsis is turned off together with lifting the line limit, so the full text shows
        // without a trailing ellipsis.
        setEllipsize(null);
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        expanded = false;
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
    }

    public boolean isExpand() {
        return expanded;
    }
}
