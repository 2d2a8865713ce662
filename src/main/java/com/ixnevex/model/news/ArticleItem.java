/*
 * Carries one news article between the server JSON, fastjson, org.json and Android Parcels.
 * parse() lets fastjson fill the private fields through their setters, then keeps the raw text in
 * orginData and an org.json copy in orginDataObject, so callers can still read keys that have no
 * field. setAppCustomParams derives sdkFlag and sdkPara as a side effect of that filling.
 * writeToParcel and the Parcel constructor carry the fields in one fixed order, with presence
 * bytes for nested objects that are not Parcelable, and CREATOR rebuilds items from that stream.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻条目 bean. The JSON names of a server article (data.meta[] items, content/show data) are the
 * property names below; fastjson fills them, parse() also keeps the raw JSON.
 * Parcel order in writeToParcel and the Parcel constructor must match field for field.
 */
public class ArticleItem implements Parcelable, Cloneable {

    /**
     * 原始数据, the server JSON this item was parsed from
     */
    public String orginData;
    /**
     * 原始数据对象, org.json form of orginData; not serialized by fastjson
     */
    public transient JSONObject orginDataObject;
    /**
     * 列表显示开关, set by the list parsers from data.show_switch
     */
    public ShowSwitch mShowSwitch;
    /**
     * 扩展字段: the catalog id for collections, the AfpAdvResult for ad rows
     */
    public Object extendField;
    /**
     * sdk 新闻的标志和参数, taken from appCustomParams
     */
    public String sdkFlag;
    /**
     * Holds the text form of appCustomParams.sdkPara, whatever JSON type it had there.
     */
    public String sdkPara;
    /**
     * 责任编辑
     */
    public String zerenbianji;
    /**
     * 网页标题已被页面自定义
     */
    public transient boolean isCustomTitileFlag;

    /**
     * Private fields are filled by fastjson through the public setters, so a JSON key only reaches
     * a field whose setter name matches it.
     */
    private long id;
    private int type;
    private String title;
    private String summary;
    private String url;
    private String logo;
    private String content;
    private String publishdate;
    private String referName;
    private String referSourceID;
    private String vid;
    private String audio;
    private String audio_logo;
    private String audio_title;
    private String video;
    private String video_logo;
    private String image;
    private String listPic;
    private String slidePic;
    private String shareImage;
    private String shareTitle;
    /**
     * share_title and shareTitle are separate fields, one per JSON key spelling; neither is copied
     * into the other.
     */
    private String share_title;
    private String share_abstract;
    private String htmlUrl;
    private String wechatUrl;
    private String prop4;
    private String livetype;
    private String author;
    private String appCustomParams;
    private String parentId;
    private String icon;
    // "1" 允许评论
    private String isComment;
    /**
     * Counts are long or int as declared; fastjson converts the JSON numbers to these types.
     */
    private long commentCount;
    private long hitCount;
    private int interactionCount;
    private int supportCount;
    // 1 已点赞, 0 未点赞
    private int isSupport;
    // 专题新闻的专题 id
    private int cid;
    private int catalogId;
    // 1 来自组件
    private int fromComponent;
    private int tag;
    private int isBarrage;
    private int isAdvertisement;
    // 是否为 cms 的新闻, false 为客户端拼出的外链
    private boolean linkNews = true;
    private List<String> keyword;
    private Spider spider;
    private CustomColumns customColumns;
    private Disclaimer disclaimer;
    private Movie movie;
    /**
     * Excluded from fastjson both ways by the accessor annotations and not written to the Parcel
     * either, so it only holds what code sets after parsing.
     */
    private CMSFieldStyle cmsCustomStyle;

    public ArticleItem() {
    }

    /**
     * Parses one server article. A JSON text that is not an object gives an empty item.
     */
    public static ArticleItem parse(String json) {
        // item stays null if fastjson throws on malformed text or returns null, for example for
        // the text "null".
        ArticleItem item = null;
        try {
            item = com.alibaba.fastjson.JSONObject.parseObject(json, ArticleItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback keeps parse from ever returning null; the caller gets an item with default
        // fields instead.
        if (item == null) {
            item = new ArticleItem();
        }
        item.orginData = json;
        try {
            // A second, independent parse with org.json; it succeeds or fails on its own,
            // regardless of the fastjson result.
            item.orginDataObject = new JSONObject(json);
        } catch (Exception e) {
            // orginDataObject is therefore never null after this method, though it may be empty.
            item.orginDataObject = new JSONObject();
        }
        return item;
    }

    public static ArticleItem parse(JSONObject json) {
        // String concatenation turns a null json into the text "null"; fastjson gives null for it
        // and org.json throws, so the result is a default item with orginData "null" and an empty
        // orginDataObject.
        ArticleItem item = parse("" + json);
        if (json != null) {
            // Replaces the copy parsed from text with the caller's own object, so later edits to
            // that object are seen through orginDataObject but not through orginData.
            item.orginDataObject = json;
        }
        return item;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public String getReferSourceID() {
        return referSourceID;
    }

    public void setReferSourceID(String referSourceID) {
        this.referSourceID = referSourceID;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_logo() {
        return audio_logo;
    }

    public void setAudio_logo(String audio_logo) {
        this.audio_logo = audio_logo;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_logo() {
        return video_logo;
    }

    public void setVideo_logo(String video_logo) {
        this.video_logo = video_logo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getSlidePic() {
        return slidePic;
    }

    public void setSlidePic(String slidePic) {
        this.slidePic = slidePic;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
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

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    public void setWechatUrl(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }

    public String getProp4() {
        return prop4;
    }

    public void setProp4(String prop4) {
        this.prop4 = prop4;
    }

    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAppCustomParams() {
        return appCustomParams;
    }

    /**
     * appCustomParams is a JSON object {"sdkFlag":..., "sdkPara":...}; setting it also sets sdkFlag
     * and sdkPara. A value that is not such an object leaves them as they were.
     */
    public void setAppCustomParams(String appCustomParams) {
        this.appCustomParams = appCustomParams;
        // null or "" leaves sdkFlag and sdkPara untouched.
        if (!TextUtils.isEmpty(appCustomParams)) {
            try {
                JSONObject params = new JSONObject(appCustomParams);
                // A missing key leaves the old value in place, so setting params without sdkFlag
                // keeps an earlier sdkFlag.
                if (params.has("sdkFlag")) {
                    sdkFlag = params.optString("sdkFlag");
                }
                if (params.has("sdkPara")) {
                    Object para = params.opt("sdkPara");
                    // Concatenation turns any JSON value into text: {"sdkPara":{"a":1}} gives the
                    // text {"a":1}, a number 5 gives "5", and JSON null gives "null".
                    sdkPara = "" + para;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps sdkFlag out of fastjson output; it is rebuilt from appCustomParams whenever that
     * setter runs.
     */
    @JSONField(serialize = false)
    public String getSdkFlag() {
        return sdkFlag;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    /**
     * 是否允许评论
     */
    public boolean canComment() {
        // Only the exact text "1" allows comments; null, "0", " 1" or any other value give false.
        return "1".equals(isComment);
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public int getInteractionCount() {
        return interactionCount;
    }

    public void setInteractionCount(int interactionCount) {
        this.interactionCount = interactionCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getFromComponent() {
        return fromComponent;
    }

    public void setFromComponent(int fromComponent) {
        this.fromComponent = fromComponent;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getIsBarrage() {
        return isBarrage;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public int getIsAdvertisement() {
        return isAdvertisement;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public Spider getSpider() {
        return spider;
    }

    public void setSpider(Spider spider) {
        this.spider = spider;
    }

    public CustomColumns getCustomColumns() {
        return customColumns;
    }

    public void setCustomColumns(CustomColumns customColumns) {
        this.customColumns = customColumns;
    }

    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(Disclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    /**
     * Marks the property as ignored by fastjson, both when writing and when reading JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public CMSFieldStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setCmsCustomStyle(CMSFieldStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    public Object getExtendField() {
        return extendField;
    }

    public void setExtendField(Object extendField) {
        this.extendField = extendField;
    }

    @Override
    public Object clone() {
        // Shallow copy; on failure the same instance is returned.
        Object o = this;
        try {
            // Object.clone copies references, so the copy and the original share keyword, spider,
            // customColumns, disclaimer, movie, the ShowSwitch and orginDataObject.
            o = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 免责声明 {name, value}
     */
    public static class Disclaimer {
        /**
         * Read and written field by field in the Parcel code, because this class is not
         * Parcelable.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 电影信息 {enName, year, mvTime}, mvTime in minutes
     */
    public static class Movie {
        /**
         * Also carried through the Parcel by hand, in the order enName, year, mvTime.
         */
        private String enName;
        private String year;
        private String mvTime;

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMvTime() {
            return mvTime;
        }

        public void setMvTime(String mvTime) {
            this.mvTime = mvTime;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the raw text travels; the reading constructor parses orginDataObject again from it.
        dest.writeString(this.orginData);
        // A presence byte goes before optional data, so the reader knows whether the five flags
        // follow.
        dest.writeByte(this.mShowSwitch != null ? (byte) 1 : (byte) 0);
        if (this.mShowSwitch != null) {
            // The five flags must stay in this order; the constructor reads them back by index 0
            // to 4.
            dest.writeBooleanArray(new boolean[]{mShowSwitch.allowShowPublishDate, mShowSwitch.allowShowComment,
                    mShowSwitch.allowShowHitCount, mShowSwitch.allowShowInteractionCount, mShowSwitch.allowShowSource});
        }
        // Only plain values travel; an ad result held in extendField stays behind.
        dest.writeValue(extendField instanceof String || extendField instanceof Integer
                || extendField instanceof Long ? extendField : null);
        // sdkFlag and sdkPara are written as stored and not rebuilt from appCustomParams on the
        // other side.
        dest.writeString(this.sdkFlag);
        dest.writeString(this.sdkPara);
        dest.writeString(this.zerenbianji);
        // From here each write must have a read of the same type at the same place in the
        // constructor; one added or moved field on just one side shifts every value after it.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.url);
        dest.writeString(this.logo);
        dest.writeString(this.content);
        dest.writeString(this.publishdate);
        dest.writeString(this.referName);
        dest.writeString(this.referSourceID);
        dest.writeString(this.vid);
        dest.writeString(this.audio);
        dest.writeString(this.audio_logo);
        dest.writeString(this.audio_title);
        dest.writeString(this.video);
        dest.writeString(this.video_logo);
        dest.writeString(this.image);
        dest.writeString(this.listPic);
        dest.writeString(this.slidePic);
        dest.writeString(this.shareImage);
        dest.writeString(this.shareTitle);
        dest.writeString(this.share_title);
        dest.writeString(this.share_abstract);
        dest.writeString(this.htmlUrl);
        dest.writeString(this.wechatUrl);
        dest.writeString(this.prop4);
        dest.writeString(this.livetype);
        dest.writeString(this.author);
        // Written after sdkFlag and sdkPara; the reader assigns it straight to the field without
        // the parsing setter.
        dest.writeString(this.appCustomParams);
        dest.writeString(this.parentId);
        dest.writeString(this.icon);
        dest.writeString(this.isComment);
        dest.writeLong(this.commentCount);
        dest.writeLong(this.hitCount);
        dest.writeInt(this.interactionCount);
        dest.writeInt(this.supportCount);
        dest.writeInt(this.isSupport);
        dest.writeInt(this.cid);
        dest.writeInt(this.catalogId);
        dest.writeInt(this.fromComponent);
        dest.writeInt(this.tag);
        dest.writeInt(this.isBarrage);
        dest.writeInt(this.isAdvertisement);
        // A boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.linkNews ? (byte) 1 : (byte) 0);
        // writeStringList also records a null list, and createStringArrayList then gives null back
        // rather than an empty list.
        dest.writeStringList(this.keyword);
        // writeParcelable also records null, so a missing spider or customColumns comes back as
        // null.
        dest.writeParcelable(this.spider, flags);
        dest.writeParcelable(this.customColumns, flags);
        // Presence byte, then the two strings only when a disclaimer exists.
        dest.writeByte(this.disclaimer != null ? (byte) 1 : (byte) 0);
        if (this.disclaimer != null) {
            dest.writeString(disclaimer.name);
            dest.writeString(disclaimer.value);
        }
        // Same pattern for movie: a byte, then three strings only if present.
        dest.writeByte(this.movie != null ? (byte) 1 : (byte) 0);
        if (this.movie != null) {
            dest.writeString(movie.enName);
            dest.writeString(movie.year);
            dest.writeString(movie.mvTime);
        }
    }

    protected ArticleItem(Parcel in) {
        this.orginData = in.readString();
        // A null orginData leaves orginDataObject null here, unlike parse(), which always sets an
        // object.
        if (this.orginData != null) {
            try {
                this.orginDataObject = new JSONObject(this.orginData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (in.readByte() != 0) {
            // The length must equal the five flags written; readBooleanArray throws when the
            // lengths differ.
            boolean[] switches = new boolean[5];
            in.readBooleanArray(switches);
            this.mShowSwitch = new ShowSwitch();
            mShowSwitch.allowShowPublishDate = switches[0];
            mShowSwitch.allowShowComment = switches[1];
            mShowSwitch.allowShowHitCount = switches[2];
            mShowSwitch.allowShowInteractionCount = switches[3];
            mShowSwitch.allowShowSource = switches[4];
        }
        // Gives back the String, Integer or Long that was written, or null for any other
        // extendField.
        this.extendField = in.readValue(ArticleItem.class.getClassLoader());
        this.sdkFlag = in.readString();
        this.sdkPara = in.readString();
        this.zerenbianji = in.readString();
        // Reads start in the exact order of writeToParcel; keep both methods in step.
        this.id = in.readLong();
        this.type = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.url = in.readString();
        this.logo = in.readString();
        this.content = in.readString();
        this.publishdate = in.readString();
        this.referName = in.readString();
        this.referSourceID = in.readString();
        this.vid = in.readString();
        this.audio = in.readString();
        this.audio_logo = in.readString();
        this.audio_title = in.readString();
        this.video = in.readString();
        this.video_logo = in.readString();
        this.image = in.readString();
        this.listPic = in.readString();
        this.slidePic = in.readString();
        this.shareImage = in.readString();
        this.shareTitle = in.readString();
        this.share_title = in.readString();
        this.share_abstract = in.readString();
        this.htmlUrl = in.readString();
        this.wechatUrl = in.readString();
        this.prop4 = in.readString();
        this.livetype = in.readString();
        this.author = in.readString();
        // Assigned directly: sdkFlag and sdkPara were read above already.
        this.appCustomParams = in.readString();
        this.parentId = in.readString();
        this.icon = in.readString();
        this.isComment = in.readString();
        this.commentCount = in.readLong();
        this.hitCount = in.readLong();
        this.interactionCount = in.readInt();
        this.supportCount = in.readInt();
        this.isSupport = in.readInt();
        this.cid = in.readInt();
        this.catalogId = in.readInt();
        this.fromComponent = in.readInt();
        this.tag = in.readInt();
        this.isBarrage = in.readInt();
        this.isAdvertisement = in.readInt();
        // Any nonzero byte reads as true.
        this.linkNews = in.readByte() != 0;
        // Gives null when a null list was written.
        this.keyword = in.createStringArrayList();
        // The class loaders let the platform find Spider and CustomColumns when it rebuilds them.
        this.spider = in.readParcelable(Spider.class.getClassLoader());
        this.customColumns = in.readParcelable(CustomColumns.class.getClassLoader());
        // Reads the two disclaimer strings only when the presence byte is nonzero, matching the
        // writer.
        if (in.readByte() != 0) {
            this.disclaimer = new Disclaimer();
            disclaimer.name = in.readString();
            disclaimer.value = in.readString();
        }
        // Reads the three movie strings only when the presence byte is nonzero, matching the
        // writer.
        if (in.readByte() != 0) {
            this.movie = new Movie();
            movie.enName = in.readString();
            movie.year = in.readString();
            movie.mvTime = in.readString();
        }
    }

    /**
     * The Parcelable mechanism finds this creator by the field name CREATOR; createFromParcel
     * simply calls the Parcel constructor.
     */
    public static final Parcelable.Creator<ArticleItem> CREATOR = new Parcelable.Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel source) {
            return new ArticleItem(source);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };
}
