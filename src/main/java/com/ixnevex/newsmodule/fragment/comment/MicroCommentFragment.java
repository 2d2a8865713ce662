/*
 * A comment list for micro live pages. It uses its own layout and builds the adapter with a true
 * flag. It also paints the empty state light gray and adds a header above the list that shows the
 * total comment count.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;

public class MicroCommentFragment extends NewsCommentFragment {

	TextView totalHot;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_fragment_newscomment_micro;
	}

	@Override
	public void setAdapter() {
		newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity(), true);
	}

	/**
	 * 为微直播设置这些东西
	 */
	@Override
	public void setMicroLiveNeeds() {
		mEmptyContent.setBackgroundColor(0xFFEEEEEE);
		emptyTipsText.setBackgroundColor(0xFFEEEEEE);
		View v = View.inflate(getContext(), R.layout.layout_header_micro, null);
		totalHot = (TextView) v.findViewById(R.id.totalHot);

		// The header is added only to an XRefreashListView. totalHot is set either way, since
		// setMicroCommentNumbers writes to it regardless.
		if (mCommentListView instanceof XRefreashListView) {
			XRefreashListView mCommentListView = (XRefreashListView) this.mCommentListView;
			mCommentListView.addHeaderView(v);
		}
	}

	/**
	 * 为微直播设置数量，这个方法要在 CommentListCallBack#success 里面调用
	 */
	@Override
	public void setMicroCommentNumbers(int total) {
		// totalHot exists only after setMicroLiveNeeds has run at the end of initView. The count
		// text is the total placed between two string resources.
		totalHot.setText(getResources().getString(R.string.micro_gong) + total + getResources().getString(R
				.string.micro_tiao));
	}

}
