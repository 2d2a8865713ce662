/*
 * Holds one topic's id, title and image path from the topic list.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * 专题
 */
public class SpecialSubjectBean {
    public String id;
    public String title;
    public String img_url;
}
