/*
 * A plain TextView subclass with only the standard code and XML constructors, which gives the tag
 * its own type in layouts.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 关联内容块标题旁的小标签（例如“视频”“专题”），布局里声明，文字由布局给出。
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
