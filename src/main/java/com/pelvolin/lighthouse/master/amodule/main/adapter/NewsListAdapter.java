/*
 * Binds NewsBean items into a recycler list of news rows and picks a row layout for each item.
 * getItemViewType maps each bean to a type code and getItemLayoutId maps that code to a layout.
 * setUpData hands each row to bindNewsItem, which fills the images for that type. For article rows
 * it then calls bindCommonFields for the title, time, channel label and dividers. The
 * "setting_nopic" preference turns image rows into text-only rows with an indented title and time.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewsListAdapter extends BaseRecyclerAdapter<NewsBean> {
	/**
	 * Set only by the fragment constructor; while it is null, the activity is passed to the image
	 * loader instead.
	 */
	private BaseFrameFrag fragment;
	private ToolbarActivity activity;
	/**
	 * Decides whether bindCommonFields shows the channel label and its divider.
	 */
	private boolean showLabel;
	/**
	 * Twenty dp in pixels. It is subtracted from the screen width when sizing images, and half of
	 * it indents text when images are hidden.
	 */
	private int horizontalMargin;

	public NewsListAdapter(BaseFrameFrag fragment, boolean showLabel) {
		this.fragment = fragment;
		this.showLabel = showLabel;
		// An unattached fragment has no activity, so 20 raw pixels are used instead of a converted
		// dp value.
		horizontalMargin = fragment.getActivity() == null ? 20 : DisplayUtil.dip2px(fragment.getActivity(), 20);
	}

	public NewsListAdapter(ToolbarActivity activity, boolean showLabel) {
		this.activity = activity;
		this.showLabel = showLabel;
		horizontalMargin = DisplayUtil.dip2px(activity, 20);
	}

	@Override
	public int getItemLayoutId(int viewType) {
		// Codes 4, 5, 2 and 3 have their own layouts; any other code, including 1, uses the
		// default layout.
		return viewType == 4 ? R.layout.lighthouse_recycler_item_newslist_label :
				viewType == 5 ? R.layout.lighthouse_recycler_item_newslist_menu :
						viewType == 2 ? R.layout.lighthouse_recycler_item_newslist_bigpic :
								viewType == 3 ? R.layout.lighthouse_recycler_item_newslist_twopic :
										R.layout.lighthouse_recycler_item_newslist_def;
	}

	@Override
	public int getItemViewType(int position) {
		NewsBean bean = getItem(position);
		// The id check comes first, so a bean with this id gets type 4 whatever its appPlay is.
		// Calling equals on the constant also copes with a null field.
		if ("-10001".equals(bean.id)) {
			return 4;
		} else if ("0".equals(bean.appPlay) || "2".equals(bean.appPlay) || "3".equals(bean.appPlay)) {
			// appPlay "0", "2" or "3" gives the default row, as does any unmatched or null value
			// in the final branch; "4" and "5" give the big-picture row and "6" the two-picture
			// row.
			return 1;
		} else if ("4".equals(bean.appPlay) || "5".equals(bean.appPlay)) {
			return 2;
		} else if ("6".equals(bean.appPlay)) {
			return 3;
		} else {
			return 1;
		}
	}

	@Override
	public void setUpData(CommonHolder commonHolder, int position, int viewType, NewsBean itemObj) {
		bindNewsItem(commonHolder, position, viewType, itemObj);
	}

	public void bindNewsItem(CommonHolder holder, int position, int viewType, NewsBean data) {
		if (viewType == 5) {
			ImageView imageView = get(holder, R.id.imageView);
			// This branch passes img_url to the loader unchanged, while the other image branches
			// prefix it with a base address.
			ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, data.img_url, imageView);
		} else if (viewType == 4) {
			TextView labelTv = get(holder, R.id.tv_label);
			// Label rows only set fixed heading text and skip bindCommonFields.
			labelTv.setText("最新资讯");
		} else if (viewType == 2) {
			ImageView videoIconIv = get(holder, R.id.icon_video_play);
			ViewGroup imgUrlGp = get(holder, R.id.rl_imageView);
			if (!SPUtil.getBoolean("setting_nopic", false)) {
				imgUrlGp.setVisibility(View.VISIBLE);
				// The image keeps a 670:400 ratio across the screen width minus the margin. For
				// example, a 1080 px screen at density 3 gives a 60 px margin, and 1020 * 400 /
				// 670 = 608 px after integer division. Multiplying before dividing keeps that
				// precision.
				imgUrlGp.getLayoutParams().height = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - horizontalMargin) * 400 / 670;

				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
				layoutParams.leftMargin = 0;
				layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
				layoutParams.leftMargin = 0;
			} else {
				// With images off, the title and time move right by half the margin, which is 30
				// px in the example above.
				imgUrlGp.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
				layoutParams.leftMargin = horizontalMargin / 2;
				layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
				layoutParams.leftMargin = horizontalMargin / 2;
			}
			ImageView imageView = get(holder, R.id.imageView);
			if (!SPUtil.getBoolean("setting_nopic", false)) {
				// The play icon appears only when media_type is "1".
				videoIconIv.setVisibility("1".equals(data.media_type) ? View.VISIBLE : View.GONE);
				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "https://app.newsportal.example" + data.img_url, imageView,
						R.drawable.lighthouse_listnews_placeholder);
			}
			bindCommonFields(holder, position, data);
		} else if (viewType == 3) {
			ViewGroup llImageView = get(holder, R.id.ll_imageView);
			// The two-picture strip is half the big-picture height, so 304 px in the 1080 px
			// example.
			llImageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - horizontalMargin) * 400 / 670 / 2;
			ImageView imageView_1 = get(holder, R.id.imageView_1);
			ImageView imageView_2 = get(holder, R.id.imageView_2);

			if (!SPUtil.getBoolean("setting_nopic", false)) {
				llImageView.setVisibility(View.VISIBLE);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
				layoutParams.leftMargin = 0;
				layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
				layoutParams.leftMargin = 0;
				// Each of the two images loads its own field, appPict and appPict1.
				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "https://app.newsportal.example" + data.appPict, imageView_1,
						R.drawable.lighthouse_listnews_placeholder);
				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "https://app.newsportal.example" + data.appPict1, imageView_2,
						R.drawable.lighthouse_listnews_placeholder);
			} else {
				llImageView.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_title).getLayoutParams();
				layoutParams.leftMargin = horizontalMargin / 2;
				layoutParams = (ViewGroup.MarginLayoutParams) get(holder, R.id.tv_time).getLayoutParams();
				layoutParams.leftMargin = horizontalMargin / 2;
			}
			bindCommonFields(holder, position, data);
		} else if (viewType == 1) {
			ImageView videoIconIv = get(holder, R.id.icon_video_play);
			ViewGroup imgUrlGp = get(holder, R.id.rl_imageView);
			ImageView imageView = get(holder, R.id.imageView);
			View rl_time_tag = get(holder, R.id.rl_time_tag);

			// A default row shows its picture only when img_url is non-empty and pictures are
			// enabled.
			if (!TextUtils.isEmpty(data.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
				videoIconIv.setVisibility("1".equals(data.media_type) ? View.VISIBLE : View.GONE);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams();
				params.topMargin = 0;
				imgUrlGp.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImage(fragment == null ? activity : fragment, "https://app.newsportal.example" + data.img_url, imageView,
						R.drawable.lighthouse_listnews_placeholder);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams();
				// Without a picture, the time and tag row gets a 10 dp top margin instead of 0.
				params.topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);

				// Clearing the bitmap stops a recycled holder from keeping the previous item's
				// picture.
				imageView.setImageBitmap(null);
				imgUrlGp.setVisibility(View.GONE);
				videoIconIv.setVisibility(View.GONE);
			}
			bindCommonFields(holder, position, data);
		}
	}

	private void bindCommonFields(CommonHolder holder, int position, NewsBean data) {
		TextView titleTv = get(holder, R.id.tv_title);
		TextView timeTv = get(holder, R.id.tv_time);
		TextView labelTv = get(holder, R.id.tv_label);
		View divider = get(holder, R.id.divider);

		titleTv.setText(data.title);
		titleTv.requestLayout();
		timeTv.setText(data.date_time);
		if (showLabel) {
			labelTv.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			labelTv.setText(data.channel);
		} else {
			labelTv.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		// Only the row at the last position hides its bottom divider.
		if (position == (getItemCount() - 1)) {
			getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
		} else {
			getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
		}
	}
}
