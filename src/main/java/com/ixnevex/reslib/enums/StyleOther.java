/*
 * Value object for a catalog's layout style: the side padding plus a picture width-to-height
 * ratio. It is passed between screens as a Parcelable or a Serializable. All three fields are 0
 * until set. With spacing_width 16 and spacing_height 9, a picture 320 dp wide is 180 dp high.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 栏目的其他样式, the "style_other" object: {"distance": 8, "spacing_width": 16, "spacing_height": 9}.
 * distance is the left and right padding in dp; spacing_width:spacing_height is the picture ratio.
 */
public class StyleOther implements Parcelable, Serializable {

    private int distance;
    private int spacing_width;
    private int spacing_height;

    public StyleOther() {
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSpacing_width() {
        return spacing_width;
    }

    public void setSpacing_width(int spacing_width) {
        this.spacing_width = spacing_width;
    }

    public int getSpacing_height() {
        return spacing_height;
    }

    public void setSpacing_height(int spacing_height) {
        this.spacing_height = spacing_height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is distance, spacing_width, spacing_height, and the Parcel constructor
        // reads in that same order. Reordering only one side would swap the values, for example
        // padding and width.
        dest.writeInt(this.distance);
        dest.writeInt(this.spacing_width);
        dest.writeInt(this.spacing_height);
    }

    protected StyleOther(Parcel in) {
        this.distance = in.readInt();
        this.spacing_width = in.readInt();
        this.spacing_height = in.readInt();
    }

    public static final Parcelable.Creator<StyleOther> CREATOR = new Parcelable.Creator<StyleOther>() {
        @Override
        public StyleOther createFromParcel(Parcel source) {
            return new StyleOther(source);
        }

        @Override
        public StyleOther[] newArray(int size) {
            return new StyleOther[size];
        }
    };
}
