/*
 * Shares one comment as an image, and does all of it from the constructor. It fills the page's
 * share layout with the comment text, renders that layout into a bitmap at the window width, and
 * shows a grid of allowed platforms. The bitmap is kept in a field so the click listener can pass
 * it to the share call once the user picks a platform. Nothing happens unless the context is an
 * Activity and the holder, its share layer and the item are all present.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 把一条评论分享成图片：填好页面里隐藏的分享版面（ShareViewHolder），画成位图，弹出分享平台，
 * 选中后交给分享 SDK。构造即执行；页面没有分享版面时什么也不做。
 */
public class CommentShareTask {

    private final Activity activity;
    private final ShareViewHolder holder;
    /**
     * Set once in the constructor and read later by the platform click listener. It stays null
     * when the constructor returns early.
     */
    private Bitmap image;

    public CommentShareTask(Context context, ShareViewHolder holder, ShareCommentItem item) {
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.holder = holder;
        if (activity == null || holder == null || holder.shareLayer == null || item == null) {
            return;
        }
        fill(item);
        image = draw(holder.shareLayer, activity.getWindow().getDecorView().getWidth());
        chooseAndShare();
    }

    private void fill(ShareCommentItem item) {
        // Each text view is optional. A missing view is skipped, and the image is still drawn
        // without that text.
        if (holder.shareCommentUser != null) {
            holder.shareCommentUser.setText(item.nickname);
        }
        if (holder.shareCommentContent != null) {
            holder.shareCommentContent.setText(item.content);
        }
        if (holder.shareNewsTitle != null) {
            holder.shareNewsTitle.setText(item.newsTitle);
        }
        if (holder.shareNewsUrl != null) {
            holder.shareNewsUrl.setText(item.newsUrl);
        }
    }

    /**
     * 版面是隐藏的，按屏幕宽度单独量一次再画
     */
    private static Bitmap draw(View layer, int width) {
        // The decor view reports a width of 0 before it has been laid out, and the screen width is
        // used in that case.
        int w = width > 0 ? width : layer.getResources().getDisplayMetrics().widthPixels;
        // The width is fixed and the height is unspecified, so the hidden layout takes its natural
        // height for the full width.
        layer.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Keeping the height at 1 or more stops createBitmap from throwing on a zero-height
        // layout.
        int h = Math.max(1, layer.getMeasuredHeight());
        layer.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled with white first, because a new ARGB_8888 bitmap starts out
        // transparent.
        canvas.drawColor(Color.WHITE);
        layer.draw(canvas);
        return bitmap;
    }

    private void chooseAndShare() {
        final ShareGridDataUtil platforms = new ShareGridDataUtil();
        platforms.initAllowedGridData(activity);
        SharePopGridWindow window = new SharePopGridWindow(activity);
        window.setShareGridAdaptorData(platforms.getAllowedShareGridData());
        window.setShareGirdListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same allowed list that was given to the grid, so the
                // clicked cell maps back to its label.
                SHARE_MEDIA media = media(platforms.getAllowedShareGridData().get(position).label);
                if (media != null) {
                    SocialShareControl.share(activity, media, image);
                }
            }
        });
        window.show(activity.getWindow().getDecorView());
    }

    /**
     * Maps a grid label to a share platform. Any other label, including null, returns null, and
     * the listener then ignores the click.
     */
    static SHARE_MEDIA media(String label) {
        if (ShareGridDataUtil.WeiXinFriend.equals(label)) {
            return SHARE_MEDIA.WEIXIN;
        } else if (ShareGridDataUtil.WeiXinCircle.equals(label)) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (ShareGridDataUtil.SinaWeiBo.equals(label)) {
            return SHARE_MEDIA.SINA;
        } else if (ShareGridDataUtil.QQ.equals(label)) {
            return SHARE_MEDIA.QQ;
        } else if (ShareGridDataUtil.QQZone.equals(label)) {
            return SHARE_MEDIA.QZONE;
        } else if (ShareGridDataUtil.RenRen.equals(label)) {
            return SHARE_MEDIA.RENREN;
        }
        return null;
    }
}
