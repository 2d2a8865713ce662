/*
 * Describes what a location-based navigate becomes for one city. It is parsed from fastjson text
 * and carried between screens as a Parcelable or a Serializable. LBSUtils stores and restores it
 * as JSON keyed by navigateId. getLBSCityName reduces a located address to a place name at the
 * level the navigate works on.
 */
package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.StyleOther;

import java.io.Serializable;

/**
 * One city entry of an LBS navigate ("lbs" array of the config): the category, name and style the
 * navigate takes while this city is chosen. JSON names are the field names.
 */
public class LBSItem implements Parcelable, Serializable {

    public String category;
    public String name;
    public String city_name;
    // 城市对应的数据 id
    public String city_nid;
    public int style;
    public StyleOther style_other;
    public AfpAdCatalog ad;
    /**
     * 所属导航的 id, set by the config parser
     */
    public String navigateId;

    public LBSItem() {
    }

    /**
     * Returns null when the text is not an LBS entry.
     */
    public static LBSItem parse(String json) {
        try {
            // Any parse failure, including malformed text, is printed and turned into null, so
            // callers test the result for null instead of catching an exception.
            return com.alibaba.fastjson.JSONObject.parseObject(json, LBSItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The place name of a located address at the level an LBS navigate works on: lbs_ide 1 is the
     * city, any other value the district (the city when the fix has no district).
     */
    public static String getLBSCityName(Address address, int lbs_ide) {
        if (address == null) {
            return null;
        }
        // Example: an address with city Jinan and district Lixia gives Jinan for lbs_ide 1 and
        // Lixia for lbs_ide 2. When the district is empty, both give Jinan.
        if (lbs_ide == 1 || TextUtils.isEmpty(address.district)) {
            return address.city;
        }
        return address.district;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_nid() {
        return city_nid;
    }

    public int getStyle() {
        return style;
    }

    public StyleOther getStyle_other() {
        return style_other;
    }

    public AfpAdCatalog getAd() {
        return ad;
    }

    public String getNavigateId() {
        return navigateId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.name);
        dest.writeString(this.city_name);
        dest.writeString(this.city_nid);
        dest.writeInt(this.style);
        // The nested objects may be null. writeParcelable records a null marker, and
        // readParcelable turns it back into null.
        dest.writeParcelable(this.style_other, flags);
        dest.writeParcelable(this.ad, flags);
        dest.writeString(this.navigateId);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. The nested classes' class
     * loaders are passed so that their CREATORs can be found.
     */
    protected LBSItem(Parcel in) {
        this.category = in.readString();
        this.name = in.readString();
        this.city_name = in.readString();
        this.city_nid = in.readString();
        this.style = in.readInt();
        this.style_other = in.readParcelable(StyleOther.class.getClassLoader());
        this.ad = in.readParcelable(AfpAdCatalog.class.getClassLoader());
        this.navigateId = in.readString();
    }

    public static final Parcelable.Creator<LBSItem> CREATOR = new Parcelable.Creator<LBSItem>() {
        @Override
        public LBSItem createFromParcel(Parcel source) {
            return new LBSItem(source);
        }

        @Override
        public LBSItem[] newArray(int size) {
            return new LBSItem[size];
        }
    };
}
