/*
 * Keeps two lists of share grid entries: BaseShareGridData, the full menu that the setters edit in
 * place, and allowedShareGridData, which holds platforms only. Both are filled from the same
 * addPlatforms switches. Entries are looked up by key through find, and create maps each label to
 * its text and icon. A list must be initialised before initLike, setGridItemLable,
 * setGridItemBadgeViewColor or removeGridItem are called; they quietly do nothing for a key that
 * is not present.
 */
package com.ixnevex.umeng_social_sdk_res_lib.utils;

import android.content.Context;

import com.ixnevex.umeng_social_sdk_res_lib.R;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the entries of the share grid: the share platforms the app switches on (strings
 * openWeiXinShare, openSinaShare, openQQShare = "1"), then copy link, collection, comment and like.
 */
public class ShareGridDataUtil {
    public static final String QQ = "QQ";
    public static final String QQZone = "QQZone";
    public static final String WeiXinFriend = "WeiXinFriend";
    public static final String WeiXinCircle = "WeiXinCircle";
    public static final String SinaWeiBo = "SinaWeiBo";
    public static final String RenRen = "RenRen";
    public static final String CopyLink = "CopyLink";
    public static final String Collection = "Collection";
    public static final String CancelCollection = "CancelCollection";
    public static final String Comment = "Comment";
    public static final String Likes = "Likes";

    /**
     * the full grid, filled by initBaseShareGridData
     */
    public List<ShareGridItem> BaseShareGridData = new ArrayList<>();

    protected List<ShareGridItem> allowedShareGridData = new ArrayList<>();

    public ShareGridDataUtil() {
    }

    /**
     * Share platforms, copy link, collection, comment and like.
     */
    public void initBaseShareGridData(Context context) {
        // Clearing first lets the grid be rebuilt without doubling entries. With only openQQShare
        // on, the list is QQ, QQZone, CopyLink, Collection, Comment, Likes.
        BaseShareGridData.clear();
        addPlatforms(BaseShareGridData, context);
        BaseShareGridData.add(create(CopyLink));
        BaseShareGridData.add(create(Collection));
        BaseShareGridData.add(create(Comment));
        BaseShareGridData.add(create(Likes));
    }

    /**
     * The share platforms only.
     */
    public void initAllowedGridData(Context context) {
        allowedShareGridData.clear();
        addPlatforms(allowedShareGridData, context);
    }

    public List<ShareGridItem> getAllowedShareGridData() {
        return allowedShareGridData;
    }

    public void removeGridItem(String key) {
        Iterator<ShareGridItem> iterator = BaseShareGridData.iterator();
        while (iterator.hasNext()) {
            // Matching is on key, not label, so removing Collection still works after it became
            // CancelCollection. Every entry with that key is removed, not just the first.
            if (iterator.next().key.equals(key)) {
                iterator.remove();
            }
        }
    }

    /**
     * Sets the like entry: on when isSupport is 1, with supportCount shown on it.
     */
    public void initLike(String key, int isSupport, int supportCount) {
        ShareGridItem item = find(key);
        if (item != null) {
            // Only exactly 1 counts as liked. initLike(Likes, 1, 12) shows the liked icon with 12,
            // while a negative count hides the number in the grid.
            item.checked = isSupport == 1;
            item.badgeNum = supportCount;
            item.icon = item.checked ? R.drawable.share_grid_liked : R.drawable.share_grid_like;
        }
    }

    /**
     * Switches what the entry stands for, e.g. setGridItemLable(Collection, CancelCollection) once
     * the article is collected; text and picture follow the label.
     */
    public void setGridItemLable(String key, String label) {
        ShareGridItem item = find(key);
        if (item != null) {
            // create is used only for its text and icon; the entry's key, checked flag and count
            // are kept, so it stays in place.
            ShareGridItem look = create(label);
            item.label = label;
            item.name = look.name;
            item.icon = look.icon;
        }
    }

    public void setGridItemBadgeViewColor(String key, int color) {
        ShareGridItem item = find(key);
        if (item != null) {
            item.badgeColor = color;
        }
    }

    /**
     * Returns the first entry whose key matches, searching BaseShareGridData only.
     * allowedShareGridData is never searched, so the setters leave it untouched.
     */
    protected ShareGridItem find(String key) {
        for (ShareGridItem item : BaseShareGridData) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }

    protected void addPlatforms(List<ShareGridItem> list, Context context) {
        // A switch is on only when its string resource is exactly "1". WeiXin and QQ each add two
        // entries, in friend-then-circle and QQ-then-QQZone order.
        if ("1".equals(context.getString(R.string.openWeiXinShare))) {
            list.add(create(WeiXinFriend));
            list.add(create(WeiXinCircle));
        }
        if ("1".equals(context.getString(R.string.openSinaShare))) {
            list.add(create(SinaWeiBo));
        }
        if ("1".equals(context.getString(R.string.openQQShare))) {
            list.add(create(QQ));
            list.add(create(QQZone));
        }
    }

    protected static ShareGridItem create(String label) {
        switch (label) {
            case QQ:
                return new ShareGridItem(label, R.string.share_grid_qq, R.drawable.share_grid_qq);
            case QQZone:
                return new ShareGridItem(label, R.string.share_grid_qzone, R.drawable.share_grid_qzone);
            case WeiXinFriend:
                return new ShareGridItem(label, R.string.share_grid_weixin_friend, R.drawable.share_grid_weixin_friend);
            case WeiXinCircle:
                return new ShareGridItem(label, R.string.share_grid_weixin_circle, R.drawable.share_grid_weixin_circle);
            case SinaWeiBo:
                return new ShareGridItem(label, R.string.share_grid_sina, R.drawable.share_grid_sina);
            // RenRen has a look here, but addPlatforms never adds it.
            case RenRen:
                return new ShareGridItem(label, R.string.share_grid_renren, R.drawable.share_grid_renren);
            case CopyLink:
                return new ShareGridItem(label, R.string.share_grid_copylink, R.drawable.share_grid_copylink);
            case Collection:
                return new ShareGridItem(label, R.string.share_grid_collection, R.drawable.share_grid_collection);
            case CancelCollection:
                return new ShareGridItem(label, R.string.share_grid_cancel_collection, R.drawable.share_grid_collected);
            case Comment:
                return new ShareGridItem(label, R.string.share_grid_comment, R.drawable.share_grid_comment);
            // Likes and any unknown label share this look, so a mistyped label shows as a like
            // entry instead of failing.
            case Likes:
            default:
                return new ShareGridItem(label, R.string.share_grid_like, R.drawable.share_grid_like);
        }
    }
}
