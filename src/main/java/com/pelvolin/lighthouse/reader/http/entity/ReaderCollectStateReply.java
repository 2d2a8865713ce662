/*
 * Reply whose only field is is_collect, the state as a string.
 */
package com.pelvolin.lighthouse.reader.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 收藏状态（查询、添加、删除收藏的返回）
 */
public class ReaderCollectStateReply extends ZReply {
    public String is_collect;   //"1" 已收藏
}
