/*
 * Builds and shows the share popup for an article. A fresh ShareGridDataUtil is filled with the
 * base menu, then the comment and collection entries are removed according to the flags, and the
 * like entry is always removed. Clicks are passed to ShareGridClickUtil along with the same
 * ShareGridDataUtil, so grid positions resolve against the filtered list.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

/**
 * 显示分享菜单弹窗
 */
public class ShareGridPopUtils {
    public static void show(View showRootView, final ArticleItem articleItem, final CatalogItem catalogItem, boolean iscanComment, boolean iscanCollection) {
        // A new data holder is made for each show, so entries removed in one popup do not affect
        // the next.
        final ShareGridDataUtil shareGridDataUtil = new ShareGridDataUtil();
        SharePopGridWindow sharePopGridWindow = new SharePopGridWindow(showRootView.getContext());
        sharePopGridWindow.setShareGirdListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The root view's context must be an Activity for this cast. The presenter is
                // null, so like handling would do nothing even if the entry were present.
                ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil,position,articleItem,catalogItem,
                        (Activity)showRootView.getContext(), null);
            }
        });
        // The listener reads the list only when clicked, so registering it before the list is
        // filled is fine.
        shareGridDataUtil.initBaseShareGridData(showRootView.getContext());
        if(!iscanComment){
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        if(!iscanCollection){
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        }
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);//去除 点赞功能
        // The adapter is given the list after all removals, which keeps displayed positions in
        // line with the labels looked up on click.
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopGridWindow.show(showRootView);
    }
}
