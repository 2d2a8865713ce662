/*
 * Adds no behaviour to FrameLayout; its only role is its type, which code holding a row can test
 * with instanceof.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the row of a tab component (widget 11 or 12) inside a ComponentContainer, so that the
 * bottom list of a component page can tell the tab rows from the other component rows.
 */
public class TableComponentContainer extends FrameLayout {

    public TableComponentContainer(Context context) {
        super(context);
    }
}
