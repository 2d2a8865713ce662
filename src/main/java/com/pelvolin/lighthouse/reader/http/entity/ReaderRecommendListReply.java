/*
 * Reply with one page of recommended resource infos and the marker string for the next page.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 推荐排行
 */
public class ReaderRecommendListReply extends ZReply {
    public ArrayList<ReaderResourceInfo> list_data;
    public String                        next_page;
}
