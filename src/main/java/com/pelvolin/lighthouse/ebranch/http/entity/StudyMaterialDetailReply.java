/*
 * Response body with one study material, whose content is HTML.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 学习资料详情
 */
public class StudyMaterialDetailReply extends ZReply {
    public String studyMaterialId;
    public String studyMaterialTitle;
    public String studyMaterialContent;     //html
    public String createTime;
}
