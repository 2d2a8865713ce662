/*
 * Carries an article author's id, nickname, avatar and home page as a Parcelable. writeToParcel
 * writes the four strings, the Parcel constructor reads them back in the same order, and CREATOR
 * is the entry point Android uses to rebuild the object.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抓取文章的作者信息, the "spider" object of an article
 */
public class Spider implements Parcelable {

    private String userId;
    private String userNickName;
    private String userImage;
    // 作者主页
    private String personHomePageUrl;

    public Spider() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getPersonHomePageUrl() {
        return personHomePageUrl;
    }

    public void setPersonHomePageUrl(String personHomePageUrl) {
        this.personHomePageUrl = personHomePageUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; a new field has to be written and
        // read at the same position in both.
        dest.writeString(this.userId);
        dest.writeString(this.userNickName);
        dest.writeString(this.userImage);
        dest.writeString(this.personHomePageUrl);
    }

    protected Spider(Parcel in) {
        this.userId = in.readString();
        this.userNickName = in.readString();
        this.userImage = in.readString();
        this.personHomePageUrl = in.readString();
    }

    public static final Parcelable.Creator<Spider> CREATOR = new Parcelable.Creator<Spider>() {
        @Override
        public Spider createFromParcel(Parcel source) {
            return new Spider(source);
        }

        @Override
        public Spider[] newArray(int size) {
            return new Spider[size];
        }
    };
}
