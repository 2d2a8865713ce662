/*
 * Data holder for one entry, passed between screens as a Parcelable. writeToParcel writes a fixed
 * order: title, type, url, icon, tag, is_share, then share_title, share_abstract, share_qrcode and
 * share_url. The Parcel constructor reads back in exactly that order, and a mismatch would shift
 * every later field. The int fields default to 0, so an entry whose reply has no is_share reads as
 * not shared.
 */
package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户中心的功能入口 (data[] of api/other-interface). An entry with a url opens it as a web page
 * (shared when is_share is 1); one without opens the native page named by type (qrCode,
 * myIntegral, playHistory, shareApp, download).
 */
public class H5LinkItem implements Parcelable {

    private String title;
    private String type;
    private String url;
    private String icon;
    private int tag;
    /**
     * Compared as an int flag, not a boolean; any value other than 1 counts as not shared.
     */
    private int is_share;
    private String share_title;
    private String share_abstract;
    private String share_qrcode;
    private String share_url;

    /**
     * Leaves every string null and both ints 0 until the setters fill them.
     */
    public H5LinkItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_abstract() {
        return share_abstract;
    }

    public void setShare_abstract(String share_abstract) {
        this.share_abstract = share_abstract;
    }

    public String getShare_qrcode() {
        return share_qrcode;
    }

    public void setShare_qrcode(String share_qrcode) {
        this.share_qrcode = share_qrcode;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * No file descriptors are written, so the content description is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        // The two ints sit between icon and share_title. Each writeInt must pair with a readInt at
        // the same position, or the following strings are read from the wrong bytes.
        dest.writeInt(this.tag);
        dest.writeInt(this.is_share);
        dest.writeString(this.share_title);
        dest.writeString(this.share_abstract);
        dest.writeString(this.share_qrcode);
        dest.writeString(this.share_url);
    }

    /**
     * Mirrors writeToParcel field for field. A new field must be written and read at the same
     * position in both methods.
     */
    protected H5LinkItem(Parcel in) {
        this.title = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.icon = in.readString();
        this.tag = in.readInt();
        this.is_share = in.readInt();
        this.share_title = in.readString();
        this.share_abstract = in.readString();
        this.share_qrcode = in.readString();
        this.share_url = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild H5LinkItem objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<H5LinkItem> CREATOR = new Parcelable.Creator<H5LinkItem>() {
        @Override
        public H5LinkItem createFromParcel(Parcel source) {
            return new H5LinkItem(source);
        }

        @Override
        public H5LinkItem[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new H5LinkItem[size];
        }
    };
}
