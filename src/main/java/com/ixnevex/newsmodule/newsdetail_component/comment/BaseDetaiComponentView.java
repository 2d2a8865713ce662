/*
 * Base for detail-page component blocks. The constructor keeps the context and FragmentManager for
 * subclasses and fixes a vertical layout with full width and content height.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.ViewGroup;

/**
 * 详情页组件块的基类：纵向排列，整宽；需要放 Fragment 的组件用 fragmentManager。
 */
public abstract class BaseDetaiComponentView extends LinearLayoutCompat {

    protected Context mContext;
    protected FragmentManager fragmentManager;

    public BaseDetaiComponentView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        setOrientation(VERTICAL);
        // Set before the view has a parent; a parent that adds it with its own params replaces
        // these.
        setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
