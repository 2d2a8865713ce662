/*
 * Shows a popup menu for a comment with praise, reply, share and copy entries, through one shared
 * instance. The popup and its bound views are built once for each Context and rebuilt when a
 * different Context is passed. The share and praise entries are shown or hidden on every call.
 * Calling showPopRecomd while the popup is visible dismisses it. A tap on an entry dismisses the
 * popup and calls the listener passed in the latest call.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

public class CommentPopFactroy implements View.OnClickListener {

    public interface OnSelectListener {
        public void onPraise();

        public void onShare();

        public void onReply();

        public void onCopy();
    }

    /**
     * Created on the first call; later calls return the same object, so every caller shares one
     * popup and one listener.
     */
    public static CommentPopFactroy getInstance() {
        if (mCommentPopFactroy == null) {
            mCommentPopFactroy = new CommentPopFactroy();
        }
        return mCommentPopFactroy;
    }

    private PopupWindow mMorePopupWindow;
    private static CommentPopFactroy mCommentPopFactroy;
    private Context mContext;
    TextView tx_praise, tx_reply, tx_comentshare;
    TextView tx_comentCopy;
    View praiseDivider, shareDivider, replyDivider;
    private boolean shareDisabled;
    public static ArticleItem articleItem;
    public int pKey = 0;
    OnSelectListener mOnSelectListener;

    public void showPopRecomd(Context mContext, View contentView, int key,
            OnSelectListener mSelectListener, boolean isChild, boolean needShare) {
        mOnSelectListener = mSelectListener;
        // A new Context drops the popup and bound views, so both are rebuilt with that context's
        // inflater and resources.
        if (this.mContext != mContext) {
            mMorePopupWindow = null;
            tx_praise = null;
        }
        this.mContext = mContext;
        View content = null;
        // The popup and its measured size are built once per context and reused on later calls from it.
        if (mMorePopupWindow == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            content = li.inflate(R.layout.item_pop_listitem, null, false);
            mMorePopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // measure(0, 0) passes UNSPECIFIED for both sides, which gives the content's natural
            // size; the width is used later for centering.
            content.measure(0, 0);
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();
        }
        if (tx_praise == null || tx_reply == null) {
            tx_praise = (TextView) content.findViewById(R.id.tx_praise);
            tx_reply = (TextView) content.findViewById(R.id.tx_reply);
            tx_comentshare = (TextView) content.findViewById(R.id.tx_comentshare);
            praiseDivider = content.findViewById(R.id.vv1);
            shareDivider = content.findViewById(R.id.vv2);
            replyDivider = content.findViewById(R.id.vv3);
            tx_comentCopy = (TextView) Utility.findViewById(content, R.id.tx_comentCopy);
            // A channel counts as enabled only when its string resource is exactly "1". If all
            // three are off, sharing is disabled.
            boolean openQQ = "1".equals(mContext.getResources().getString(R.string.openQQShare));
            boolean openSina = "1".equals(mContext.getResources().getString(R.string.openSinaShare));
            boolean openWeiXin = "1".equals(mContext.getResources().getString(R.string.openWeiXinShare));
            boolean unlockWeixinAndShare = false;
            if (!openQQ && !openSina && !openWeiXin) {
                unlockWeixinAndShare = true;
            }

            // The share settings are read once when the views are bound; needShare is applied on
            // every call below.
            shareDisabled = "0".equals(mContext.getResources().getString(R.string.open_share_comment)) || unlockWeixinAndShare;

            tx_praise.setOnClickListener(this);
            tx_reply.setOnClickListener(this);
            tx_comentshare.setOnClickListener(this);

            tx_comentCopy.setOnClickListener(this);

        }
        // The share entry and its divider are hidden when resources disable sharing or when the
        // caller passes needShare false.
        if (shareDisabled || !needShare) {
            tx_comentshare.setVisibility(View.GONE);
            shareDivider.setVisibility(View.GONE);
        } else {
            tx_comentshare.setVisibility(View.VISIBLE);
            shareDivider.setVisibility(View.VISIBLE);
        }
        // For child comments the praise entry and its divider are hidden.
        if (isChild) {
            tx_praise.setVisibility(View.GONE);
            praiseDivider.setVisibility(View.GONE);
        } else {
            tx_praise.setVisibility(View.VISIBLE);
            praiseDivider.setVisibility(View.VISIBLE);
        }
        // Toggles: a second call while the popup is showing closes it instead of reopening it.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            contentView.getHeight();
            int[] location = new int[2];
            contentView.getLocationOnScreen(location);
            // Centers the popup horizontally: a 1080-pixel screen and a 300-pixel popup give x =
            // 390. y is the anchor's top edge on screen.
            int xPosition = (mContext.getResources().getDisplayMetrics().widthPixels - mShowMorePopupWindowWidth) / 2;
            int yPosition = location[1];
            mMorePopupWindow.showAtLocation(contentView.getRootView(), Gravity.NO_GRAVITY, xPosition, yPosition);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a listener has been set by showPopRecomd.
        if (mOnSelectListener != null) {

            int id = v.getId();
            // The popup is dismissed before the callback runs.
            mMorePopupWindow.dismiss();
            if (id == R.id.tx_praise) {
                mOnSelectListener.onPraise();
            } else if (id == R.id.tx_reply) {
                mOnSelectListener.onReply();
            } else if (id == R.id.tx_comentshare) {
                mOnSelectListener.onShare();
            } else if (id == R.id.tx_comentCopy) {
                mOnSelectListener.onCopy();
            }
        }
    }

    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

}
