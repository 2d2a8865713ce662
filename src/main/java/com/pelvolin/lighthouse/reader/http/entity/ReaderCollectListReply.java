/*
 * Reply with one page of collected resource infos, plus the marker string to send for the next
 * page.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.List;

/**
 * 阅读收藏列表
 */
public class ReaderCollectListReply extends ZReply {
    public List<ReaderResourceInfo> list_data;
    public String                   next_page;
}
