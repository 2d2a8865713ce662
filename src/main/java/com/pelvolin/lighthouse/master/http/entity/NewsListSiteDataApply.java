/*
 * Request parameters for one page of a site's news, by site id and page string.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 站点首页新闻（及收藏列表）的请求参数
 */
public class NewsListSiteDataApply {
    public String siteId;
    public String page;
}
