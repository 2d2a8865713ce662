/*
 * Carries a navigation entry's position and name through an Android Parcel, writing index and then
 * name, and reading them back in that same order.
 */
package com.ixnevex.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleNavigateItem implements Parcelable {
    /**
     * Defaults to 0 when never assigned. As a public field, it can be set directly.
     */
    public int index = 0;
    public String name;

    public static Creator<SimpleNavigateItem> CREATOR = new Creator<SimpleNavigateItem>() {
        @Override
        public SimpleNavigateItem[] newArray(int size) {
            return new SimpleNavigateItem[size];
        }

        @Override
        public SimpleNavigateItem createFromParcel(Parcel source) {
            SimpleNavigateItem item = new SimpleNavigateItem();
            item.index = source.readInt();
            item.name = source.readString();
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
    }
}
