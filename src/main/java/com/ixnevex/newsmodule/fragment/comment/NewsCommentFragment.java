/*
 * Shows a paged list of comments for one article, fetched through CommentListDataInvoker, and lets
 * the user post or reply through a popup. initView wires the views, the adapter and the popup, and
 * initOther creates the invoker and triggers the first load. Pull to refresh and load more both go
 * through getNewsComment. CommentListCallBack then replaces or appends items, toggles the empty
 * view, and steps page back when a load fails. Subclasses change the layout and adapter and fill
 * in the two micro-live hooks.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.CommentListDataInvoker;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.view.CommentPopupWindow;

import org.json.JSONObject;

public class NewsCommentFragment extends BaseFragment implements XRefreashListView.IXListViewListener {
	/**
	 * The page number starts at 1. onRefresh resets it to 1, onLoadMore increments it before the
	 * request, and fault decrements it. A failed load of page 3, for example, leaves page at 2, so
	 * the next load more asks for page 3 again.
	 */
	protected int page = 1;
	public ArticleItem articleItem;
	public NewsCommentItemAdaptor newsCommentItemAdaptor;
	protected CommentListDataInvoker commentListInvoker;
	protected CommentListCallBack commentListCallBack;
	protected TextView emptyTipsText;
	protected View mEmptyContent;
	/**
	 * Declared as a plain View. Each cast to XRefreashListView is guarded by instanceof, and
	 * setAdapter is called reflectively so any view with setAdapter(ListAdapter) works.
	 */
	protected View mCommentListView;
	CommentPopupWindow commentDialogFram;

	protected ImageView letmeSaybnt;

	protected View lemesaylinly;
	protected View mLoadingView;
	protected TextView letmeSay;
	View caonimadebi;
	ShareViewHolder mShareViewHolder;
	String shareUrl = null;
	public boolean isSpider = false;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_fragment_newscomment;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Subclasses override this. It must run before initView writes share URL, title and listeners
	 * onto the adapter.
	 */
	public void setAdapter() {
		newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity());
		newsCommentItemAdaptor.isSpider = isSpider;
	}

	/**
	 * 为微直播设置这些东西
	 */
	public void setMicroLiveNeeds() {
		
	}

	/**
	 * 为微直播设置数量，这个方法要在 CommentListCallBack#success 里面调用
	 */
	public void setMicroCommentNumbers(int total) {
		
	}

	@Override
	public void initView() {
		// tag hides the write button here and again in hideInputComment. The second boolean hides
		// the caonimadebi view. isSpider switches both the adapter and the popup to the community
		// comment source.
		boolean tag = getFragmentArguments().getBoolean("tag", false);
		boolean fuck = getFragmentArguments().getBoolean("fuck", false);
		articleItem = (ArticleItem) getFragmentArguments().getParcelable("data");
		isSpider = getFragmentArguments().getBoolean("isSpider", false);
		
		this.shareUrl = articleItem.getUrl();
		setAdapter();
		newsCommentItemAdaptor.mShareUrl = this.shareUrl;
		newsCommentItemAdaptor.newsTitle = articleItem.getTitle();
		caonimadebi = Utility.findViewById(mRootView, R.id.caonimadebi);

		if (fuck) {
			caonimadebi.setVisibility(View.GONE);
		}

		letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
		if(tag){
			letmeSaybnt.setVisibility(View.GONE);
		} else {
			letmeSaybnt.setVisibility(View.VISIBLE);
		}
		letmeSaybnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoCommentActivity();
			}
		});
		
		mShareViewHolder = new ShareViewHolder(mRootView);
		newsCommentItemAdaptor.setShareViewHolder(mShareViewHolder);

		emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
		mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
		mCommentListView = Utility.findViewById(mRootView, R.id.mCommentListView);
		Utility.invokeMethod(mCommentListView, "setAdapter", new Object[]{newsCommentItemAdaptor},
				new Class[]{ListAdapter.class});
		commentDialogFram = new CommentPopupWindow(getActivity());
		commentDialogFram.isSpider = isSpider;
		// The popup takes its access token straight from the fragment arguments and stays null
		// when none is given.
		commentDialogFram.access_token = getFragmentArguments().getString("access_token", null);
		commentDialogFram.setAnonymousView();
		mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
		letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
		lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
		if (mCommentListView instanceof XRefreashListView) {
			XRefreashListView mCommentListView = (XRefreashListView) this.mCommentListView;
			mCommentListView.setPullRefreshEnable(true);
			mCommentListView.setPullLoadEnable(true);
			mCommentListView.setXListViewListener(this);
		}
		
		// Touching the list or the empty view closes the comment input. Returning false lets the
		// touch go on to normal scrolling and clicks.
		mCommentListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputComment();
				return false;
			}
		});
		mEmptyContent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputComment();
				return false;
			}
		});
		
		lemesaylinly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "let me say");
				// The "let me say" bar is hidden while the popup is open, and the dismiss listener
				// below shows it again.
				lemesaylinly.setVisibility(View.GONE);
				commentDialogFram.isReply = false;
				commentDialogFram.show(getActivity().getWindow().getDecorView());
			}
		});

		commentDialogFram.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lemesaylinly.setVisibility(View.VISIBLE);
			}
		});
		commentDialogFram.cancelComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputComment();
			}
		});
		mEmptyContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		commentDialogFram.articleItem = articleItem;
		// A static field, so it holds the most recently opened article for every user of
		// CommentPopFactroy.
		CommentPopFactroy.articleItem = articleItem;
		commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
			@Override
			public void success() {
				hideInputComment();
				// After a successful post, the list reloads from page 1 so the new comment
				// appears.
				onRefresh();
			}

			@Override
			public void failed() {

			}

		};
		newsCommentItemAdaptor.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
			@Override
			public void onReplys(NewsCommentItem commentItem) {
				// Both reply paths set isReply before show. A top-level comment from the bar
				// clears it.
				commentDialogFram.isReply = true;
				commentDialogFram.setReplyData(commentItem);
				commentDialogFram.show(mRootView);
			}

			@Override
			public void onComment(JSONObject obj) {
				commentDialogFram.isReply = true;
				commentDialogFram.setReplyJsData(obj);
				commentDialogFram.show(mRootView);
			}
		});
		// Called last, so a subclass hook can rely on the list and empty views found above.
		setMicroLiveNeeds();
	}

	@Override
	protected void initOther() {
		commentListCallBack = new CommentListCallBack();
		commentListInvoker = new CommentListDataInvoker(commentListCallBack);
		// The first load uses emptyTipsText and the list view, so it depends on initView having
		// run first.
		onRefresh();
	}

	protected void hideInputComment() {
		lemesaylinly.setVisibility(View.VISIBLE);
		letmeSay.setVisibility(View.VISIBLE);
		// Read again from the arguments so that closing the input restores the write button's
		// visibility from tag.
		boolean tag = getFragmentArguments().getBoolean("tag", false);
		if(tag){
			letmeSaybnt.setVisibility(View.GONE);
		} else {
			letmeSaybnt.setVisibility(View.VISIBLE);
		}
		commentDialogFram.dismiss();
	}

	protected void getNewsComment() {
		if (mCommentListView instanceof XRefreashListView) {
			XRefreashListView mCommentListView = (XRefreashListView) this.mCommentListView;
			mCommentListView.setRefreshTime(null);
		}
		if (articleItem != null) {
			// Community comments are fetched by article id only. Regular comments also pass the
			// current user's id.
			if (isSpider)
			{
				commentListInvoker.getCommunityCommentList(String.valueOf(articleItem.getId()), page);
			}
			else 
			{
				UserInfo userInfo = UserInfo.getUserInfo(getContext());
				commentListInvoker.getCommentList(String.valueOf(articleItem.getId()), page, userInfo
						.getUserid());
			}
		}
	}

	public class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {

		@Override
		public void success(CommentListDataReciver data) {
			if (mCommentListView instanceof XRefreashListView) {
				XRefreashListView mCommentListView = (XRefreashListView) NewsCommentFragment.this.mCommentListView;
				mCommentListView.stopLoadMore();
				mCommentListView.stopRefresh();
				mCommentListView.setPullRefreshEnable(true);
				// Refresh is re-enabled after every reply, and load more stays available only
				// while the server reports more pages.
				mCommentListView.setPullLoadEnable(data.more);
			}
			if (data.state)
			{
				setMicroCommentNumbers(data.total);
			}

			if (data.state && data.commentList != null && data.commentList.size() > 0) {
				// Page 1 replaces the adapter's list and later pages append to it. The adapter
				// list is set directly when no list exists yet.
				if (page == 1) {
					newsCommentItemAdaptor.setListContentData(data.commentList);
				} else {
					if (newsCommentItemAdaptor.getListContentData() == null) {
						newsCommentItemAdaptor.setListContentData(data.commentList);
					} else {
						newsCommentItemAdaptor.getListContentData().addAll(data.commentList);
					}
				}
				newsCommentItemAdaptor.notifyDataSetChanged();
				mLoadingView.setVisibility(View.GONE);
				if (newsCommentItemAdaptor.getCount() > 0) {
					mEmptyContent.setVisibility(View.GONE);
				} else {
					mEmptyContent.setVisibility(View.VISIBLE);
					emptyTipsText.setText(R.string.empty_comment);
					if (mCommentListView instanceof XRefreashListView) {
						XRefreashListView mCommentListView = (XRefreashListView) NewsCommentFragment.this.mCommentListView;
						mCommentListView.setPullLoadEnable(false);
					}
				}
			} else if (newsCommentItemAdaptor.getListContentData() == null || newsCommentItemAdaptor
					.getListContentData().size() == 0) {
				fault(null);
			}
		}

		@Override
		public void fault(Object data) {
			// Steps page back so a failed load more can retry the same page. A failed refresh
			// leaves page at 0 until the next onRefresh resets it.
			page--;
			mEmptyContent.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			emptyTipsText.setText(R.string.empty_comment);
			if (mCommentListView instanceof XRefreashListView) {
				XRefreashListView mCommentListView = (XRefreashListView) NewsCommentFragment.this.mCommentListView;
				mCommentListView.stopLoadMore();
				mCommentListView.stopRefresh();
				mCommentListView.setPullLoadEnable(false);
				mCommentListView.setPullRefreshEnable(true);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (commentListInvoker != null) {
			// Releases the invoker and the popup. The popup is also nulled so the dismiss and
			// destroy calls are not repeated.
			commentListInvoker.destory();
		}
		if (commentDialogFram != null) {
			commentDialogFram.dismiss();
			commentDialogFram.destory();
			commentDialogFram = null;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		if (mCommentListView instanceof XRefreashListView) {
			XRefreashListView mCommentListView = (XRefreashListView) this.mCommentListView;
			// Load more stays off until the success callback reads data.more.
			mCommentListView.setPullLoadEnable(false);
		}
		emptyTipsText.setText("");
		getNewsComment();
	}

	@Override
	public void onLoadMore() {
		page++;
		if (mCommentListView instanceof XRefreashListView) {
			XRefreashListView mCommentListView = (XRefreashListView) this.mCommentListView;
			// Pull to refresh stays off while a page loads, and success or fault turns it back on.
			mCommentListView.setPullRefreshEnable(false);
		}

		emptyTipsText.setText("");

		getNewsComment();
		
	}

	public void gotoCommentActivity() {
		Intent intent = new Intent();
		intent.putExtra("data", articleItem);
		intent.setClass(getActivity(), CommentActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the article and the tag flag are saved; other arguments are not.
		outState.putParcelable("data", articleItem);
		boolean tag = getFragmentArguments().getBoolean("tag", false);
		outState.putBoolean("tag", tag);
		super.onSaveInstanceState(outState);
	}
}
