/*
 * Request body pairing the resource id with an operate flag.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 添加或删除收藏的请求参数
 */
public class ReaderOperateCollectStateApply {
    public long id;
    public int  operate;    //1 添加，0 删除
}
