/*
 * Response body describing a branch and its committee members; the nested beans are Serializable
 * so the member list can travel inside an Intent.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.io.Serializable;
import java.util.List;

/**
 * 支部信息，放进 Intent 传给成员列表页
 */
public class BranchInfoReply extends ZReply {
    public String                     branchName;
    public String                     branchIntroduce;
    public List<BranchPersonnelsBean> branchPersonnels;     //支部委员

    public static class BranchPersonnelsBean implements Serializable {
        public String               brPersonnelName;
        /**
         * A list, so a member may have zero or several avatar entries, and readers must cope with
         * an empty or null list.
         */
        public List<AttachmentBean> attachment;             //头像
    }

    public static class AttachmentBean implements Serializable {
        public String attachmentAddr;
    }
}
