/*
 * Reply with one page of resource infos and the marker string that asks for the next page.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

import java.util.ArrayList;

/**
 * 资源列表（分类列表、搜索结果）
 */
public class ReaderResourceListReply extends ZReply {
    public ArrayList<ReaderResourceInfo> list_data;
    public String                        next_page;
}
