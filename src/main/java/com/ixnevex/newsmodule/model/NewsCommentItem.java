/*
 * Holds one comment from a news comment list and lets it pass through an Android Parcel. Fields
 * are plain values filled by setters or by CREATOR. writeToParcel and createFromParcel must handle
 * the same fields in the same order, because a Parcel is read back by position, not by name.
 * Booleans travel as ints: true is written as 1, and any value above 0 reads back as true.
 */
package com.ixnevex.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsCommentItem implements Parcelable {

    protected String area_grade;
    protected String anonymous;
    protected String commentid;
    protected String content;
    protected String created;
    protected String followid;
    protected String ip;
    protected String nickname;
    protected String reports;
    protected String status;
    /**
     * Starts at 0, so a comment built without setSupports reports zero supports.
     */
    protected int supports = 0;
    protected String topicid;
    // 是否是最新回复,是否是第一条相关回复
    protected boolean isNewest;
    /**
     * Read and written through isFisrtRelative and setFisrtRelative, which sit near the end of the
     * class with the isNewest accessors.
     */
    protected boolean isFisrtRelative;
    protected String avatar;
    // 回复的内容
    protected String replays;

    // 回复条数
    protected int reply;
    // 是否更多
    protected boolean more;
    // uid
    protected String uid;
    /**
     * Unlike the other fields, this one is public, so code outside the class can change it without
     * setIssupport.
     */
    public int issupport;
    // 是否置顶
    protected int ishavetop;

    // 播间添加用户退出提示标志
    protected String addUserLeaveFlag;

    public String getAddUserLeaveFlag() {
        return addUserLeaveFlag;
    }

    public void setAddUserLeaveFlag(String addUserLeaveFlag) {
        this.addUserLeaveFlag = addUserLeaveFlag;
    }

    public String getArea_grade() {
        return area_grade;
    }

    public void setArea_grade(String area_grade) {
        this.area_grade = area_grade;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReports() {
        return reports;
    }

    public void setReports(String reports) {
        this.reports = reports;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getReplays() {
        return replays;
    }

    public void setReplays(String replays) {
        this.replays = replays;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }

    public int getIshavetop() {
        return ishavetop;
    }

    public void setIshavetop(int ishavetop) {
        this.ishavetop = ishavetop;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild items from a Parcel, so it
     * must keep that name.
     */
    public static Creator<NewsCommentItem> CREATOR = new Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, and every field is then overwritten from
            // the Parcel, including supports, whose default 0 is replaced.
            NewsCommentItem newsCommentItem = new NewsCommentItem();
            newsCommentItem.area_grade = source.readString();
            newsCommentItem.anonymous = source.readString();
            newsCommentItem.commentid = source.readString();
            newsCommentItem.content = source.readString();
            newsCommentItem.created = source.readString();
            newsCommentItem.followid = source.readString();
            newsCommentItem.ip = source.readString();
            newsCommentItem.nickname = source.readString();
            newsCommentItem.reports = source.readString();
            newsCommentItem.status = source.readString();
            newsCommentItem.supports = source.readInt();
            newsCommentItem.topicid = source.readString();
            // ishavetop comes right after topicid here, matching writeToParcel, even though it is
            // declared later in the class. Keep the two lists in step when adding a field.
            newsCommentItem.ishavetop = source.readInt();
            // A stored 1 gives true and 0 gives false. For example, isNewest written as true
            // becomes 1 and reads back as true.
            newsCommentItem.isNewest = source.readInt() > 0;
            newsCommentItem.isFisrtRelative = source.readInt() > 0;
            newsCommentItem.issupport = source.readInt();
            newsCommentItem.avatar = source.readString();
            newsCommentItem.replays = source.readString();
            newsCommentItem.reply = source.readInt();
            newsCommentItem.more = source.readInt() > 0;
            newsCommentItem.uid = source.readString();
            // addUserLeaveFlag is last on both sides, so a new field can be added after it in both
            // methods without shifting the others.
            newsCommentItem.addUserLeaveFlag = source.readString();
            return newsCommentItem;
        }

        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the contract with createFromParcel: ten strings, then supports,
        // topicid, ishavetop, the two flags, issupport, avatar, replays, reply, more, uid and
        // addUserLeaveFlag. Moving one write without the matching read shifts every later value.
        dest.writeString(area_grade);
        dest.writeString(anonymous);
        dest.writeString(commentid);
        dest.writeString(content);
        dest.writeString(created);
        dest.writeString(followid);
        dest.writeString(ip);
        dest.writeString(nickname);
        dest.writeString(reports);
        dest.writeString(status);
        dest.writeInt(supports);
        dest.writeString(topicid);
        dest.writeInt(ishavetop);
        // Booleans are stored as 1 or 0 because they go through writeInt.
        dest.writeInt(isNewest ? 1 : 0);
        dest.writeInt(isFisrtRelative ? 1 : 0);
        dest.writeInt(issupport);
        dest.writeString(avatar);
        dest.writeString(replays);
        dest.writeInt(reply);
        dest.writeInt(more ? 1 : 0);
        dest.writeString(uid);
        dest.writeString(addUserLeaveFlag);
    }

    public boolean isNewest() {
        return isNewest;
    }

    public void setNewest(boolean isNewest) {
        this.isNewest = isNewest;
    }

    public boolean isFisrtRelative() {
        return isFisrtRelative;
    }

    public void setFisrtRelative(boolean isFisrtRelative) {
        this.isFisrtRelative = isFisrtRelative;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
