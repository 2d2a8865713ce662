/*
 * Request parameter naming the site whose channel list is wanted.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 栏目列表的请求参数
 */
public class ChannelListApply {
    public String siteId;
}
