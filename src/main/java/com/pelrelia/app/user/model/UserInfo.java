/*
 * Models the logged-in user and stores it as one JSON string under a single key in a private
 * SharedPreferences file. Reading always builds a fresh object, and returns an empty UserInfo when
 * nothing is stored or the stored text cannot be parsed. Login status comes from having both a
 * userid and a token. Saving an instance goes through toString, so the stored text is what the
 * shared Gson writes for these fields. The static copy helpers move values from a response's data
 * object into its meta before meta is saved as the user.
 */
package com.pelrelia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.pelrelia.app.user.net.HqyUserSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户，即服务端返回的 data.meta（Gson / fastjson 均可解析）。
 * 登录状态以 JSON 形式保存在 SharedPreferences 中，未登录时为一个空的 UserInfo。
 * 各 setter 也供 fastjson 解析时写入字段（RxUtils.userResponseTransform）。
 */
public class UserInfo implements IUserInfo {

    /**
     * The preferences file name and key used by every read, save and logout.
     */
    static final String PREFERENCE_NAME = "pelrelia_user";
    static final String KEY_USER_INFO = "userinfo";

    private String userid;
    private String token;
    private String username;
    private String nickname;
    private String avatar;
    private String mobile;
    /**
     * 登录平台，由客户端写入
     */
    private String platform;
    /**
     * 党员认证状态：0 未申请，1、3 审核中 / 未通过，2 已认证
     */
    private int partystatus;
    /**
     * 积分
     */
    private String redites;
    @SerializedName("invitation_code")
    private String invitationCode;
    /**
     * 融云 IM token，登录时由 putRongYunToken 从 data 复制到 meta
     */
    @SerializedName("rongyun_token")
    private String rongyunToken;
    /**
     * 自媒体（CMS）接口的 access_token，取自 api/spider/auth
     */
    private String cmsAccessToken;

    public UserInfo() {
    }

    /**
     * 当前保存的登录用户；未登录（或保存的内容无法解析）时返回空的 UserInfo，从不返回 null。
     * 每次返回新对象，修改它不会影响已保存的内容。
     */
    public static UserInfo getUserInfo(Context context) {
        // The empty default sends a missing key and a blank stored value down the same logged-out
        // path.
        String json = getPreferences(context).getString(KEY_USER_INFO, "");
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // fromJson can still yield null, for example for whitespace-only text, and the
                // fallback below covers that case.
                userInfo = HqyUserSDK.gson.fromJson(json, UserInfo.class);
            } catch (JsonParseException e) {
                // Corrupt stored text is logged and treated as logged out instead of being thrown
                // to the caller.
                e.printStackTrace();
            }
        }
        return userInfo != null ? userInfo : new UserInfo();
    }

    public static boolean isLogin(Context context) {
        // Reads and parses the preferences again on every call, with no caching.
        return getUserInfo(context).isLogin();
    }

    /**
     * 保存服务端返回的用户信息（data.meta）
     */
    public static void saveUserInfo(JSONObject meta, Context context) {
        // Stores meta as it is, so keys copied in by putRongYunToken or putYouZanToken are kept
        // only if those copies ran before this call.
        saveUserInfo(meta.toString(), context);
    }

    /**
     * 保存用户信息的 JSON 文本
     */
    public static void saveUserInfo(String userInfoJson, Context context) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        getPreferences(context).edit().putString(KEY_USER_INFO, userInfoJson).apply();
    }

    /**
     * 退出登录：清除保存的用户
     */
    public static void loginOut(Context context) {
        // Removing the key makes getUserInfo return an empty UserInfo, so isLogin reports false.
        getPreferences(context).edit().remove(KEY_USER_INFO).apply();
    }

    /**
     * 把 data 中的融云 token（rongyun_token）写入 meta，meta 为 null 时不做处理
     */
    public static void putRongYunToken(JSONObject data, JSONObject meta) {
        copyValue(data, meta, "rongyun_token");
    }

    /**
     * 把 data 中的有赞登录信息（youzan）写入 meta，meta 为 null 时不做处理
     */
    public static void putYouZanToken(JSONObject data, JSONObject meta) {
        copyValue(data, meta, "youzan");
    }

    /**
     * Does nothing when either object is null, or when the key is absent or JSON null, so an
     * existing meta value is never replaced by a missing one.
     */
    static void copyValue(JSONObject data, JSONObject meta, String key) {
        if (data == null || meta == null) {
            return;
        }
        Object value = data.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return;
        }
        try {
            // put throws only for values org.json rejects, such as non-finite numbers. Such a
            // failure is logged and meta keeps its old value.
            meta.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 有用户 id 和 token 即为已登录
     */
    public boolean isLogin() {
        // Example: userid "12" with an empty token reads as logged out.
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(token);
    }

    /**
     * 以当前内容覆盖保存的登录用户
     */
    public void saveUserInfo(Context context) {
        // Overwrites the stored user even when this instance is not logged in, so saving an empty
        // UserInfo makes isLogin false.
        saveUserInfo(toString(), context);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getPartystatus() {
        return partystatus;
    }

    public void setPartystatus(int partystatus) {
        this.partystatus = partystatus;
    }

    public String getRedites() {
        return redites;
    }

    public void setRedites(String redites) {
        this.redites = redites;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getRongyunToken() {
        return rongyunToken;
    }

    public void setRongyunToken(String rongyunToken) {
        this.rongyunToken = rongyunToken;
    }

    public String getCmsAccessToken() {
        return cmsAccessToken;
    }

    public void setCmsAccessToken(String cmsAccessToken) {
        this.cmsAccessToken = cmsAccessToken;
    }

    /**
     * 用户信息的 JSON 文本（可由 saveUserInfo(String, Context) 保存）
     */
    @Override
    public String toString() {
        // Uses the same shared Gson that getUserInfo parses with, so the saved text reads back
        // into the same fields, including the two serialized names.
        return HqyUserSDK.gson.toJson(this);
    }
}
