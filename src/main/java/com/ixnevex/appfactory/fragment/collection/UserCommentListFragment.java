/*
 * Shows the signed-in user's comments in a list that grows a page at a time. initOther creates the
 * data invoker and asks for page 1. Each response comes back through success or fault. Those
 * callbacks append the rows, turn the load-more footer on or off from the response's more flag,
 * and show the empty tip when nothing is listed. onLoadMore asks for the page after pageIndex, and
 * pageIndex is the only state that ties a response to the request that produced it.
 */
package com.ixnevex.appfactory.fragment.collection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.UserCommentListDataInvoker;
import com.ixnevex.appfactory.utils.UserCommenttItemHolder;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.newsmodule.model.UserCommentitem;

/**
 * 我的评论：the signed-in user's comments (api/comment/user-comment), newest first, a page at a time
 * with load-more; a row opens its article and cancels its anonymity.
 */
public class UserCommentListFragment extends BaseFragment implements DataInvokeCallBack<UserCommentDataReciver>,
        XRefreashListView.IXListViewListener {

    protected XRefreashListView commentList;
    protected View mLoadingView;
    protected TextView emptyTipsText;
    protected CommentAdaptor adaptor;
    protected UserCommentListDataInvoker dataInvoker;
    /**
     * Page of the last request. It is set before the request is sent, so the callbacks know
     * whether to replace or append; 1 is the first page.
     */
    protected int pageIndex = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_user_comment_list;
    }

    @Override
    public void initView() {
        commentList = (XRefreashListView) Utility.findViewById(mRootView, R.id.userCommentList);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        // Pull-to-refresh stays off for good, so onRefresh is never needed. Load-more stays off
        // until a response reports more pages, so the footer cannot fire before the first page
        // arrives.
        commentList.setPullRefreshEnable(false);
        commentList.setPullLoadEnable(false);
        commentList.setXListViewListener(this);
        adaptor = new CommentAdaptor();
        commentList.setAdapter(adaptor);
    }

    @Override
    protected void initOther() {
        super.initOther();
        dataInvoker = new UserCommentListDataInvoker(this);
        loadPage(1);
    }

    protected void loadPage(int page) {
        pageIndex = page;
        // The user id is read at each call from the saved user info of the current activity.
        dataInvoker.getCommentList(UserInfo.getUserInfo(getActivity()).getUserid(), page);
    }

    @Override
    public void success(UserCommentDataReciver result) {
        // Responses can arrive after the fragment is gone; this guard keeps the views below from
        // being touched after disposal.
        if (isDispose() || mRootView == null) {
            return;
        }
        // A response with state false takes the failure path, so the same cleanup and page
        // step-back apply.
        if (!result.state) {
            fault(result);
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        commentList.stopLoadMore();
        // Page 1 replaces the rows so a reload does not double them; later pages append.
        if (pageIndex == 1) {
            adaptor.getListContentData().clear();
        }
        adaptor.getListContentData().addAll(result.commentList);
        adaptor.notifyDataSetChanged();
        commentList.setPullLoadEnable(result.more);
        emptyTipsText.setVisibility(adaptor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fault(Object data) {
        if (isDispose() || mRootView == null) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        commentList.stopLoadMore();
        // Steps back so the next load-more asks for the failed page again. A failure on page 2
        // leaves pageIndex at 1, and onLoadMore then asks for 2. Page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        emptyTipsText.setVisibility(adaptor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadPage(pageIndex + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataInvoker != null) {
            dataInvoker.destory();
        }
    }

    class CommentAdaptor extends BaseAdaptor<UserCommentitem> {

        CommentAdaptor() {
            super(getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled. A new row is inflated only when convertView is null, and its
            // holder is kept in the tag so reuse only rebinds the item.
            UserCommenttItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.user_comment_item, null);
                holder = new UserCommenttItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (UserCommenttItemHolder) convertView.getTag();
            }
            holder.setItemHolderData(getItem(position), mContext);
            return convertView;
        }
    }
}
