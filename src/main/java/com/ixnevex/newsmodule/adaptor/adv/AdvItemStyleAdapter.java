/*
 * Binds an ad row by passing its article straight to the ad collection holder. The adapter keeps
 * no state, so the context argument is ignored.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.content.Context;

import com.ixnevex.model.news.ArticleItem;

/**
 * 列表中穿插的广告行（类型 1001011）的绑定：把广告稿件交给广告集合 holder，由它按广告模板显示
 */
public class AdvItemStyleAdapter {

    /**
     * 广告数据只依赖 holder 的视图，不需要保存 context
     */
    public AdvItemStyleAdapter(Context context) {
    }

    public void setItemAdvData(ArticleItem articleItem, AdvStyleCollectionHolder holder) {
        holder.setItemAdvData(articleItem);
    }
}
