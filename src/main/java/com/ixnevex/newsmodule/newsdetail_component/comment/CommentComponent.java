/*
 * A comment-list block for the article detail screen that stays hidden while it requests a page of
 * comments for one component and article. It inflates its header, fragment frame and see-more
 * footer only after a non-empty list arrives. setDetailComponent starts the request. success
 * builds the layout, hands the data to a Comment fragment in the block's own frame and shows the
 * view. An empty result or a fault removes the view from its parent and releases the invoker.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.utils.ComponentRelativeInvoker;

public class CommentComponent extends BaseDetaiComponentView implements DataInvokeCallBack<CommentListDataReciver> {

    ArticleItem articleItem;
    CommentListDataReciver dataReciver;
    FrameLayout commentFrameLayout;
    DetailCommentTitleHolder titleHolder;
    ComponentItem componentItem;
    /**
     * Requests start at page 1, and setDetailComponent replaces the page size with the component
     * item's value.
     */
    int pageNum = 1;
    int perPageCount = 10;

    public CommentComponent(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        setVisibility(GONE);
    }

    /**
     * Runs only after successful data. It needs articleItem and componentItem already set, because
     * the title holder reads both.
     */
    protected void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.detail_comment_toptile, this);
        commentFrameLayout = new FrameLayout(mContext);
        // A generated id gives each instance its own fragment container, so hot and latest comment
        // blocks on one screen don't replace each other's fragment.
        commentFrameLayout.setId(generateViewId());
        this.addView(commentFrameLayout, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(mContext).inflate(R.layout.seemore_layout, this);
        this.titleHolder = new DetailCommentTitleHolder(mContext);
        titleHolder.initView(this);
        titleHolder.articleItem = articleItem;
        titleHolder.setStyles(componentItem);
    }

    /**
     * The invoker receives this component, which implements the success and fault callbacks below.
     */
    ComponentRelativeInvoker componentRelativeInvoker = new ComponentRelativeInvoker(this);

    public void setDetailComponent(ArticleItem data, ComponentItem componentItem) {
        this.articleItem = data;
        UserInfo userInfo = UserInfo.getUserInfo(mContext);
        perPageCount = componentItem.getPage();
        // The user id is sent only when logged in and the video id only when the article type is
        // 5; otherwise both are empty strings.
        componentRelativeInvoker.getContentComponent(componentItem.getId() + "", articleItem.getId() + "",
                userInfo.isLogin() ? userInfo.getUserid() : "",5==articleItem.getType()?articleItem.getVid():"", pageNum, perPageCount, new CommentListDataReciver());
        this.componentItem = componentItem;
    }

    void setupView() {
        // No fragment is placed when the view has no fragment manager or is no longer attached to
        // a parent.
        if (fragmentManager != null && getParent() != null) {
            Comment comment = new Comment();
            comment.dataReciver = dataReciver;
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", articleItem);
            bundle.putBoolean("tag", true);
            comment.setArguments(bundle);
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(commentFrameLayout.getId(), comment);
                transaction.show(comment);
                // Runs the replace at once, and tolerates a saved instance state instead of
                // throwing.
                transaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void success(CommentListDataReciver data) {
        // Needs a successful state and at least one comment; anything else tears the block down.
        if (null != data && data.state && data.commentList != null && data.commentList.size() != 0) {
            this.dataReciver = data;
            initLayout();
            setupView();
            setVisibility(View.VISIBLE);
        } else {
            destory();
        }
    }

    @Override
    public void fault(Object data) {
        destory();
    }

    public void destory() {
        if (null != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (componentRelativeInvoker != null) {
            componentRelativeInvoker.destory();
        }
        componentRelativeInvoker = null;
    }
}
