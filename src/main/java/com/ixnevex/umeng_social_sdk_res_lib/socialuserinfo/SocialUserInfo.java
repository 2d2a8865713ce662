/*
 * Turns the string map a social login returns into a small read-only user record. Only the static
 * factory fills the fields, and the getters return them unchanged.
 */
package com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;
import java.util.Map;

/**
 * The user a social platform signed in, read from the platform's user info.
 */
public class SocialUserInfo {
    /**
     * 性别文字, set from the string resources when the share SDK starts
     */
    public static String MALE = "male";
    public static String FEFAMLE = "female";

    protected String uid;
    protected String nickName;
    protected String headURL;
    protected String platform;

    /**
     * Reads the unified keys of the platform's user info: uid (openid when there is none), name and
     * iconurl. The platform is the lower-case platform name, e.g. "qq", "weixin", "sina".
     */
    public static SocialUserInfo getSocialUserInfo(Map<String, String> value, SHARE_MEDIA media) {
        SocialUserInfo info = new SocialUserInfo();
        info.uid = value.get("uid");
        // An empty uid counts as missing too, so openid is taken instead; if both are absent, uid
        // ends up null.
        if (info.uid == null || info.uid.length() == 0) {
            info.uid = value.get("openid");
        }
        info.nickName = value.get("name");
        info.headURL = value.get("iconurl");
        info.platform = media.toString().toLowerCase(Locale.US);
        return info;
    }

    public String getUID() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getPlatform() {
        return platform;
    }
}
