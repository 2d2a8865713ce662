/*
 * Holds a catalog's ad position id and carries it between screens, either as a Parcelable or
 * through Java serialization. The parcel holds a single int, so writeToParcel and the Parcel
 * constructor must change together.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 栏目广告位, the "ad" object of a navigate: {"position_id": 12}; 0 means no ad.
 */
public class AfpAdCatalog implements Parcelable, Serializable {

    public int position_id;

    public AfpAdCatalog() {
    }

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A position_id of 0 comes back from the parcel unchanged and still means there is no ad.
        dest.writeInt(this.position_id);
    }

    protected AfpAdCatalog(Parcel in) {
        this.position_id = in.readInt();
    }

    public static final Parcelable.Creator<AfpAdCatalog> CREATOR = new Parcelable.Creator<AfpAdCatalog>() {
        @Override
        public AfpAdCatalog createFromParcel(Parcel source) {
            return new AfpAdCatalog(source);
        }

        @Override
        public AfpAdCatalog[] newArray(int size) {
            return new AfpAdCatalog[size];
        }
    };
}
