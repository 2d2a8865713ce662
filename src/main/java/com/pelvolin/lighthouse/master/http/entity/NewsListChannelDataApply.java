/*
 * Request parameters for one page of a channel's news; the page number is a string.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 栏目新闻列表的请求参数
 */
public class NewsListChannelDataApply {
    public String channelId;
    public String page;
}
