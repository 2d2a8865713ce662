/*
 * Profile of the app's user, mapped to and from the UserInfo table. toContentValues writes every
 * field as a column of the same name for an insert or update. fromCursor reads rows back into a
 * single object.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 用户信息 (UserInfo表)
 */
public class EGUser {
    public String userId;
    public String userName;
    public String userProvider;
    public String email;
    public String sex;
    public String birthday;
    public String phoneNumber;
    public String qq;
    public String wechatId;
    public String weiboId;
    public String userPropertyDictionary;

    /**
     * UserInfo has no InsertTime column, so, unlike the other records, no timestamp is added; null
     * fields become SQL NULL.
     */
    public static ContentValues toContentValues(EGUser user) {
        ContentValues cv = new ContentValues();
        cv.put("UserID", user.userId);
        cv.put("UserName", user.userName);
        cv.put("UserProvider", user.userProvider);
        cv.put("Email", user.email);
        cv.put("Sex", user.sex);
        cv.put("Birthday", user.birthday);
        cv.put("PhoneNumber", user.phoneNumber);
        cv.put("QQ", user.qq);
        cv.put("WechatID", user.wechatId);
        cv.put("WeiboID", user.weiboId);
        cv.put("UserPropertyDictionary", user.userPropertyDictionary);
        return cv;
    }

    /**
     * Reads the user from the cursor; the table keeps at most one row, the last row read wins.
     * Returns null when the cursor has no row.
     */
    public static EGUser fromCursor(Cursor c) {
        // Reading starts from the cursor's current position, so rows it has already passed are
        // skipped. The cursor is neither reset nor closed here, and closing it stays with the
        // caller.
        EGUser user = null;
        while (c.moveToNext()) {
            user = new EGUser();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a
            // cursor from a narrower projection fails here instead of yielding nulls.
            user.userId = c.getString(c.getColumnIndexOrThrow("UserID"));
            user.userName = c.getString(c.getColumnIndexOrThrow("UserName"));
            user.userProvider = c.getString(c.getColumnIndexOrThrow("UserProvider"));
            user.email = c.getString(c.getColumnIndexOrThrow("Email"));
            user.sex = c.getString(c.getColumnIndexOrThrow("Sex"));
            user.birthday = c.getString(c.getColumnIndexOrThrow("Birthday"));
            user.phoneNumber = c.getString(c.getColumnIndexOrThrow("PhoneNumber"));
            user.qq = c.getString(c.getColumnIndexOrThrow("QQ"));
            user.wechatId = c.getString(c.getColumnIndexOrThrow("WechatID"));
            user.weiboId = c.getString(c.getColumnIndexOrThrow("WeiboID"));
            user.userPropertyDictionary = c.getString(c.getColumnIndexOrThrow("UserPropertyDictionary"));
        }
        return user;
    }

    @Override
    public String toString() {
        // Prints only the id, name and provider, leaving the contact fields out of the text.
        return "EGUser{userId=" + userId + ", userName=" + userName + ", userProvider=" + userProvider + "}";
    }
}
