/*
 * One recommended author read from a pageRecords entry. Only attention can change after parsing,
 * through setAttention.
 */
package com.ixnevex.newsmodule.guanzhu;

import org.json.JSONObject;

/**
 * “猜你喜欢”推荐的一个社区作者：{userId, userNickName, userImage, authorIconUrl, attention}
 */
public class PageRecords {

    private String userId;
    private String userNickName;
    private String userImage;
    /**
     * 作者主页地址
     */
    private String authorIconUrl;
    /**
     * 当前用户是否已关注
     */
    private boolean attention;

    public static PageRecords parse(JSONObject json) {
        PageRecords records = new PageRecords();
        // optString gives an empty string, not null, for a missing key, so the string getters of a
        // parsed record never return null. A missing attention reads as false.
        records.userId = json.optString("userId");
        records.userNickName = json.optString("userNickName");
        records.userImage = json.optString("userImage");
        records.authorIconUrl = json.optString("authorIconUrl");
        records.attention = json.optBoolean("attention");
        return records;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public boolean getAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
