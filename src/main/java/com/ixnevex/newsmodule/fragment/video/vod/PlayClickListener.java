package com.ixnevex.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;

/**
 * 列表中视频行的播放图标被点击，由页面在 container 中播放该视频
 */
public interface PlayClickListener {

    /**
     * @param rootView  被点击的视图（在列表行内）
     * @param container 播放器的父容器（RelativeLayout）
     * @param item      视频稿件
     */
    void onPlayIcoClick(View rootView, ViewGroup container, ArticleItem item);
}
