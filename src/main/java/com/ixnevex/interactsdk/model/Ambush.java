/*
 * Plain holder of a point's id and type. It can travel in an Intent or Bundle either as a
 * Parcelable or as a Serializable. The parcel form writes id and then type, and the Parcel
 * constructor has to read them back in that same order.
 */
package com.ixnevex.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 暗埋点, one entry of an "ambush" array of the config: {"id": "<point key>", "type": "login"}.
 * The id is the key the interact server's point is asked for.
 */
public class Ambush implements Parcelable, Serializable {

    private String id;
    private String type;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public Ambush() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A new field has to be added at the
     * same position in both methods.
     */
    protected Ambush(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Ambush objects from a parcel.
     */
    public static final Parcelable.Creator<Ambush> CREATOR = new Parcelable.Creator<Ambush>() {
        @Override
        public Ambush createFromParcel(Parcel source) {
            return new Ambush(source);
        }

        @Override
        public Ambush[] newArray(int size) {
            return new Ambush[size];
        }
    };
}
