/*
 * One page of news: header_img feeds the carousel, list_data the list, and next_page names the
 * page to request next.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表；next_page 为 "-1" 表示没有下一页
 */
public class NewsListSiteDataReply extends ZReply {
    public ArrayList<NewsBean> header_img;     //轮播图
    public List<NewsBean>      list_data;
    public String              next_page;
}
