/*
 * Shows comments already fetched by the detail component, without requesting them. initView hands
 * dataReciver's list to NewsCommentItemAdaptor, and showRows turns each adapter item into a row of
 * a plain LinearLayout. Reply taps from any row open one shared CommentPopupWindow, and onDestroy
 * dismisses and releases it.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.view.CommentPopupWindow;

import org.json.JSONObject;

/**
 * 详情页评论块里的评论（热评、最新评论）：显示组件接口已取回的评论（dataReciver），不再请求；
 * 每条可点赞、回复、看全部回复，与评论列表相同。参数 data 为文章。
 */
public class Comment extends BaseFragment {

    /**
     * Must be set before initView; a later assignment is not shown until the adapter gets the data
     * and showRows runs again.
     */
    public CommentListDataReciver dataReciver;
    protected ArticleItem articleItem;
    protected LinearLayout commentRows;
    protected NewsCommentItemAdaptor adaptor;
    protected CommentPopupWindow commentDialogFram;

    @Override
    public int getLayoutResID() {
        return R.layout.detail_component_comment;
    }

    @Override
    public void initView() {
        articleItem = getFragmentArguments().getParcelable("data");
        commentRows = (LinearLayout) findViewById(R.id.commentRows);
        adaptor = new NewsCommentItemAdaptor(getActivity());
        // Without an article argument the adapter has no share url or title.
        if (articleItem != null) {
            adaptor.mShareUrl = articleItem.getUrl();
            adaptor.newsTitle = articleItem.getTitle();
        }
        adaptor.setShareViewHolder(new ShareViewHolder(mRootView));
        commentDialogFram = new CommentPopupWindow(getActivity());
        commentDialogFram.articleItem = articleItem;
        adaptor.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
            @Override
            public void onComment(JSONObject json) {
                // onComment receives a reply's raw JSON and onReplys a whole comment. Both switch
                // the popup to reply mode before showing it.
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyJsData(json);
                commentDialogFram.show(mRootView);
            }

            @Override
            public void onReplys(NewsCommentItem item) {
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(item);
                commentDialogFram.show(mRootView);
            }
        });
        if (dataReciver != null) {
            adaptor.setListContentData(dataReciver.commentList);
        }
        showRows();
    }

    protected void showRows() {
        // Rows come from getView with no recycled view and sit in a LinearLayout, not a ListView,
        // so every comment is built at once. removeAllViews keeps a second call from duplicating
        // rows.
        commentRows.removeAllViews();
        for (int i = 0; i < adaptor.getCount(); i++) {
            View row = adaptor.getView(i, null, commentRows);
            commentRows.addView(row);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss runs before destory, so the popup is closed before it is released.
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }
    }
}
