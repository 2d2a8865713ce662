package com.ixnevex.newsmodule.interfaces;

import com.ixnevex.newsmodule.adaptor.component.SmallVideoHolder;

/**
 * 小视频组件请求播放一个片段，由页面把播放器放进 holder 中播放
 */
public interface OnSmallVideoPlayListner {

    /**
     * @param url    片段的播放地址
     * @param holder 发出请求的小视频组件
     * @param title  片段标题
     */
    void onPlays(String url, SmallVideoHolder holder, String title);
}
