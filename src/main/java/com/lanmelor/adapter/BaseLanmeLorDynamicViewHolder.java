/*
 * Binds one followed-account dynamic to a RecyclerView row and routes the row's clicks. setData
 * stores the bound LanmeLorListItem as the itemView tag, and onClick, likeHandle and isExpand read
 * it back from there, so setData must run before any of them. A like click disables the like area,
 * records the item in likeItem, and asks the controller to like or unlike with this holder as the
 * ILanmeLorLike callback; updateLike or updateLikeError then finishes the round trip. An expand of
 * the text is remembered in the item's otherUse map, so a later bind shows the text in full.
 */
package com.lanmelor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ShareGridPopUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.activity.LanmeLorAttentionDetail;
import com.lanmelor.controler.LanmeLorAttentionListController;
import com.lanmelor.event.LanmeLorAttentionMoreEvent;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.listitem.LanmeLorListItem;
import com.lanmelor.view.CollapsedTextView;

import java.text.DecimalFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 自媒体号关注动态Holder基类
 */
@SuppressWarnings("all")
public class BaseLanmeLorDynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ILanmeLorLike, CollapsedTextView.ExpandListener {

    /**
     * 用户头像
     */
    protected CircularImageViewX userIcon;

    /**
     * 用户昵称
     */
    protected TextView userNickName;

    /**
     * 发布时间
     */
    protected TextView publishDate;

    /**
     * 自媒体认证图标
     */
    protected ImageView vCode;

    /**
     * 菜单更多图标
     */
    public View moreIcon;

    /**
     * 动态标题
     */
    protected CollapsedTextView dynamicTitle;

    /**
     * 浏览量
     */
    protected TextView viewCount;

    /**
     * 转发量
     */
    protected TextView shareCount;

    /**
     * 评论数量
     */
    protected TextView commentCount;

    /**
     * 点赞数量
     */
    protected TextView likeCount;

    /**
     * 点赞图标
     */
    public View likeIcon;

    public View shareContainer;
    public View commentContainer;
    public View likeContainer;
    /**
     * Set by LanmeLorAttentionAdapter when the holder is created; while it is null, a like click
     * sends no request.
     */
    public LanmeLorAttentionListController lanmeLorAttentionListController = null;
    /**
     * Adapter position captured on the last click, or -1 if there has been none; updateLike
     * compares it with the holder's current position to tell whether the row was rebound in the
     * meantime.
     */
    int currentIndex = -1;

    /**
     * Item whose like request was last sent; updateLike applies the result to it.
     */
    private LanmeLorListItem likeItem = null;

    /**
     * One Date shared by every holder of this class; setData overwrites its time right before
     * formatting it.
     */
    static final Date date = new Date();

    /**
     * Copied in by the adapter on each bind; the published-article subclass reads it when opening
     * an article.
     */
    public CatalogItem catalogItem;

    /**
     * 构造方法
     *
     * @param itemView
     */
    public BaseLanmeLorDynamicViewHolder(View itemView) {
        super(itemView);
        userIcon = (CircularImageViewX) itemView.findViewById(R.id.userIcon);
        userIcon.setHasBorder(false);
        userIcon.setBorderColor(Color.WHITE);
        userIcon.setBorderWidth(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen0_75));
        userNickName = (TextView) itemView.findViewById(R.id.userNickName);
        publishDate = (TextView) itemView.findViewById(R.id.publishDate);
        vCode = (ImageView) itemView.findViewById(R.id.vCode);
        moreIcon = itemView.findViewById(R.id.moreIcon);
        dynamicTitle = (CollapsedTextView) itemView.findViewById(R.id.dynamicTitle);
        viewCount = (TextView) itemView.findViewById(R.id.viewCount);
        shareCount = (TextView) itemView.findViewById(R.id.shareCount);
        commentCount = (TextView) itemView.findViewById(R.id.commentCount);
        likeCount = (TextView) itemView.findViewById(R.id.likeCount);
        likeIcon = itemView.findViewById(R.id.likeIcon);
        shareContainer = itemView.findViewById(R.id.shareContainer);
        commentContainer = itemView.findViewById(R.id.commentContainer);
        likeContainer = itemView.findViewById(R.id.likeContainer);
        moreIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        userNickName.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        // isExpand receives the expand state reported by dynamicTitle.
        dynamicTitle.expandListener = this;
        dynamicTitle.setClickable(false);
    }

    /**
     * 设置数据
     *
     * @param lanmeLorListItem
     */
    @CallSuper
    public void setData(final LanmeLorListItem lanmeLorListItem, int position) {
        // Every later callback reads the bound item back from this tag.
        itemView.setTag(R.id.tagSaveId, lanmeLorListItem);
        // 加载认证图标
        GlideUtils.loadUrl(lanmeLorListItem.getAuthorIconUrl(), vCode);
        // Re-enabled here because likeHandle disables it while a request is pending; a rebind
        // triggered by notifyItemChanged in updateLike relies on this.
        likeContainer.setEnabled(true);
        userNickName.setText(lanmeLorListItem.getUserNickName());
        userIcon.defaultBackGroundColor = 0;
        userIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        userIcon.load(lanmeLorListItem.getUserImage());
        // The shared date is reset to this item's creation time before it is formatted.
        date.setTime(lanmeLorListItem.getCreateTime());
        publishDate.setText(DateParse.individualTime(date, null, itemView.getContext()));
        // Share count is always shown empty.
        shareCount.setText("");
        commentCount.setText(formatNum(lanmeLorListItem.getCommentNumber(), itemView.getContext()));
        // Example: 2500 reads gives "2.5" plus the comment_formatstr_thousend string, followed by
        // the view_zimeitti_item string.
        viewCount.setText(formatNum(lanmeLorListItem.getReadNumber(), itemView.getContext()).concat(itemView.getResources().getString(R.string.view_zimeitti_item)));
        likeCount.setText(formatNum(lanmeLorListItem.getPressNumber(), itemView.getContext()));
        likeIcon.setSelected(lanmeLorListItem.getHasPress());
        final String dynamicText = lanmeLorListItem.getDynamicContentDto().getContent();
        if (TextUtils.isEmpty(dynamicText)) {
            dynamicTitle.setVisibility(View.GONE);
        } else {
            dynamicTitle.setTag(R.id.tagSaveId, position);
            dynamicTitle.setVisibility(View.VISIBLE);
            // Records the position this item was last bound at; isExpand compares it with the
            // position tagged on dynamicTitle before marking the item expanded.
            lanmeLorListItem.otherUse.put(R.id.tagView, position);
            // 未展开过且处于列表中时按折叠方式显示
            if (lanmeLorListItem.otherUse.get(R.id.tagSaveId) == null && ((itemView.getParent() == null || itemView.getParent() instanceof RecyclerView))) {
                dynamicTitle.setShowText(dynamicText);
            } else {
                dynamicTitle.setText(dynamicText);
            }
        }
    }

    /**
     * Formats a count for display. At 10000 or more it divides by 10000 and appends the
     * comment_formatstr_tenthousend string. From 1000 to 9999 it divides by 1000 and appends
     * comment_formatstr_thousend. Below 1000, including negatives, it returns the plain number.
     * The #.0 pattern keeps one decimal, so 12345 becomes 1.2 plus the first suffix and 1000
     * becomes 1.0 plus the second.
     */
    public static String formatNum(long num, Context context) {
        int resId = R.string.comment_formatstr_tenthousend;
        DecimalFormat df = new DecimalFormat("#.0");
        String formateStr = "";
        if (num >= 10000) {
            formateStr = df.format(num / 10000.0).concat(context.getResources().getString(resId));
        } else if (num >= 1000) {
            resId = R.string.comment_formatstr_thousend;
            formateStr = df.format(num / 1000.0).concat(context.getResources().getString(resId));
        } else {
            formateStr = "" + num;
        }
        return formateStr;
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        LanmeLorListItem lanmeLorListItem = (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);
        // Reads the owning RecyclerView through Utility.invokeFiled; when one is found, the
        // clicked row's adapter position is saved in currentIndex for the more event and for
        // updateLike.
        RecyclerView ownerRecyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if (ownerRecyclerView != null) {
            currentIndex = ownerRecyclerView.getChildAdapterPosition(itemView);
        }
        if (v == userIcon || v == userNickName) {
            // Opens the author page only when the item's action URL is an http or https URL; the
            // page loaded is the user detail share URL, as a type 4 article.
            if (lanmeLorListItem != null && URLUtil.isNetworkUrl(lanmeLorListItem.getActionURl())) {
                ArticleItem articleItem = new ArticleItem();
                articleItem.setTitle(lanmeLorListItem.getUserNickName());
                articleItem.setType(4);
                articleItem.setLinkNews(false);
                articleItem.setUrl(lanmeLorListItem.getUserDetailShareUrl());
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), 4, articleItem, new CatalogItem(), 2, false, true);
            }
        } else if (v == likeContainer) {
            likeHandle(lanmeLorListItem);
        } else if (v == moreIcon) {
            // The more menu is handled elsewhere: the event carries the clicked position and item
            // to subscribers on the default EventBus.
            LanmeLorAttentionMoreEvent lanmeLorAttentionMoreEvent = new LanmeLorAttentionMoreEvent();
            lanmeLorAttentionMoreEvent.index = currentIndex;
            lanmeLorAttentionMoreEvent.lanmeLorListItem = lanmeLorListItem;
            EventBus.getDefault().post(lanmeLorAttentionMoreEvent);
        } else if (v == commentContainer || v == itemView || v == dynamicTitle) {
            //处于列表之中时另见详情
            if (itemView.getParent() == null || itemView.getParent() instanceof RecyclerView) {
                // The item is passed to LanmeLorAttentionDetail under the "data" extra.
                Intent intent = new Intent();
                intent.putExtra("data", lanmeLorListItem);
                intent.setClass(itemView.getContext(), LanmeLorAttentionDetail.class);
                itemView.getContext().startActivity(intent);
            }
        } else if (v == shareContainer) {
            ArticleItem articleItem = new ArticleItem();
            articleItem.setUrl(lanmeLorListItem.getDynamicDetailShareUrl());
            articleItem.setTitle(lanmeLorListItem.getDynamicContentDto().getContent());
            // The context is cast to Activity to anchor the share popup on its window's decor
            // view, so the row must be inflated with an Activity context.
            Activity activity = (Activity) itemView.getContext();
            ShareGridPopUtils.show(activity.getWindow().getDecorView(), articleItem, new CatalogItem(), false, false);
        }
    }

    /**
     * 点赞操作
     */
    public void likeHandle(LanmeLorListItem lanmeLorListItem) {
        //1.获取用户登录信息
        UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
        // Not logged in: the login flow starts and no request is sent.
        if (!userInfo.isLogin()) {
            LoginUtils.invokeLogin(itemView.getContext());
        } else {
            // Stays disabled until updateLike, updateLikeError or the next setData, so repeated
            // taps cannot send overlapping requests.
            likeContainer.setEnabled(false);
            if (lanmeLorAttentionListController != null && lanmeLorListItem != null) {
                // Remembered so the callback updates this item even if the holder has been rebound
                // to another item by then.
                likeItem = lanmeLorListItem;
                // 2.发送点赞请求
                if (lanmeLorListItem.getHasPress()) {
                    lanmeLorAttentionListController.unlike(userInfo, lanmeLorListItem.getDynamicId(), this);
                } else {
                    lanmeLorAttentionListController.like(userInfo, lanmeLorListItem.getDynamicId(), this);
                }
            }
        }
    }

    /**
     * Controller callback after a successful like or unlike. It stores hasLike on likeItem and
     * moves its count by one; for example, 41 becomes 42 on a like. If the holder still shows the
     * clicked position, or no position is known, it refreshes the icon and count in place and
     * re-enables the button. Otherwise it asks the adapter to rebind the old position, whose
     * setData then shows the new values.
     */
    @Override
    public void updateLike(boolean hasLike) {
        LanmeLorListItem lanmeLorListItem = likeItem;
        if (lanmeLorListItem != null) {
            lanmeLorListItem.setHasPress(hasLike);
            if (hasLike) {
                lanmeLorListItem.setPressNumber(lanmeLorListItem.getPressNumber() + 1);
            } else {
                lanmeLorListItem.setPressNumber(lanmeLorListItem.getPressNumber() - 1);
            }
        }
        RecyclerView ownerRecyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if ((ownerRecyclerView == null || currentIndex == -1) || currentIndex == ownerRecyclerView.getChildAdapterPosition(itemView)) {
            likeIcon.setSelected(hasLike);
            likeCount.setText(formatNum(lanmeLorListItem.getPressNumber(), itemView.getContext()));
            likeContainer.setEnabled(true);
        } else {
            ownerRecyclerView.getAdapter().notifyItemChanged(currentIndex);
        }
    }

    /**
     * On a failed request, shows the like_error toast and re-enables the button; the item's like
     * state and count stay unchanged.
     */
    @Override
    public void updateLikeError() {
        ToastUtil.show(itemView.getContext(), R.string.like_error);
        likeContainer.setEnabled(true);
    }

    /**
     * Listener method set on dynamicTitle, and only an expand is recorded. The bound item is
     * marked expanded only when the position tagged on dynamicTitle equals the position last
     * stored on that item, so a holder rebound to another item does not mark the wrong one. A
     * collapse never clears the mark.
     */
    @Override
    public void isExpand(boolean isExpand) {
        if (isExpand) {
            LanmeLorListItem lanmeLorListItem = (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);
            int index = (int) dynamicTitle.getTag(R.id.tagSaveId);
            int currentViewHolderIndex = (int) lanmeLorListItem.otherUse.get(R.id.tagView, -1);
            if (index == currentViewHolderIndex) {//点击的是当前
                lanmeLorListItem.otherUse.put(R.id.tagSaveId, true);
            }
        }
    }
}
