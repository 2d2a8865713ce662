// Stand-in for the zcolin gui library's SwipeRefreshLayout (not served by any registry): the support library's pull-to-refresh layout with the library's own listener type.
package com.zcolin.gui.zrecyclerview.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called when the user pulls the content down far enough to refresh.
     */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }
}
