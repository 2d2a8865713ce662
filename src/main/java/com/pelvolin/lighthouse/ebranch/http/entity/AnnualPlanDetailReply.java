/*
 * Response body holding a branch's annual plan as a single HTML string.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 支部年度计划
 */
public class AnnualPlanDetailReply extends ZReply {
    public String announcementContent;  //html
}
