/*
 * Response whose single flag reports whether the vote submission succeeded.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 表决提交的结果，由返回的文本 "true" 得出
 */
public class MeetingVoteReply extends ZReply {
    public boolean isSuccess;
}
