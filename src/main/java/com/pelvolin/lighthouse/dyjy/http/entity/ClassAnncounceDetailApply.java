/*
 * Selects one class announcement by its id within an organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级公告详情
 */
public class ClassAnncounceDetailApply {
    public String classAnnounceId;
    public String orgId;
    public String orgCode;
}
