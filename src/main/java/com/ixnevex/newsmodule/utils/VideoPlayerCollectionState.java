/*
 * Connects the full-screen player's collect button to the local collection. The button starts from
 * the article's current collected state, and each tap adds the article or removes it under the
 * current user's id.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.model.news.ArticleItem;

/**
 * 播放器全屏栏上的收藏按钮：显示稿件在本地收藏里的状态，点击时加入或移出收藏
 * （未登录用户用固定 id "UserInfo"，与详情页一致）
 */
public class VideoPlayerCollectionState {

    public static void setCollectionState(final Context context, final ArticleItem articleItem, VideoPlayer player) {
        if (player == null || articleItem == null) {
            return;
        }
        // The initial check mark reflects whether the article is already collected for the current
        // user.
        player.setCollectionchecked(CollectionUtils.hadCollectionNewsItem(context, userId(context), articleItem));
        player.setonCollectionListener(new CollectionListener() {
            @Override
            public void onCollection(boolean isChecked) {
                // The user id is read again at tap time, so a login after setup stores the item
                // under the new id.
                String uid = userId(context);
                if (isChecked) {
                    // Checking only adds the article when it is absent, so repeated taps do not
                    // store duplicates.
                    if (!CollectionUtils.hadCollectionNewsItem(context, uid, articleItem)) {
                        CollectionUtils.addCollectionNewsItem(context, uid, articleItem);
                    }
                } else {
                    CollectionUtils.deleteCollectionNewsItem(context, uid, articleItem);
                }
            }
        });
    }

    /**
     * For a logged-out user, "UserInfo" is written into the returned UserInfo object as its user
     * id before it is read back.
     */
    static String userId(Context context) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        return userInfo.getUserid();
    }
}
