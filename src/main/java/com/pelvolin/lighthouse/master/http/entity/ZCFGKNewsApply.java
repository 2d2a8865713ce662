/*
 * Request parameters for one page of ZCFGK news, filtered by search text and channel id.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 政策法规库新闻列表的请求参数
 */
public class ZCFGKNewsApply {
    public String page;
    public String search_text;
    public String channel_id;
}
