package com.ixnevex.newsmodule.model;

import org.json.JSONObject;

/**
 * 小视频组件（widget 13）中的一个片段：element[] 的一项 {title, logo, url}
 */
public class SmallVideo {

    public String title;
    /**
     * 封面图
     */
    public String icon;
    /**
     * 播放地址
     */
    public String url;
    /**
     * 是否为当前选中（正在播放）的片段
     */
    public boolean isChoce = false;

    public void resolJson(JSONObject jsonObject) {
        title = jsonObject.optString("title");
        icon = jsonObject.optString("logo");
        url = jsonObject.optString("url");
    }
}
