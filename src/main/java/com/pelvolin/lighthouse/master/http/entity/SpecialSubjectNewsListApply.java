/*
 * Request parameters for one page of news in a topic's sub-channel.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * 专题子栏目新闻的请求参数
 */
public class SpecialSubjectNewsListApply {
    public String channelId;
    public String topicId;
    public String page;
}
