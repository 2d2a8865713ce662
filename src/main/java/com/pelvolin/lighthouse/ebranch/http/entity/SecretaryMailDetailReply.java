/*
 * Response body with one letter, its author and version, and the replies written to it in answers.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 信件详情及其回复
 */
public class SecretaryMailDetailReply extends ZReply {
    public String            mailId;
    public String            blogTitle;
    public String            blogContent;
    public String            userId;
    public String            userName;
    public String            createTime;
    /**
     * The reply and delete requests both carry a version field alongside mailId.
     */
    public String            version;
    public List<AnswersBean> answers;

    public static class AnswersBean {
        public String answerUserId;
        public String answerUserName;
        public String answerContent;
        public String createTime;
    }
}
