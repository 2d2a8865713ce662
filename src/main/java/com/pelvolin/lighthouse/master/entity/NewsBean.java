/*
 * Holds one news item in the shape the list replies deliver, shared by lists, the carousel and
 * favourites. It is Serializable so a whole item can travel in an Intent or Bundle; style and type
 * codes stay strings, and isChecked is local selection state only.
 */
package com.pelvolin.lighthouse.master.entity;

import java.io.Serializable;

/**
 * 新闻条目（列表、轮播图、收藏共用）
 */
public class NewsBean implements Serializable {
    public String id;               //新闻id，"-10001" 为标签行
    public String title;
    public String date_time;
    public String channel;          //栏目名称
    public String channel_id;
    public String img_url;          //图片相对路径
    public String appPict;          //两图样式的第一张
    public String appPict1;         //两图样式的第二张
    public String appPlay;          //列表样式 0/2/3 默认，4/5 大图，6 两图
    public String media_type;       //1 视频
    public String operation;        //1 专题，2 视频列表
    public String link_channel_id;  //专题或视频列表的栏目id
    public String share_url;

    public boolean isChecked;       //收藏编辑时是否选中
}
