/*
 * One page of news items from a topic's sub-channel, with next_page for paging.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.List;

/**
 * 专题子栏目新闻列表
 */
public class SpecialSubjectNewsListReply extends ZReply {
    public List<NewsBean> list_data;
    public String         next_page;
}
