/*
 * Reply type that adds only a success flag to ZReply.
 */
package com.pelvolin.lighthouse.common.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 只返回成功与否的接口的结果
 */
public class CommonReplyState85 extends ZReply {
    public boolean success;
}
