/*
 * Request body holding only the numeric id being asked about.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 查询收藏状态的请求参数
 */
public class ReaderCollectStateApply {
    public long id;
}
