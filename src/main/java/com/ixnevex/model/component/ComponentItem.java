/*
 * Holds the settings of one page component as public fields with getters and setters. An item is
 * filled in one of two ways. parse copies the known keys from a JSON object and keeps both that
 * object and its text. CREATOR reads the fields from a Parcel in exactly the order that
 * writeToParcel writes them. setColor and getColor keep color prefixed with '#'. clone gives a
 * shallow copy.
 */
package com.ixnevex.model.component;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.model.news.ShowSwitch;
import com.ixnevex.reslib.enums.StyleOther;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mShowSwitch and orginDataObject are not written to a Parcel, so both are null after a round
 * trip. parse does not set share_title, share_abstract, style_other or mShowSwitch, so these keep
 * their earlier values.
 */
public class ComponentItem implements Parcelable, Cloneable {

    /**
     * share_abstract : 暂无介绍
     * color : c04e04
     * row : 1
     * title : 广西资讯
     * navigate_id : 0 // 栏目的id
     * id : 6 // 一个图片推荐组件或者三天内新闻组件的id
     * logo : http://localhost/admin/UpLoad/image/20170831/20170831153258_80921.jpg
     * name : 广西资讯测试
     * sname : 广西资讯
     * nid : 0 // 新闻的id
     * type : 1 // 1 栏目 2 专题 3 页面
     * url : null // 直接跳到url连接的延生数据
     * tag : 109 // 拓兰组件的id
     * display : 0 // 0 - 新闻组件，1 - 广西资讯组件
     * element_count : 24 // 组件data有数据的数量 小于element_count 展示stub_view
     * ----------------
     * style_other : {"test0.0.10.0.p.":"900,5%,900,5%,900","test0.0.11.0.p.":"900,5%,900,5%,900","test0.0.12.0.p.":"900,5%,900,5%,900"} // 不同设备上展示的样式
     * <p>
     * <p>
     * 新的接口添加字段 ↓
     * ----------------
     * widget : 1 // 界面展示的组件id
     * share_title : 组件的自定义分享标题
     * share_abstract : 组件自定义的分享内容
     * source : 2 // 新闻数据的来源 1 分词排重逻辑， 2 发布接口选择的， 3 发布接口输入新的
     */
    public ShowSwitch mShowSwitch;

    /**
     * Set by parse, by setOrginData from the text's widget key, and by the Parcel reader; optInt
     * gives 0 when the key is absent.
     */
    public int widget;     // 界面展示的组件id

    /**
     * Text form of the JSON; parse stores the text "null" when it is given a null object, because
     * of the string concatenation.
     */
    public String orginData;// 组件的原始数据data
    /**
     * Object form, set only by parse; setOrginData and the Parcel reader leave it untouched, so it
     * is null after unparceling.
     */
    public JSONObject orginDataObject;// 组件的原始数据data

    public String share_title;         // 组件的自定义分享标题
    public String share_abstract;      // 组件自定义的分享内容

    public int source;                 // 新闻数据的来源 1 分词排重逻辑， 2 发布接口选择的， 3 发布接口输入新的

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public StyleOther getStyle_other() {
        return style_other;
    }

    public void setStyle_other(StyleOther style_other) {
        this.style_other = style_other;
    }

    /**
     * Set only through setStyle_other and the Parcel reader; it is written last, with
     * writeParcelable.
     */
    public StyleOther style_other;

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

    /**
     * 组件data有数据的数量 小于element_count 展示stub_view
     */
    public int element_count = 0;

    public int getElement_count() {
        return element_count;
    }

    public void setElement_count(int element_count) {
        this.element_count = element_count;
    }

    /**
     * big_title : 1
     * width : 1
     * tag : 10
     * title : 广西新闻天天播，权威、深度、便捷
     * height : 0
     * title_type : 0
     * text_align : 1
     * icon : f4a26c029d4e248bfc268ab8f60c9bcf.png
     * color : 000000
     * col : 1
     */

    public int big_title;

    public int display;  // 0 - 新闻组件，1 - 广西资讯组件

    public int have_big;

    public int type;// 1 栏目 2 专题 3 页面

    public int tag;

    public String url;// 直接跳到url连接的延生数据

    public int nid;// 新闻的id

    public int navigate_id;// 栏目的id

    public String sname;//栏目的名称

    public int style;//. 1代表单图1行3列，
    /*2代表单图1行2列，
    3代表单图1行1列，
    4代表单图2行1列，
    5代表双图2行1列，
    6代表专题，
    7代表视频直播配置，
    8代表轮播，9代表专题，10代表表情*/

    public String name;

    public String element;// 该组件的组件id, 页面 id 展示型组件使用

    public int id;// 一个图片推荐组件或者三天内新闻组件的id

    public int page;

    public int category;

    public int show_more;

    public String title;

    public int title_type;

    public int row;

    public int width;

    public String logo;

    public int height;

    public String color;

    public int text_align;

    public String icon;

    public int col;

    public int getBig_title() {
        return big_title;
    }

    public void setBig_title(int big_title) {
        this.big_title = big_title;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getHave_big() {
        return have_big;
    }

    public void setHave_big(int have_big) {
        this.have_big = have_big;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNavigate_id() {
        return navigate_id;
    }

    public void setNavigate_id(int navigate_id) {
        this.navigate_id = navigate_id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getShow_more() {
        return show_more;
    }

    public void setShow_more(int show_more) {
        this.show_more = show_more;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitle_type() {
        return title_type;
    }

    public void setTitle_type(int title_type) {
        this.title_type = title_type;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getColor() {
        // color must be non-null here, and setColor never leaves it null. The prefix is stored
        // back, so a repeated call returns the same text: "c04e04" becomes "#c04e04" once and
        // stays that way.
        if (!color.contains("#")) {
            color = "#" + color;
        }
        return color;
    }

    public void setColor(String color) {
        // Null or empty input becomes "00000000", which the next step turns into "#00000000"; a
        // null read from the Parcel goes the same way.
        this.color = TextUtils.isEmpty(color) ? "00000000" : color;
        // This checks contains rather than startsWith, so a '#' anywhere in the text skips the
        // prefix.
        if (!this.color.contains("#")) {
            this.color = "#" + this.color;
        }
    }

    public int getText_align() {
        return text_align;
    }

    public void setText_align(int text_align) {
        this.text_align = text_align;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public String getOrginData() {
        return orginData;
    }

    public void setOrginData(String orginData) {
        try {
            // Parses the text only to extract widget. A missing key yields 0 and overwrites the
            // previous widget, while unparsable text logs a stack trace and leaves widget as it
            // was.
            JSONObject jsonObject = new JSONObject(orginData);
            setWidget(jsonObject.optInt("widget"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The text is stored even when parsing failed; orginDataObject is not updated here.
        this.orginData = orginData;
    }

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format. createFromParcel reads the same fields in the same
        // sequence, so adding, removing or moving a field here needs the same change there, or
        // every later read lands on the wrong value.
        dest.writeString(share_title);
        dest.writeString(share_abstract);
        dest.writeInt(widget);
        // Concatenation turns a null orginData into the text "null", so the reader never gets null
        // for this slot.
        dest.writeString("" + orginData);
        dest.writeString(element);
        dest.writeString(icon);
        dest.writeInt(height);
        dest.writeInt(row);
        dest.writeInt(text_align);
        dest.writeString(logo);
        dest.writeString(title);
        // color is written already prefixed; setColor on the reading side finds the '#' and keeps
        // the value as it is.
        dest.writeString(color);
        dest.writeInt(title_type);
        dest.writeInt(width);
        dest.writeInt(col);
        dest.writeInt(category);
        dest.writeInt(show_more);
        dest.writeInt(page);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(style);
        dest.writeString(sname);
        dest.writeInt(navigate_id);
        dest.writeInt(nid);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(tag);
        dest.writeInt(have_big);
        dest.writeInt(display);
        dest.writeInt(big_title);
        dest.writeInt(element_count);
        dest.writeInt(source);
        // Written last and read last; writeParcelable accepts a null style_other, and
        // readParcelable then returns null.
        dest.writeParcelable(style_other, flags);
    }

    public static final Parcelable.Creator<ComponentItem> CREATOR = new Parcelable.Creator<ComponentItem>() {
        @Override
        public ComponentItem createFromParcel(Parcel source) {
            // The item is rebuilt through setters, so setColor normalises color again; any field
            // not read here keeps its Java default.
            ComponentItem mComponentItem = new ComponentItem();
            mComponentItem.setShare_title(source.readString());
            mComponentItem.setShare_abstract(source.readString());
            mComponentItem.setWidget(source.readInt());
            // Assigned directly instead of through setOrginData, so the text is not parsed again
            // and the widget value read just before is kept.
            mComponentItem.orginData = source.readString();
            mComponentItem.setElement(source.readString());
            mComponentItem.setIcon(source.readString());

            mComponentItem.setHeight(source.readInt());
            mComponentItem.setRow(source.readInt());
            mComponentItem.setText_align(source.readInt());
            mComponentItem.setLogo(source.readString());
            mComponentItem.setTitle(source.readString());

            mComponentItem.setColor(source.readString());
            mComponentItem.setTitle_type(source.readInt());
            mComponentItem.setWidth(source.readInt());
            mComponentItem.setCol(source.readInt());
            mComponentItem.setCategory(source.readInt());

            mComponentItem.setShow_more(source.readInt());
            mComponentItem.setPage(source.readInt());
            mComponentItem.setId(source.readInt());
            mComponentItem.setName(source.readString());
            mComponentItem.setStyle(source.readInt());

            mComponentItem.setSname(source.readString());
            mComponentItem.setNavigate_id(source.readInt());
            mComponentItem.setNid(source.readInt());
            mComponentItem.setUrl(source.readString());
            mComponentItem.setType(source.readInt());

            mComponentItem.setTag(source.readInt());
            mComponentItem.setHave_big(source.readInt());
            mComponentItem.setDisplay(source.readInt());
            mComponentItem.setBig_title(source.readInt());
            mComponentItem.setElement_count(source.readInt());
            mComponentItem.setSource(source.readInt());
            // The StyleOther class loader lets the Parcel create that type.
            StyleOther readParcelable = source.readParcelable(StyleOther.class.getClassLoader());
            mComponentItem.setStyle_other(readParcelable);
            return mComponentItem;
        }

        @Override
        public ComponentItem[] newArray(int size) {
            return new ComponentItem[size];
        }
    };

    @Override
    public Object clone() {
        // If super.clone throws, the original is returned. Because the class implements Cloneable,
        // Object.clone copies each field shallowly, so orginDataObject, style_other and
        // mShowSwitch stay shared with the original.
        Object o = this;
        try {
            o = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public ComponentItem parse(JSONObject ordata) {
        // Concatenation keeps a null argument from throwing here and stores "null". The first
        // optInt call below then throws, the catch logs it, and the item returns with only
        // orginData and orginDataObject changed.
        orginData = ordata + "";
        orginDataObject = ordata;
        Log.i("msg", "组件的data === " + orginData.toString());
        JSONObject data = ordata;
        try {
            // Missing keys fall back to 0 for optInt and to an empty string for optString;
            // setOrginData is bypassed, so widget is read directly.
            setWidget(data.optInt("widget"));
            setIcon(data.optString("icon"));
            setHeight(data.optInt("height"));
            setWidth(data.optInt("width"));
            setText_align(data.optInt("text_align"));

            setRow(data.optInt("row"));
            setTitle(data.optString("title"));
            // An absent color arrives as an empty string, so setColor stores "#00000000".
            setColor(data.optString("color"));
            setTitle_type(data.optInt("title_type"));
            setCol(data.optInt("col"));

            setCategory(data.optInt("category"));
            setShow_more(data.optInt("show_more"));
            setPage(data.optInt("page"));
            setId(data.optInt("id"));
            setElement(data.optString("element"));

            setLogo(data.optString("logo"));
            setName(data.optString("name"));
            setStyle(data.optInt("style"));
            setSname(data.optString("sname"));
            setNavigate_id(data.optInt("navigate_id"));

            setNid(data.optInt("nid"));
            setUrl(data.optString("url"));
            setType(data.optInt("type"));
            setTag(data.optInt("tag"));
            setHave_big(data.optInt("have_big"));

            setDisplay(data.optInt("display"));
            setBig_title(data.optInt("big_title"));
            setElement_count(data.optInt("element_count"));
            setSource(data.optInt("source"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns this, so a call can be chained after new ComponentItem().
        return this;
    }
}
