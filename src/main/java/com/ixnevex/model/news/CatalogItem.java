/*
 * Holds one navigation column entry passed between Android components: identity and name strings,
 * parent and child links, navigation and advertising payloads, and icon data. Entries nest,
 * because catalogItems holds further CatalogItem objects, so writing or reading a parcel walks the
 * whole subtree recursively through CREATOR. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, since a parcel stores no field names. clone makes a shallow
 * copy, so the lists and nested objects stay shared with the original.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.StyleOther;
import com.ixnevex.reslib.model.LBSItem;

import java.util.ArrayList;

public class CatalogItem implements Parcelable, Cloneable {
    private String catid;
    private int catalogStyle;
    private String iconurl;
    private String catname;
    private String description;
    private String parentId;
    private String childids;
    private boolean havechildren;

    protected String catalog_type;
    protected String catalogCode;//三级菜单导航的id
    //三级菜单的标志
    protected String logo;
    //三级导航中的item
    ArrayList<CatalogItem> catalogItems;
    //导航id
    public String lbsNavigateDataId;
    //外链中点登录界面显示的内容
    protected StyleOther styleOther;
    //壹福派栏目所需的数据
    protected AfpAdCatalog afpAdCatalog;
    //二三级导航的type
    protected int snavigate_type;
    //二级导航的id
    protected int lbs_ide;
    //导航详情
    protected LBSItem lbsItem;
    //二级LBSItem的列表
    protected ArrayList<LBSItem> lbsItemList;
    //伏击广告列表
    public ArrayList<Ambush> ambushArrayList;
    /**
     * Only stored, parcelled and returned; nothing in this class parses it.
     */
    protected String three_navigate_string;
    // 栏目导航
    protected int icon_width;
    protected int icon_height;
    // [ string, ...]
    protected ArrayList<String> icon = new ArrayList<String>();

    /**
     * Returns the live list rather than a copy, so a caller that adds to it changes this item; it
     * can be null after setIcon(null) or after reading a parcel that held a null list.
     */
    public ArrayList<String> getIcon() {
        return icon;
    }

    public void setIcon(ArrayList<String> icon) {
        this.icon = icon;
    }


    public int getIcon_width() {
        return icon_width;
    }

    public void setIcon_width(int icon_width) {
        this.icon_width = icon_width;
    }

    public int getIcon_height() {
        return icon_height;
    }

    public void setIcon_height(int icon_height) {
        this.icon_height = icon_height;
    }

    public String getThree_navigate_string() {
        return three_navigate_string;
    }

    public void setThree_navigate_string(String three_navigate_string) {
        this.three_navigate_string = three_navigate_string;
    }

    public ArrayList<CatalogItem> getCatalogItems() {
        return catalogItems;
    }

    public void setCatalogItems(ArrayList<CatalogItem> catalogItems) {
        this.catalogItems = catalogItems;
    }

    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    public StyleOther getStyleOther() {
        return styleOther;
    }

    public void setStyleOther(StyleOther styleOther) {
        this.styleOther = styleOther;
    }

    public AfpAdCatalog getAfpAdCatalog() {
        return afpAdCatalog;
    }

    public void setAfpAdCatalog(AfpAdCatalog afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public ArrayList<Ambush> getAmbushArrayList() {
        return ambushArrayList;
    }

    public void setAmbushArrayList(ArrayList<Ambush> ambushArrayList) {
        this.ambushArrayList = ambushArrayList;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String cataid) {
        this.catid = cataid;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String cataname) {
        this.catname = cataname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChildids() {
        return childids;
    }

    public void setChildids(String childids) {
        this.childids = childids;
    }

    public boolean isHavechildren() {
        return havechildren;
    }

    public void setHavechildren(boolean havechildren) {
        this.havechildren = havechildren;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    @Override
    public Object clone() {
        // Starts as this, so if super.clone throws, the caller gets back the same instance instead
        // of null. Because the class is Cloneable, Object.clone normally succeeds and copies each
        // field by reference, so catalogItems, icon and the other lists are shared between the
        // copy and the original.
        Object o = this;
        try {
            o = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int hashCode() {
        // Keeps Object's identity hash, and equals is not overridden either, so two items with
        // equal fields still count as distinct keys in hash sets and maps.
        return super.hashCode();
    }

    public CatalogItem() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Each write needs a matching read at the
        // same position in CatalogItem(Parcel), and a new field must be added to both at the same
        // place, or every later read picks up the wrong value.
        dest.writeString(this.catid);
        dest.writeInt(this.catalogStyle);
        dest.writeString(this.iconurl);
        dest.writeString(this.catname);
        dest.writeString(this.description);
        dest.writeString(this.parentId);
        dest.writeString(this.childids);
        // The flag goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.havechildren ? (byte) 1 : (byte) 0);
        dest.writeString(this.catalog_type);
        dest.writeString(this.catalogCode);
        dest.writeString(this.logo);
        // Each child is written by its own writeToParcel, so a nested tree is flattened depth
        // first into this parcel; a null list is written as a marker and read back as null.
        dest.writeTypedList(this.catalogItems);
        dest.writeString(this.lbsNavigateDataId);
        // writeParcelable stores the class name ahead of the object, which is why the reader needs
        // a class loader; a null value is allowed and comes back as null.
        dest.writeParcelable(this.styleOther, flags);
        dest.writeParcelable(this.afpAdCatalog, flags);
        dest.writeInt(this.snavigate_type);
        dest.writeInt(this.lbs_ide);
        dest.writeParcelable(this.lbsItem, flags);
        dest.writeTypedList(this.lbsItemList);
        dest.writeTypedList(this.ambushArrayList);
        dest.writeString(this.three_navigate_string);
        dest.writeInt(this.icon_width);
        dest.writeInt(this.icon_height);
        dest.writeStringList(this.icon);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; CREATOR calls it to rebuild
     * an item.
     */
    protected CatalogItem(Parcel in) {
        this.catid = in.readString();
        this.catalogStyle = in.readInt();
        this.iconurl = in.readString();
        this.catname = in.readString();
        this.description = in.readString();
        this.parentId = in.readString();
        this.childids = in.readString();
        // Any non-zero byte counts as true, so the 1 written for true restores true and the 0
        // restores false.
        this.havechildren = in.readByte() != 0;
        this.catalog_type = in.readString();
        this.catalogCode = in.readString();
        this.logo = in.readString();
        // Calls back into CREATOR for each child, rebuilding the nested tree level by level.
        this.catalogItems = in.createTypedArrayList(CatalogItem.CREATOR);
        this.lbsNavigateDataId = in.readString();
        // The class loader lets the framework create the StyleOther instance from the class name
        // that writeParcelable stored.
        this.styleOther = in.readParcelable(StyleOther.class.getClassLoader());
        this.afpAdCatalog = in.readParcelable(AfpAdCatalog.class.getClassLoader());
        this.snavigate_type = in.readInt();
        this.lbs_ide = in.readInt();
        this.lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        this.lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        this.ambushArrayList = in.createTypedArrayList(Ambush.CREATOR);
        this.three_navigate_string = in.readString();
        this.icon_width = in.readInt();
        this.icon_height = in.readInt();
        // Replaces the default empty list with what was read, which is null if a null list was
        // written.
        this.icon = in.createStringArrayList();
    }

    /**
     * Parcel uses this to rebuild items, including the nested children read in the constructor.
     */
    public static final Parcelable.Creator<CatalogItem> CREATOR = new Parcelable.Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel source) {
            return new CatalogItem(source);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
