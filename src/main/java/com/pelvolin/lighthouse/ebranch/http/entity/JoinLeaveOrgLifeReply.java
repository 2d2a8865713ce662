/*
 * Response whose single flag reports whether the meeting registration succeeded.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 会议报名的结果，由返回的文本 "true" 得出
 */
public class JoinLeaveOrgLifeReply extends ZReply {
    public boolean success;
}
