/*
 * Response body with one page of honour summaries and a count; each summary carries its image
 * attachments.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 支部荣誉列表
 */
public class HonorListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String                    honorrollId;
        public String                    honorrollTitle;
        public String                    createTime;
        public List<AttemptItemDtosBean> attemptItemDtos;   //荣誉图片
    }

    /**
     * Shared with HonorDetailReply, so changing this class changes both responses.
     */
    public static class AttemptItemDtosBean {
        public String attachmentAddr;
    }
}
