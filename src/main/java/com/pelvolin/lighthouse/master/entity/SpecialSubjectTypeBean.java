/*
 * Holds the id and title of one sub-channel inside a topic.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * 专题下的子栏目
 */
public class SpecialSubjectTypeBean {
    public String id;
    public String title;
}
