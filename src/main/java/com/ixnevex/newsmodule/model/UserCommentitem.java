/*
 * Holds one comment from a user's comment list, with its article link, and moves it through an
 * Android Parcel. createFromParcel reads the nine fields in exactly the order writeToParcel writes
 * them.
 */
package com.ixnevex.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCommentitem implements Parcelable {

    protected String AddTime;
    protected String URL;
    protected String content;
    /**
     * Boxed Long, so it can be null when never set. writeToParcel unboxes it for writeLong, which
     * needs a value, and the same holds for id.
     */
    protected Long articleid;
    protected String title;
    protected int type;
    protected String area_grade;
    protected int anonymous_flag;
    protected Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAnonymous_flag() {
        return anonymous_flag;
    }

    public void setAnonymous_flag(int anonymous_flag) {
        this.anonymous_flag = anonymous_flag;
    }

    public String getArea_grade() {
        return area_grade;
    }

    public void setArea_grade(String area_grade) {
        this.area_grade = area_grade;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        // The field name starts with a capital letter and differs from the parameter in case, so
        // the assignment needs no this prefix.
        AddTime = addTime;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public Long getArticleid() {
        return articleid;
    }

    public void setArticleid(Long articleid) {
        this.articleid = articleid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static Creator<UserCommentitem> CREATOR = new Creator<UserCommentitem>() {
        @Override
        public UserCommentitem[] newArray(int size) {
            return new UserCommentitem[size];
        }

        @Override
        public UserCommentitem createFromParcel(Parcel source) {
            UserCommentitem item = new UserCommentitem();
            item.AddTime = source.readString();
            item.URL = source.readString();
            item.content = source.readString();
            // readLong gives a primitive that is boxed here, so after a Parcel round trip,
            // articleid and id are never null.
            item.articleid = source.readLong();
            item.title = source.readString();
            item.type = source.readInt();
            item.area_grade = source.readString();
            item.anonymous_flag = source.readInt();
            item.id = source.readLong();
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is AddTime, URL, content, articleid, title, type, area_grade, anonymous_flag,
        // id. Changing it without changing createFromParcel in the same way makes every later read
        // take the wrong value.
        dest.writeString(AddTime);
        dest.writeString(URL);
        dest.writeString(content);
        dest.writeLong(articleid);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(area_grade);
        dest.writeInt(anonymous_flag);
        dest.writeLong(id);
    }
}
