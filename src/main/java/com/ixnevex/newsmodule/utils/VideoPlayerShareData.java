/*
 * Builds the share-platform grid for the video player and turns a tapped cell into a share of the
 * current article. getShareItem fills one reused list in a fixed order, filtered by resource
 * flags. The single listener maps a tapped position back to that list, matches the item's title
 * against the static labels, and calls ShareGridClickUtil.share with the matching SHARE_MEDIA.
 * getShareItem must run before clicks arrive, because the labels and list both come from it.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerShareData {

    /**
     * The static labels are overwritten from string resources on every getShareItem call and are
     * shared across instances; the click listener compares titles against them.
     */
    static String  WeiXinFriend = "微信好友";
    static String  WeiXinCircle = "微信朋友圈";
    static String  SinaWeiBo = "新浪微博";
    static String  QQ = "QQ";
    static String  QQZone = "QQ空间";

    /**
     * The list object is cleared and refilled rather than replaced, so a list returned earlier
     * shows the latest items.
     */
    ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
    /**
     * One listener per instance; getShareItemClickListener overwrites its article and activity on
     * each call, so the most recent call decides what gets shared.
     */
    OnShareItemClickListener shareItemClickListener = new OnShareItemClickListener();

    public List<ShareItem> getShareItem(Context context){
        shareItems.clear();
        WeiXinFriend = context.getString(R.string.WeiXinFriend);
        WeiXinCircle = context.getString(R.string.WeiXinCircle);
        SinaWeiBo = context.getString(R.string.SinaWeiBo);
        QQ = context.getString(R.string.QQ);
        QQZone = context.getString(R.string.QQZone);

        // A platform is enabled only when its resource string equals "1" exactly; any other value
        // hides it.
        boolean openQQShare = "1".equals(context.getResources().getString(R.string.openQQShare));
        boolean openSinaShare = "1".equals(context.getResources().getString(R.string.openSinaShare));
        boolean openWeiXinShare = "1".equals(context.getResources().getString(R.string.openWeiXinShare));

        // The order is WeChat friend, WeChat circle, Sina, QQ, QQ zone, skipping disabled ones.
        // With Sina off, positions 0 to 3 are friend, circle, QQ and QQ zone, so position 2 shares
        // to SHARE_MEDIA.QQ.
        if(openWeiXinShare){
            shareItems.add(new MyShareItem(WeiXinFriend, R.drawable.grid_weixin_friend));
            shareItems.add(new MyShareItem(WeiXinCircle, R.drawable.grid_weixin_circle));
        }

        if(openSinaShare){
            shareItems.add(new MyShareItem(SinaWeiBo, R.drawable.grid_sina));
        }

        if(openQQShare){
            shareItems.add(new MyShareItem(QQ, R.drawable.grid_qq));
            shareItems.add(new MyShareItem(QQZone, R.drawable.grid_qzone));
        }

        return shareItems;
    }

    public OnShareItemClickListener getShareItemClickListener(ArticleItem articleItem, Activity activity){
        shareItemClickListener.articleItem = articleItem;
        shareItemClickListener.activity = activity;
        return shareItemClickListener;
    }

    public class OnShareItemClickListener implements ShareOnItemClick{

        public ArticleItem articleItem;
        public Activity activity;

        @Override
        public void shareonItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position outside the list, or a title that matches no label, does nothing.
            if(shareItems.size() == 0)
                return;
            if(position < shareItems.size()) {
                String label = shareItems.get(position).getTitle();
                // Dispatch goes by title rather than position, so the five labels must differ from
                // one another.
                if(WeiXinFriend.equals(label)){
                    share(SHARE_MEDIA.WEIXIN, articleItem, activity);
                }else if(WeiXinCircle.equals(label)){
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, articleItem, activity);
                }else if(SinaWeiBo.equals(label)){
                    share(SHARE_MEDIA.SINA, articleItem, activity);
                }else if(QQ.equals(label)){
                    share(SHARE_MEDIA.QQ, articleItem, activity);
                }else if(QQZone.equals(label)){
                    share(SHARE_MEDIA.QZONE, articleItem, activity);
                }
            }
        }

        public void share(SHARE_MEDIA sharePlatform, ArticleItem articleItem, Activity context){
            ShareGridClickUtil.share(sharePlatform, articleItem, context);
        }
    }

    /**
     * Immutable title and icon pair returned to the player's share grid.
     */
    static class MyShareItem implements ShareItem{
        String title;
        int imgId;
        public MyShareItem(String title, int imgId){
            this.title = title;
            this.imgId = imgId;
        }
        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getImgId() {
            return imgId;
        }
    }

}
