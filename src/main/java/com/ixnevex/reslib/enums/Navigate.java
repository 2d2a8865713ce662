/*
 * Models a navigation menu entry as a first-level column that owns a list of second-level
 * CategoryChildren, and each child can hold its own list of third-level children of the same type.
 * Both classes expose their fields through ICatalogNav, so either level can be read the same way,
 * and both can be passed as Parcelable or Serializable. Parcel support is written by hand:
 * writeToParcel and the Parcel constructor of each class must list fields in exactly the same
 * order and with matching types, or every field after the first mismatch is read wrong.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.interfaces.ICatalogNav;
import com.ixnevex.reslib.model.LBSItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *<p>
 * 导航菜单实体类
 *</p>
 *
 */
public class Navigate implements Parcelable, Serializable, ICatalogNav {

    /** 一级栏目ID */
    protected String category;

    /** 二级栏目集合 */
    protected List<CategoryChildren> categoryChildren;

    /** 图片地址数组 */
    protected ArrayList<String> icon = new ArrayList<>();

    /** 导航id */
    protected String id;

    /** 导航名称 */
    protected String name;

    /** 导航简称 */
    protected String sname;

    /** 点击后目录样式 */
    protected int style;

    /** 导航对应的LBS数据 */
    protected LBSItem lbsItem;

    //lbs对应列表页列表（0元素位置 为在你附近）
    protected ArrayList<LBSItem> lbsItemList;

    /**
     * Public as well as behind a setter. It may hold several ids joined by commas, so it may need
     * splitting before use as a single id.
     */
    public String lbsNavigateDataId;// 唯一id （如果有多个id,用逗号隔开 例：1231321,154,5615,8454）

    /**
     * -1 means the flag was never set, which keeps it distinct from the commented values 1 and 2.
     */
    protected int lbs_ide = -1;//lbs标志位 1 有lbslist列表 2 无lbslist列表

    /**
     * An int field, so it reads 0 when never set, which is none of the listed types.
     */
    protected int snavigate_type; //导航类型（-1：栏目；1：app内打开；2：外部浏览器打开；3：三级导航；自定义）

    protected ArrayList<Ambush> ambushList; //暗埋点信息

    protected StyleOther styleOther; //后续开发数据

    protected AfpAdCatalog afpAdCatalog;

    /**
     * Leaves every field at its default except icon, which starts as an empty list.
     */
    public Navigate() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a new field must be added at the
     * same position in both.
     */
    protected Navigate(Parcel in) {
        category = in.readString();
        // A list written as null reads back as null, so categoryChildren, lbsItemList and
        // ambushList can all be null after unparcelling.
        categoryChildren = in.createTypedArrayList(CategoryChildren.CREATOR);
        // Replaces the empty list set at declaration, and becomes null if a null icon list was
        // written.
        icon = in.createStringArrayList();
        id = in.readString();
        name = in.readString();
        sname = in.readString();
        style = in.readInt();
        // The class loader lets the Parcel find the app's LBSItem class. Nested Parcelables are
        // rebuilt through their own CREATOR.
        lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        lbs_ide = in.readInt();
        lbsNavigateDataId = in.readString();
        snavigate_type = in.readInt();
        ambushList = in.createTypedArrayList(Ambush.CREATOR);
        styleOther = in.readParcelable(StyleOther.class.getClassLoader());
        afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
    }

    /**
     * Required by Parcelable: the Android framework looks up this static field to rebuild Navigate
     * objects.
     */
    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel in) {
            return new Navigate(in);
        }

        @Override
        public Navigate[] newArray(int size) {
            return new Navigate[size];
        }
    };

    /**
     * Declared by ICatalogNav; CategoryChildren implements the same getter.
     */
    @Override
    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    @Override
    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    @Override
    public ArrayList<Ambush> getAmbushList() {
        return ambushList;
    }

    @Override
    public StyleOther getStyleOther() {
        return styleOther;
    }

    public void setStyleOther(StyleOther styleOther) {
        this.styleOther = styleOther;
    }

    @Override
    public AfpAdCatalog getAfpAdCatalog() {
        return afpAdCatalog;
    }

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    @Override
    public LBSItem getLbsItem() {
        return lbsItem;
    }

    @Override
    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    @Override
    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryChildren(List<CategoryChildren> categoryChildren) {
        this.categoryChildren = categoryChildren;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setStyle(int style) {
        this.style = style;
    }



    /**
     * Second-level entry, also used for the third level through categoryChildrenList. Being
     * static, it is parcelled and serialized without any enclosing Navigate.
     */
    public static class CategoryChildren implements Serializable, Parcelable, ICatalogNav {


        /** 二级栏目ID */
        protected String category;

        /** 二级栏目ID */
        protected String id;

        /** 二级栏目名称 */
        protected String name;

        /** 二级栏目样式 */
        protected int style;

        //对应的LBS数据
        protected LBSItem lbsItem;

        //lbs对应列表页列表
        protected ArrayList<LBSItem> lbsItemList;

        /**
         * -1 until set, as in Navigate.
         */
        protected int lbs_ide = -1;//lbs标志位 1 有lbslist列表 2 无lbslist列表

        public String lbsNavigateDataId;// 唯一id （如果有多个id,用逗号隔开 例：1231321,154,5615,8454）

        protected ArrayList<Ambush> ambushList; //暗埋点信息

        protected int orderId; //栏目Id

        protected int selected; //是否选中

        protected int snavigate_type; //导航类型（-1:栏目；1：app内打开；2：外部浏览器打开；3：三级导航）

        protected StyleOther styleOther; //存储模块样式，工具。。。

        protected AfpAdCatalog afpAdCatalog;

        /**
         * Holds items of this same class, so writeToParcel recurses into each one through
         * writeTypedList.
         */
        protected ArrayList<CategoryChildren> categoryChildrenList; //三级栏目

        protected String three_navigate_string; // 空不为空的自定义字段


        protected int icon_width;  // 图标宽
        protected int icon_height;  // 图标高

        /**
         * Starts as an empty list but has no setter here; unparcelling replaces it.
         */
        protected ArrayList<String> icon = new ArrayList<>();

        public ArrayList<String> getIcon() {
            return icon;
        }

        public String getThree_navigate_string() {
            return three_navigate_string;
        }

        public int getIcon_width() {
            return icon_width;
        }

        public int getIcon_height() {
            return icon_height;
        }

        public ArrayList<CategoryChildren> getCategoryChildrenList() {
            return categoryChildrenList;
        }

        @Override
        public String getLbsNavigateDataId() {
            return lbsNavigateDataId;
        }

        public void setLbsNavigateDataId(String lbsNavigateDataId) {
            this.lbsNavigateDataId = lbsNavigateDataId;
        }

        @Override
        public ArrayList<Ambush> getAmbushList() {
            return ambushList;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getSelected() {
            return selected;
        }

        @Override
        public int getSnavigate_type() {
            return snavigate_type;
        }

        @Override
        public StyleOther getStyleOther() {
            return styleOther;
        }

        public void setStyleOther(StyleOther styleOther) {
            this.styleOther = styleOther;
        }

        @Override
        public AfpAdCatalog getAfpAdCatalog() {
            return afpAdCatalog;
        }

        public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
            this.afpAdCatalog = afpAdCatalog;
        }

        @Override
        public LBSItem getLbsItem() {
            return lbsItem;
        }

        @Override
        public ArrayList<LBSItem> getLbsItemList() {
            return lbsItemList;
        }

        @Override
        public int getLbs_ide() {
            return lbs_ide;
        }

        public CategoryChildren() {

        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getStyle() {
            return style;
        }

        /**
         * 0, so no special objects such as file descriptors are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here differs from Navigate's writeToParcel; only the CategoryChildren
         * Parcel constructor has to match it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(category);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeParcelable(lbsItem,flags);
            dest.writeTypedList(lbsItemList);
            dest.writeInt(lbs_ide);
            dest.writeString(lbsNavigateDataId);
            dest.writeTypedList(ambushList);
            dest.writeInt(orderId);
            dest.writeInt(selected);
            dest.writeInt(snavigate_type);
            dest.writeInt(style);
            dest.writeParcelable(styleOther,flags);
            dest.writeParcelable(afpAdCatalog,flags);
            // Each third-level child writes all of its own fields, including its own child list,
            // before the remaining fields below follow.
            dest.writeTypedList(categoryChildrenList);
            dest.writeString(three_navigate_string);
            dest.writeInt(icon_width);
            dest.writeInt(icon_height);
            dest.writeStringList(icon);
        }

        /**
         * Mirrors writeToParcel field by field; a third-level list written as null reads back as
         * null.
         */
        protected CategoryChildren(Parcel in) {
            category = in.readString();
            id = in.readString();
            name = in.readString();
            lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
            lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
            lbs_ide = in.readInt();
            lbsNavigateDataId = in.readString();
            ambushList = in.createTypedArrayList(Ambush.CREATOR);
            orderId = in.readInt();
            selected = in.readInt();
            snavigate_type = in.readInt();
            style = in.readInt();
            styleOther = in.readParcelable(StyleOther.class.getClassLoader());
            afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
            // Rebuilds the nested third-level entries with this class's own CREATOR.
            categoryChildrenList = in.createTypedArrayList(CategoryChildren.CREATOR);
            three_navigate_string = in.readString();
            icon_width = in.readInt();
            icon_height = in.readInt();
            icon = in.createStringArrayList();

        }

        /**
         * A static CREATOR on the nested class lets CategoryChildren be read on its own and as
         * items of typed lists.
         */
        public static final Creator<CategoryChildren> CREATOR = new Creator<CategoryChildren>() {
            @Override
            public CategoryChildren createFromParcel(Parcel in) {
                return new CategoryChildren(in);
            }

            @Override
            public CategoryChildren[] newArray(int size) {
                return new CategoryChildren[size];
            }
        };


    }

    /**
     * Returns the stored list, which is null unless it was set or unparcelled from a non-null
     * list.
     */
    public List<CategoryChildren> getCategoryChildren() {
        return categoryChildren;
    }

    public ArrayList<String> getIcon() {
        return icon;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The children list is written first among the lists, so each CategoryChildren writes its full
     * field set at that point; the Navigate(Parcel) constructor reads it back at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeTypedList(categoryChildren);
        dest.writeStringList(icon);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sname);
        dest.writeInt(style);
        dest.writeParcelable(lbsItem, flags);
        dest.writeTypedList(lbsItemList);
        dest.writeInt(lbs_ide);
        dest.writeString(lbsNavigateDataId);
        dest.writeInt(snavigate_type);
        dest.writeTypedList(ambushList);
        // writeParcelable stores the class name so the reading side can find StyleOther's CREATOR;
        // a null value writes a null marker and reads back as null.
        dest.writeParcelable(styleOther,flags);
        dest.writeParcelable(afpAdCatalog,flags);

    }
}
