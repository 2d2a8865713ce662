/*
 * Overrides only the two layout ids; the request, adapter, click handling and hiding on failure
 * all come unchanged from RelatedVideoGrid.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;

import com.ixnevex.newsmodule.R;

/**
 * 相关视频（详情组件 1003）：单列，左图右标题。数据、点击同 RelatedVideoGrid，只是布局不同。
 */
public class RelatedVideoH extends RelatedVideoGrid {

    public RelatedVideoH(Context context) {
        super(context);
    }

    @Override
    int getViewLayOutId() {
        return R.layout.detail_related_video_h;
    }

    @Override
    int getItemLayoutId() {
        return R.layout.detail_related_video_h_item;
    }
}
