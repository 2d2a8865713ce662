/*
 * Picks the play address array from a video JSON. It tries tsAddress, then ANDROID, then android,
 * returns the first array found, and returns null for a null video or when none is present.
 */
package com.ixnevex.newsmodule.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章视频 JSON 里的播放地址 [{url, title}]：点播为 tsAddress，直播为 ANDROID（部分租户小写
 * android）。都没有时为 null。
 */
public class VideoAddressGet {

    public static JSONArray getAddress(JSONObject video) {
        if (video == null) {
            return null;
        }
        for (String key : new String[]{"tsAddress", "ANDROID", "android"}) {
            // A key whose value is not an array reads as null here, so the next key is tried.
            JSONArray address = video.optJSONArray(key);
            if (address != null) {
                return address;
            }
        }
        return null;
    }
}
