/*
 * One video of a post as a Parcelable. It is carried inside DynamicContentDto's typed list, so it
 * survives being passed in an Intent.
 */
package com.lanmelor.model.listitem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态里的一个视频：封面 poster 和地址 videoUrl。
 */
public class DynamicVideoDtoList implements Parcelable {

    private String poster;
    private String videoUrl;

    public DynamicVideoDtoList() {
    }

    protected DynamicVideoDtoList(Parcel in) {
        // Read in the order writeToParcel writes: poster first, then videoUrl. Changing the order
        // on one side only would swap the two values.
        poster = in.readString();
        videoUrl = in.readString();
    }

    /**
     * DynamicContentDto's createTypedArrayList uses this creator to rebuild each element.
     */
    public static final Creator<DynamicVideoDtoList> CREATOR = new Creator<DynamicVideoDtoList>() {
        @Override
        public DynamicVideoDtoList createFromParcel(Parcel in) {
            return new DynamicVideoDtoList(in);
        }

        @Override
        public DynamicVideoDtoList[] newArray(int size) {
            return new DynamicVideoDtoList[size];
        }
    };

    public String getPoster() {
        return poster;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poster);
        dest.writeString(videoUrl);
    }
}
