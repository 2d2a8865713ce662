/*
 * Response listing a meeting's vote items together with the caller's earlier choice, if any.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 会议的表决项，返回的是数组，由 BranchApi 放进 listData
 */
public class MeetingVoteListReply extends ZReply {
    public List<Result> listData;

    public static class Result {
        public String  voteId;
        public String  voteName;
        public String  isShow;      //"1" 记名
        /**
         * Boxed Integer so that "not yet voted" can be null rather than 0, which means approve.
         */
        public Integer voteResult;  //本人已提交的结果 0 通过 1 否决 2 弃权，未表决时为空
    }
}
