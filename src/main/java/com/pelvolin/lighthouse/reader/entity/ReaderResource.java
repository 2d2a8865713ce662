/*
 * Reader-side record of one resource placed in the reader. It is built from a ReaderResourceInfo
 * together with its slot position and the time it was added, and it converts back to a
 * ReaderResourceInfo. Fields are public and also exposed through getters and setters. The selected
 * flag is held only here and is not copied in either direction.
 */
package com.pelvolin.lighthouse.reader.entity;

import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

public class ReaderResource {
    public long entryId; // 本地id, ==ReaderResourceInfo 的  id
    public int resourceType; //资源类别 专题 / 张贴画
    public String resourceCode; //资源id
    public String resourceName; //资源名称
    public int issueId; // 刊期id
    public int count; // 共有多少页
    public int start; // 开始页
    public String issueName; // 刊期名称
    public String originalCover; //封面名称
    public String linkUrl; //资源链接, 网页阅读用到
    public long createdTime; // 添加进阅读器的时间

    public int position; //在阅读器中的位置
    public boolean selected;

    /**
     * Copies the info's fields one by one, mapping resourceId to resourceCode and id to entryId.
     * It stamps createdTime with the current time in milliseconds, so the value reflects when this
     * object was built, not when the info was.
     */
    public ReaderResource(ReaderResourceInfo resourceInfo, int position) {
        entryId = resourceInfo.id;
        resourceType = resourceInfo.resourceType;
        resourceCode = resourceInfo.resourceId;
        resourceName = resourceInfo.resourceName;
        issueId = resourceInfo.issueId;
        count = resourceInfo.count;
        start = resourceInfo.start;
        issueName = resourceInfo.issueName;
        originalCover = resourceInfo.originalCover;
        linkUrl = resourceInfo.linkUrl;
        createdTime = System.currentTimeMillis();
        this.position = position;
    }

    /**
     * Leaves every field at its default of 0, false or null, for callers that fill fields through
     * the setters or directly.
     */
    public ReaderResource() {
    }

    /**
     * Builds a new info from the fields the first constructor copies; createdTime, position and
     * selected are not carried over. entryId is cast to int for the info's id field.
     */
    public ReaderResourceInfo toResourceInfo() {
        ReaderResourceInfo info =new ReaderResourceInfo();
        info.id=(int)entryId;
        info.resourceType=resourceType;
        info.resourceId=resourceCode;
        info.resourceName=resourceName;
        info.issueId=issueId;
        info.count=count;
        info.start=start;
        info.issueName=issueName;
        info.originalCover=originalCover;
        info.linkUrl=linkUrl;
        return info;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getOriginalCover() {
        return originalCover;
    }

    public void setOriginalCover(String originalCover) {
        this.originalCover = originalCover;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Lets a stored time replace the one stamped at construction.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
