/*
 * Gives each instance a random UUID string when it is constructed and carries that string through
 * a Parcel. A copy restored from a bundle keeps the same id and so still matches replies sent for
 * the original.
 */
package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * A tag unique to one fragment instance, sent with requests whose answers come back by broadcast or
 * activity result so the fragment can tell its own answers apart.
 */
public class FragmentTag implements Parcelable {

    public String TagID;

    public FragmentTag() {
        // Random UUIDs make two tags practically never equal, even for two fragments of the same
        // class.
        TagID = UUID.randomUUID().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TagID);
    }

    protected FragmentTag(Parcel in) {
        this.TagID = in.readString();
    }

    public static final Parcelable.Creator<FragmentTag> CREATOR = new Parcelable.Creator<FragmentTag>() {
        @Override
        public FragmentTag createFromParcel(Parcel source) {
            return new FragmentTag(source);
        }

        @Override
        public FragmentTag[] newArray(int size) {
            return new FragmentTag[size];
        }
    };
}
