/*
 * Carries a custom column's list tag and share logo between Android components as a Parcelable;
 * either string may be null.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义栏目的bean
 */

public class CustomColumns implements Parcelable {

    private String listTag;

    private String share_logo;

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public CustomColumns() {
    }

    public String getListTag() {
        return listTag;
    }

    public void setListTag(String listTag) {
        this.listTag = listTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // listTag is written first and share_logo second, and the Parcel constructor reads them in
        // the same order; swapping either side would exchange the two values.
        dest.writeString(this.listTag);
        dest.writeString(this.share_logo);
    }

    protected CustomColumns(Parcel in) {
        // Must mirror the write order above exactly, since the parcel holds only the raw strings.
        this.listTag = in.readString();
        this.share_logo = in.readString();
    }

    public static final Parcelable.Creator<CustomColumns> CREATOR = new Parcelable.Creator<CustomColumns>() {
        @Override
        public CustomColumns createFromParcel(Parcel source) {
            return new CustomColumns(source);
        }

        @Override
        public CustomColumns[] newArray(int size) {
            return new CustomColumns[size];
        }
    };
}
