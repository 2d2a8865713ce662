/*
 * One page of topics, with next_page naming the page to request next.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;

import java.util.List;

/**
 * 专题列表
 */
public class SpecialSubjectListReply extends ZReply {
    public List<SpecialSubjectBean> list_data;
    public String                   next_page;
}
