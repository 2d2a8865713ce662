/*
 * Describes one library resource, a journal issue or a book, with its ids, page counts, cover and
 * view count. It is Serializable because screens pass it whole as the "resourceInfo" Intent extra;
 * start offsets catalogue page numbers in ReaderPageActivity, and isChecked and isTitle are
 * list-only flags.
 */
package com.pelvolin.lighthouse.master.entity;

import java.io.Serializable;

/**
 * 数字图书馆的一种资源（期刊的一期或一本书）
 */
public class ReaderResourceInfo implements Serializable {
    public int    id;
    public int    resourceType;     //1 期刊，3 图书
    public String resourceId;
    public String resourceName;
    public int    issueId;
    public int    count;            //总页数
    public int    start;            //正文开始页
    public String issueName;
    public String originalCover;    //封面地址
    public String linkUrl;
    public String bookTypeName;
    public Object viewCount;        //人气

    public boolean isChecked;       //收藏编辑时是否选中
    public boolean isTitle;         //列表中的分组标题行
}
