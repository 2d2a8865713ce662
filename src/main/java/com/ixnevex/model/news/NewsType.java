/*
 * Groups the integer codes that identify a news item's type, used to decide how a tapped item
 * opens; the final class holds nothing but constants.
 */
package com.ixnevex.model.news;

/**
 * 管理新闻条目点击类型跳转相关
 */
public final class NewsType {

    /**
     * Codes are not contiguous: most sit between 1 and 18, while ACTIVITY, ADV_ITEM, the album
     * codes and COMPONENT use much larger values, so a new code must be checked against all of
     * them to avoid a clash.
     */
    public static final int PHOTOS = 2;// 图集
    public static final int NEWS = 1;// 普通新闻
    public static final int LIVE = 3;//直播
    public static final int LINK = 4;// 外链
    public static final int VIDEO = 5;// 视频
    public static final int AUDIO = 11;// 音频
    public static final int TOPIC = 8;//专题
    public static final int BROKE = 7;
    public static final int ACTIVITY = 1008611; //活动
    public static final int VIRTUAL = 9;// 虚拟直播
    public static final int ADV_ITEM = 1001011;// 广告
    public static final int ALBUM_VIDEO = 10010;// 视频专辑
    public static final int ALBUM_AUDIO = 10011;// 音频专辑
    public static final int FM = 10;// FM
    public static final int Drama = 14;// 戏剧
    public static final int LINK_Interact = 16;// 互动类型
    public static final int MICRO_LIVE = 15;// 微直播类型
    public static final int MOVIE = 17;// 电影类型
    public static final int COMPONENT = 10086; //组件
    public static final String FUCK = "95599";

    public static final int SDK_TYPE = 18;//SDK新闻推荐

    /**
     * 标注为特殊新闻类型 针对条目单独判断
     */
    public static final int[] SpecialNewsTypeArr4Label = new int[]{NewsType.LIVE, NewsType.VIDEO, FM, LINK_Interact};
}
