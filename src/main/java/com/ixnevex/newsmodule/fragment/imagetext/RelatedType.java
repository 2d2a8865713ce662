/*
 * Nine distinct int codes, 1001 through 1009, one per named related-section kind. They are plain
 * constants with no behavior, so callers compare them by value.
 */
package com.ixnevex.newsmodule.fragment.imagetext;

public class RelatedType {
    public static final int RELATED_VIDE1 = 1001;
    public static final int RELATED_VIDE2 = 1002;
    public static final int RELATED_VIDE3 = 1003;
    public static final int HOT_REVIEWS = 1004;
    public static final int LASTEST_REVIEW = 1005;
    public static final int PROGRAM_LIST = 1006;
    public static final int RELATED_COLUMN = 1007;
    public static final int VIDEO_SUMMARY = 1008;
    public static final int RELATED_SHARE = 1009;
}
