/*
 * Adds nothing to BaseStyleViewHolder. It only marks the holders used for a catalog's extra style.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;

/**
 * 栏目扩展样式（catalogStyle > 0）下各行 holder 的基类
 */
public class BaseExtraStyleViewHolder extends BaseStyleViewHolder {

    public BaseExtraStyleViewHolder(View view) {
        super(view);
    }
}
