/*
 * Maps a NewsType value to a short source label, grouping related types under one label, for the
 * from field of the events AnalysisUtils records.
 */
package com.ixnevex.reslib.analysis;

import com.ixnevex.model.news.NewsType;

/**
 * 统计上报用的内容来源名称
 */
public class AnalysisModel {

    /**
     * 按新闻类型给出来源名称；未列出的类型返回类型值本身
     */
    public static String getNewsFromSystem(int type) {
        switch (type) {
            case NewsType.NEWS:
                return "news";
            case NewsType.PHOTOS:
                return "photos";
            case NewsType.LIVE:
            // Several types share a label, so the label alone cannot tell them apart.
            case NewsType.VIRTUAL:
                return "live";
            case NewsType.LINK:
            case NewsType.LINK_Interact:
                return "link";
            case NewsType.VIDEO:
            case NewsType.ALBUM_VIDEO:
            case NewsType.MOVIE:
                return "video";
            case NewsType.AUDIO:
            case NewsType.ALBUM_AUDIO:
            case NewsType.FM:
                return "audio";
            case NewsType.TOPIC:
                return "topic";
            case NewsType.MICRO_LIVE:
                return "microlive";
            default:
                // An unlisted type still produces a label, its number as text, so callers never
                // get null.
                return String.valueOf(type);
        }
    }
}
