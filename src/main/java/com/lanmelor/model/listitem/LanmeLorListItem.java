/*
 * Parcelable model for one post in a list: author, post ids, text, counters, flags and a nested
 * DynamicContentDto, plus two share URLs. Instances come from Gson in the attention list parser or
 * from CREATOR when a Parcel is read back. The Parcel constructor and writeToParcel read and write
 * the same 25 fields in the same order, and that order is the whole wire format. otherUse is left
 * out of both, so its contents do not survive parceling.
 */
package com.lanmelor.model.listitem;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

/**
 * OnlyText to Audio (1 to 4) match the values documented for dynamicType; Publish (5) is outside
 * that documented range.
 */
public class LanmeLorListItem implements Parcelable {
    /**
     *  只有文本
     */
    public static final int OnlyText = 1;
    /**
     * 图文
     */
    public static final int ImgText = 2;

    /**
     * 视频
     */
    public static final int Video = 3;

    /**
     * 音频
     */
    public static final int Audio = 4;

    /**
     * 发布
     */
    public static final int Publish = 5;




    /**
     * 存放其他扩展使用的参数，跟据ID取出，不用了remove
     */

    public SparseArrayCompat otherUse = new SparseArrayCompat();

    /**
     * The share URL accessors sit apart from the other getters; their two fields are written and
     * read as the last two parcel entries.
     */
    public String getDynamicDetailShareUrl()
    {
        return dynamicDetailShareUrl;
    }

    public void setDynamicDetailShareUrl(String dynamicDetailShareUrl)
    {
        this.dynamicDetailShareUrl = dynamicDetailShareUrl;
    }

    public String getUserDetailShareUrl()
    {
        return userDetailShareUrl;
    }

    public void setUserDetailShareUrl(String userDetailShareUrl)
    {
        this.userDetailShareUrl = userDetailShareUrl;
    }

    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户昵称
     */
    private String userNickName;
    /**
     * 头像链接
     */
    private String userImage;
    /**
     * 用户标识
     */
    private String authorIconUrl;
    /**
     * 帖子Id
     */
    private String dynamicId;
    /**
     * 租户ID
     */
    private String tenantId;
    /**
     * 社区ID
     */
    private String communityId;
    /**
     * 帖子内容
     */
    private String dynamicContent;
    /**
     * 板块id
     */
    private String plateId;
    /**
     * 板块名称
     */
    private String plateName;
    /**
     * 阅读数
     */
    private long readNumber;
    /**
     * 点赞数
     */
    private long pressNumber;
    /**
     * 评论数
     */
    private long commentNumber;
    /**
     * 发帖时间
     */
    private long createTime;
    /**
     * 是否关注
     */
    private boolean hasAttention;
    /**
     * 审核结果
     */
    private String reviewResult;
    /**
     * 1文本 2图片 3视频 4音频
     */
    private int dynamicType;
    /**
     * 顶置 加精 官方帖
     */
    private String dynamicAttribute;
    /**
     * 推荐 专题 栏目地址
     */
    private String actionURl;
    /**
     * 是否点过赞
     */
    private boolean hasPress;
    /**
     * 帖子详情内容
     */
    private DynamicContentDto dynamicContentDto;
    /**
     * 置顶用 业务id
     */
    private String bussnissId;
    /**
     * 业务类型
     */
    private int bussnissType;

    /**
     * Returns the same field as getHasAttention; both forms of the accessor exist for this flag
     * and for hasPress.
     */
    public boolean isHasAttention()
    {
        return hasAttention;
    }

    public boolean isHasPress()
    {
        return hasPress;
    }

    /**
     * Declared apart from the other fields but still parceled, after bussnissType.
     */
    private String dynamicDetailShareUrl;

    private String userDetailShareUrl;

    /**
     * Leaves every field at its default (null, 0 or false); Gson can build instances through this
     * constructor.
     */
    public LanmeLorListItem()
    {

    }

    /**
     * Must read in exactly the order writeToParcel writes. Inserting, removing or reordering a
     * field on only one side shifts every later value, so strings and numbers are read from the
     * wrong positions.
     */
    protected LanmeLorListItem(Parcel in)
    {
        userId = in.readString();
        userNickName = in.readString();
        userImage = in.readString();
        authorIconUrl = in.readString();
        dynamicId = in.readString();
        tenantId = in.readString();
        communityId = in.readString();
        dynamicContent = in.readString();
        plateId = in.readString();
        plateName = in.readString();
        readNumber = in.readLong();
        pressNumber = in.readLong();
        commentNumber = in.readLong();
        createTime = in.readLong();
        // Booleans travel as one byte; any nonzero byte reads back as true.
        hasAttention = in.readByte() != 0;
        reviewResult = in.readString();
        dynamicType = in.readInt();
        dynamicAttribute = in.readString();
        actionURl = in.readString();
        hasPress = in.readByte() != 0;
        // The DynamicContentDto class loader is passed so the nested object can be rebuilt; a null
        // written on the other side comes back as null.
        dynamicContentDto = in.readParcelable(DynamicContentDto.class.getClassLoader());
        bussnissId = in.readString();
        bussnissType = in.readInt();
        dynamicDetailShareUrl = in.readString();
        userDetailShareUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild items from a Parcel and to size typed
     * arrays.
     */
    public static final Creator<LanmeLorListItem> CREATOR = new Creator<LanmeLorListItem>() {
        @Override
        public LanmeLorListItem createFromParcel(Parcel in) {
            return new LanmeLorListItem(in);
        }

        @Override
        public LanmeLorListItem[] newArray(int size) {
            return new LanmeLorListItem[size];
        }
    };

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserNickName(String userNickName)
    {
        this.userNickName = userNickName;
    }

    public String getUserNickName()
    {
        return userNickName;
    }

    public void setUserImage(String userImage)
    {
        this.userImage = userImage;
    }

    public String getUserImage()
    {
        return userImage;
    }

    public void setAuthorIconUrl(String authorIconUrl)
    {
        this.authorIconUrl = authorIconUrl;
    }

    public String getAuthorIconUrl()
    {
        return authorIconUrl;
    }

    public void setDynamicId(String dynamicId)
    {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId()
    {
        return dynamicId;
    }

    public void setTenantId(String tenantId)
    {
        this.tenantId = tenantId;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public void setCommunityId(String communityId)
    {
        this.communityId = communityId;
    }

    public String getCommunityId()
    {
        return communityId;
    }

    public void setDynamicContent(String dynamicContent)
    {
        this.dynamicContent = dynamicContent;
    }

    public String getDynamicContent()
    {
        return dynamicContent;
    }

    public void setPlateId(String plateId)
    {
        this.plateId = plateId;
    }

    public String getPlateId()
    {
        return plateId;
    }

    public void setPlateName(String plateName)
    {
        this.plateName = plateName;
    }

    public String getPlateName()
    {
        return plateName;
    }

    /**
     * Counters are stored as long and parceled with writeLong, so values above the int range are
     * kept.
     */
    public void setReadNumber(long readNumber)
    {
        this.readNumber = readNumber;
    }

    public long getReadNumber()
    {
        return readNumber;
    }

    public void setPressNumber(long pressNumber)
    {
        this.pressNumber = pressNumber;
    }

    public long getPressNumber()
    {
        return pressNumber;
    }

    public void setCommentNumber(long commentNumber)
    {
        this.commentNumber = commentNumber;
    }

    public long getCommentNumber()
    {
        return commentNumber;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setHasAttention(boolean hasAttention)
    {
        this.hasAttention = hasAttention;
    }

    /**
     * Same field as isHasAttention.
     */
    public boolean getHasAttention()
    {
        return hasAttention;
    }

    public void setReviewResult(String reviewResult)
    {
        this.reviewResult = reviewResult;
    }

    public String getReviewResult()
    {
        return reviewResult;
    }

    /**
     * Any int is accepted; nothing checks it against the type constants.
     */
    public void setDynamicType(int dynamicType)
    {
        this.dynamicType = dynamicType;
    }

    public int getDynamicType()
    {
        return dynamicType;
    }

    public void setDynamicAttribute(String dynamicAttribute)
    {
        this.dynamicAttribute = dynamicAttribute;
    }

    public String getDynamicAttribute()
    {
        return dynamicAttribute;
    }

    public void setActionURl(String actionURl)
    {
        this.actionURl = actionURl;
    }

    public String getActionURl()
    {
        return actionURl;
    }

    public void setHasPress(boolean hasPress)
    {
        this.hasPress = hasPress;
    }

    /**
     * Same field as isHasPress.
     */
    public boolean getHasPress()
    {
        return hasPress;
    }

    public void setDynamicContentDto(DynamicContentDto dynamicContentDto)
    {
        this.dynamicContentDto = dynamicContentDto;
    }

    public DynamicContentDto getDynamicContentDto()
    {
        return dynamicContentDto;
    }

    public void setBussnissId(String bussnissId)
    {
        this.bussnissId = bussnissId;
    }

    public String getBussnissId()
    {
        return bussnissId;
    }

    public void setBussnissType(int bussnissType)
    {
        this.bussnissType = bussnissType;
    }

    public int getBussnissType()
    {
        return bussnissType;
    }

    /**
     * Returning 0 tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userNickName);
        dest.writeString(userImage);
        dest.writeString(authorIconUrl);
        dest.writeString(dynamicId);
        dest.writeString(tenantId);
        dest.writeString(communityId);
        dest.writeString(dynamicContent);
        dest.writeString(plateId);
        dest.writeString(plateName);
        dest.writeLong(readNumber);
        dest.writeLong(pressNumber);
        dest.writeLong(commentNumber);
        dest.writeLong(createTime);
        // true is written as 1 and false as 0, which the reader turns back with != 0.
        dest.writeByte((byte) (hasAttention ? 1 : 0));
        dest.writeString(reviewResult);
        dest.writeInt(dynamicType);
        dest.writeString(dynamicAttribute);
        dest.writeString(actionURl);
        dest.writeByte((byte) (hasPress ? 1 : 0));
        // The flags received by this method are passed on to the nested DynamicContentDto's own
        // write.
        dest.writeParcelable(dynamicContentDto, flags);
        dest.writeString(bussnissId);
        dest.writeInt(bussnissType);
        // The two share URLs are the final entries and must stay last on both sides unless both
        // change together.
        dest.writeString(dynamicDetailShareUrl);
        dest.writeString(userDetailShareUrl);
    }
}
