/*
 * Shows one comment as a fixed list header with its replies paged beneath it, and lets the user
 * reply to the comment or to any reply. onCreate builds the views, creates the data invoker and
 * requests page 1. Answers come back through ReplyCommentDataCallBack, which fills the adapter and
 * turns pull-to-load on or off. The shared page field decides whether a result replaces the list
 * or is appended to it. Replying from the header, from an adapter row or from the bottom bar all
 * open the same CommentInputView, and a successful submit hides the input and reloads page 1.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.ReplaysAdapter;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.ReplyCommentListDataInvoker;
import com.ixnevex.newsmodule.view.CommentInputView;

import org.json.JSONObject;

public class ComentReplyListActivity extends BaseBackActivity implements XRefreashListView.IXListViewListener {
    XRefreashListView mXRefreashListView;
    NewsCommentItem mCommentItem;
    ReplaysAdapter mReplaysAdapter;
    ReplyCommentListDataInvoker invoker;
    View convertView;

    /**
     * Chosen from the "isSpider" extra; it picks the community reply endpoint over the regular one
     * and is also passed to the adapter.
     */
    boolean isSpider = false;

    protected CommentInputView commentInputView;

    /**
     * Bottom bar that opens the input; it is hidden while the input view is showing and shown
     * again by hideInputComment.
     */
    protected View lemesaylinly;
    CommentItemHolder holder;
    View letmeSaybtn;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_reply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent comment arrives as a Parcelable, and its support state is taken from the
        // separate "isp" int extra (default 0) before the header is bound.
        mCommentItem = getIntent().getParcelableExtra("parent");
        isSpider = getIntent().getBooleanExtra("isSpider", false);
        if (mCommentItem != null) {
            mCommentItem.setIssupport(getIntent().getIntExtra("isp", 0));
        }
        setTitle(R.string.comment_detail);
        // The order matters: initView needs mCommentItem for the adapter's commentid, and
        // getNetInfo needs the invoker that setDataInvoker creates.
        initView();
        setDataInvoker();
        getNetInfo();
    }

    private void setDataInvoker() {
        ReplyCommentDataCallBack callBack = new ReplyCommentDataCallBack();
        invoker = new ReplyCommentListDataInvoker(callBack);
    }

    private void initView() {
        mReplaysAdapter = new ReplaysAdapter(this, isSpider);
        mReplaysAdapter.mShareUrl = getIntent().getStringExtra("shareUrl");
        mReplaysAdapter.newsTitle = getIntent().getStringExtra("newsTitle");
        mReplaysAdapter.mShareViewHolder = new ShareViewHolder(Utility.findViewById(mRootView, R.id.commentShareLayer));
        mReplaysAdapter.commentid = mCommentItem.getCommentid();
        mXRefreashListView = (XRefreashListView) findViewById(R.id.list_container);
        // Pull-to-load stays off until the first successful page shows there are more pages.
        mXRefreashListView.setPullLoadEnable(false);
        mXRefreashListView.setPullRefreshEnable(true);

        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        // The header row is inflated with no parent and bound through CommentItemHolder; isChild
        // is set before setItemHolderData so the binding can take it into account.
        convertView = LayoutInflater.from(this).inflate(R.layout.aappfactory_comment_itemcontent, null);
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);

        letmeSaybtn.setVisibility(View.GONE);
        holder = new CommentItemHolder(convertView);
        holder.isChild = true;
        holder.setItemHolderData(mCommentItem);
        // The header's reply actions take either a comment item or a JSON object, and both open
        // the input in reply mode.
        holder.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
            @Override
            public void onReplys(NewsCommentItem commentItem) {
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyData(commentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }

            @Override
            public void onComment(JSONObject obj) {
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyJsData(obj);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
        // The header is added before setAdapter, the order older ListView versions require.
        mXRefreashListView.addHeaderView(convertView);
        mXRefreashListView.setAdapter(mReplaysAdapter);
        mXRefreashListView.setXListViewListener(this);
        // Read from the static field once, when the view is built.
        commentInputView.articleItem = CommentPopFactroy.articleItem;
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyData(mCommentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });

        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        // A successful submit closes the input and reloads from page 1 so the new reply appears; a
        // failed one leaves the input open.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
                onRefresh();
            }

            @Override
            public void failed() {

            }
        };

        mReplaysAdapter.setOnReplyListener(new CommentItemHolder.OnReplyListener() {

            @Override
            public void onReplys(NewsCommentItem commentItem) {
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyData(commentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }

            @Override
            public void onComment(JSONObject obj) {
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyJsData(obj);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
    }

    protected void hideInputComment() {
        lemesaylinly.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    /**
     * Requests the current page for the parent comment id, and the result arrives in
     * ReplyCommentDataCallBack.
     */
    private void getNetInfo() {
        if (isSpider) {
            invoker.getCommunityReplyCommentList(mCommentItem.getCommentid(), page);//分页，返回
        } else {
            invoker.getReplyCommentList(mCommentItem.getCommentid(), page);//分页，返回
        }

        mXRefreashListView.setRefreshTime(null);
    }

    /**
     * One-based; a value of 1 makes the callback replace the list rather than append to it.
     */
    protected int page = 1;

    @Override
    public void onRefresh() {
        // Load-more is disabled until the reload answers, so a page-2 request cannot overlap a
        // refresh.
        page = 1;
        mXRefreashListView.setPullLoadEnable(false);
        mXRefreashListView.setRefreshTime(null);
        getNetInfo();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and refresh is disabled while the load runs;
        // fault turns refresh back on.
        page++;
        mXRefreashListView.setPullRefreshEnable(false);
        getNetInfo();
    }

    /**
     * 回复
     */
    class ReplyCommentDataCallBack implements DataInvokeCallBack<ReplyListHelper> {

        /**
         * Stops both indicators, then turns load-more on unless the server's page equals its page
         * count (for example, page 3 of 3).
         */
        @Override
        public void success(final ReplyListHelper result) {
            mXRefreashListView.stopLoadMore();
            mXRefreashListView.stopRefresh();
            mXRefreashListView.setPullLoadEnable(true);
            if (result.page == result.pages) {
                mXRefreashListView.setPullLoadEnable(false);
            }

            // Uses the activity's own page field, not result.page, to choose between replacing and
            // appending.
            if (page == 1) {
                mReplaysAdapter.setData(result.datas, true);
            } else {
                mReplaysAdapter.setDataAll(result.datas, true);

                try {
                    // After 500 ms the list scrolls to the first new row, at headers + total count
                    // − new rows; for example, 2 headers, 30 rows and 10 new rows give position
                    // 22.
                    mXRefreashListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mXRefreashListView.requestFocusFromTouch();
                            mXRefreashListView.setSelection(mXRefreashListView.getHeaderViewsCount() + mReplaysAdapter.getCount() - result.datas.length());
                        }
                    }, 500);
                } catch (Exception e) {
                }
            }
            mXRefreashListView.setAdapter(mReplaysAdapter);
        }

        /**
         * A failure stops both indicators, re-enables pull-to-refresh and leaves load-more off
         * until a later success.
         */
        @Override
        public void fault(Object data) {
            mXRefreashListView.stopLoadMore();
            mXRefreashListView.stopRefresh();
            mXRefreashListView.setPullRefreshEnable(true);
            mXRefreashListView.setPullLoadEnable(false);
        }

    }

}
