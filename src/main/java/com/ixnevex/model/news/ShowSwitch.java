/*
 * Holds five public display flags, each false by default until it is set.
 */
package com.ixnevex.model.news;

/**
 * 显示开关,其中allowShowXXX, true为允许显示
 */
public class ShowSwitch {
    public boolean allowShowPublishDate;
    public boolean allowShowComment;
    public boolean allowShowHitCount;
    public boolean allowShowInteractionCount;
    public boolean allowShowSource;
}
