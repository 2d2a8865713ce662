/*
 * Holds a module button's display name, its normal and pressed images, and the type of target it
 * opens, and makes it Parcelable. Images come either from resource ids or from local paths,
 * depending on the constructor used; the unused kind is set to -1 or null. writeToParcel writes a
 * leading 1 or 0 flag to record which kind was used, and CREATOR reads that flag to pick the
 * matching constructor, so both must keep the same field order.
 */
package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleItem implements Parcelable {
    public String name;//显示名称
    public final int imgNormalResId;//正常状态的按钮图片
    public final int imgPressResId;//按下状态的按钮图片
    public final String imgPressLocalPath;//按下状态的按钮图片
    public final String imgNormalLocalPath;//正常状态的按钮图片
    public String imgNormalUrl;//正常状态按钮图片路径
    public String imgPressUrl;//按下状态按钮图片路径
    public String type;//跳转到原生的Activity，还是H5

    public ModuleItem(String name, int imgNormalResId, int imgPressResId, String imgNormalUrl, String imgPressUrl, String type) {
        this.name = name;
        this.imgNormalResId = imgNormalResId;
        this.imgPressResId = imgPressResId;
        this.imgNormalUrl = imgNormalUrl;
        this.imgPressUrl = imgPressUrl;
        this.type = type;
        this.imgPressLocalPath = null;
        this.imgNormalLocalPath = null;
    }

    public ModuleItem(String name, String imgNormalLocalPath,String imgPressLocalPath, String imgNormalUrl, String imgPressUrl, String type) {
        this.name = name;
        this.imgNormalLocalPath = imgNormalLocalPath;
        this.imgPressLocalPath = imgPressLocalPath;
        this.imgNormalResId = -1;
        this.imgPressResId = -1;
        this.imgNormalUrl = imgNormalUrl;
        this.imgPressUrl = imgPressUrl;
        this.type = type;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Only a positive normal resource id selects the resource branch; the path constructor
        // sets -1, so those items take the path branch. The pressed id is not checked separately.
        if (this.imgNormalResId > 0) {
            dest.writeInt(1);
            dest.writeString(this.name);
            dest.writeInt(this.imgNormalResId);
            dest.writeInt(this.imgPressResId);
        } else {
            dest.writeInt(0);
            dest.writeString(this.name);
            dest.writeString(this.imgNormalLocalPath);
            dest.writeString(this.imgPressLocalPath);
        }
        dest.writeString(this.imgNormalUrl);
        dest.writeString(this.imgPressUrl);
        dest.writeString(this.type);
    }

    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }

        public ModuleItem createFromParcel(Parcel source) {
            ModuleItem moduleItem;
            // Java evaluates arguments left to right, so the reads follow the write order: name,
            // then the two ids or the two paths, then the two URLs and the type.
            if (source.readInt() > 0) moduleItem = new ModuleItem(source.readString(), source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString());
            else moduleItem = new ModuleItem(source.readString(), source.readString(), source.readString(), source.readString(),source.readString(),source.readString());
            return moduleItem;
        }
    };
}
