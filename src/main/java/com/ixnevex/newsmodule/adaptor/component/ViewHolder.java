/*
 * Holds one list item's image, title and bottom line views for reuse.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.view.View;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;

class ViewHolder {
    NetImageViewX ass_image;
    TextViewX ass_title;
    View bottom_line;
}
