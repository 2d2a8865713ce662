/*
 * Request body submitting one person's votes for a meeting, one Result per vote item, using the
 * same 0/1/2 codes as MeetingVoteListReply.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import java.util.List;

/**
 * 提交会议表决的请求
 */
public class MeetingVoteApply {
    public String       branchId;
    public String       meetingId;
    public String       personnelId;
    public String       personnelName;
    public List<Result> resultVotes;

    public static class Result {
        public String voteId;
        public int    voteResult;   //0 通过 1 否决 2 弃权
        public String voteResultId;
    }
}
