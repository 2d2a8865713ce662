/*
 * Process-wide mutable flags, all false until they are set. They decide whether list items show
 * comments, hit counts, interaction counts, the publish date and the source.
 */
package com.ixnevex.reslib.enums;

/**
 * 全局显示开关, set from the app config when the home screen starts; list replies without their own
 * show_switch use these.
 */
public class GlobalSwitch {
    public static boolean allowShowComment;
    public static boolean allowShowHitCount;
    public static boolean allowShowInteractionCount;
    public static boolean allowShowPublishDate;
    public static boolean allowShowSource;
}
