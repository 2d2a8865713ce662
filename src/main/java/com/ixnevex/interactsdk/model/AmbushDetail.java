/*
 * Data holder for the detail of one activity, with three strings that can be passed between
 * screens as a Parcelable. writeToParcel writes act_name, act_url and img_url in that order, and
 * the Parcel constructor reads them in the same order. Any field missing from the reply stays
 * null.
 */
package com.ixnevex.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 互动详情: the activity a point leads to, shown as the picture img_url that opens act_url.
 */
public class AmbushDetail implements Parcelable {

    private String act_name;
    private String act_url;
    private String img_url;

    /**
     * Leaves all three fields null until the setters or the deserializer fill them.
     */
    public AmbushDetail() {
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getAct_url() {
        return act_url;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.act_name);
        dest.writeString(this.act_url);
        dest.writeString(this.img_url);
    }

    /**
     * The read order must mirror writeToParcel exactly. Swapping two reads would silently put the
     * act_url value into img_url, or the other way round.
     */
    protected AmbushDetail(Parcel in) {
        this.act_name = in.readString();
        this.act_url = in.readString();
        this.img_url = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild AmbushDetail objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<AmbushDetail> CREATOR = new Parcelable.Creator<AmbushDetail>() {
        @Override
        public AmbushDetail createFromParcel(Parcel source) {
            return new AmbushDetail(source);
        }

        @Override
        public AmbushDetail[] newArray(int size) {
            return new AmbushDetail[size];
        }
    };
}
