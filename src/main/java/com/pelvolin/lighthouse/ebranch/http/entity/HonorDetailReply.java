/*
 * Response body for one honour entry; its images reuse HonorListReply's attachment bean, so list
 * and detail read the same attachmentAddr field.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 支部荣誉详情
 */
public class HonorDetailReply extends ZReply {
    public String                                   honorrollId;
    public String                                   honorrollTitle;
    public String                                   honorrollContent;
    public List<HonorListReply.AttemptItemDtosBean> attemptItemDtos;
}
