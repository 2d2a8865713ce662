/*
 * Binds NewsBean items into a recycler list of video rows using three row types. getItemViewType
 * chooses the type from id, appPlay and channel_id, getItemLayoutId picks the layout, and
 * setUpData passes each row to bindVideoItem. Big-picture and channel rows get only a scaled image
 * and a title. Default rows also get the play icon, the time and dividers through
 * bindVideoCommonFields. Images are loaded with the row view's own context.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class VideoListAdapter extends BaseRecyclerAdapter<NewsBean> {

	@Override
	public int getItemLayoutId(int viewType) {
		// Code 2 has the big-picture layout and code 3 the channel layout; every other code falls
		// back to the default news row layout.
		return viewType == 2 ? R.layout.lighthouse_recycler_item_videolist_bigpic :
				viewType == 3 ? R.layout.lighthouse_recycler_item_videolist_channel :
						R.layout.lighthouse_recycler_item_newslist_def;
	}

	@Override
	public int getItemViewType(int position) {
		NewsBean bean = getItem(position);
		// The order matters. A non-empty id with appPlay "2" gives 1 and with appPlay "4" gives 2.
		// Failing both, a non-empty channel_id gives 3, and anything else gives 1. So an item with
		// id, appPlay "4" and a channel_id is still type 2.
		if (!TextUtils.isEmpty(bean.id) && "2".equals(bean.appPlay)) {
			return 1;
		} else if (!TextUtils.isEmpty(bean.id) && "4".equals(bean.appPlay)) {
			return 2;
		} else if (!TextUtils.isEmpty(bean.channel_id)) {
			return 3;
		}
		return 1;
	}

	@Override
	public void setUpData(CommonHolder commonHolder, int position, int viewType, NewsBean itemObj) {
		bindVideoItem(commonHolder, position, viewType, itemObj);
	}

	public void bindVideoItem(CommonHolder holder, int position, int viewType, NewsBean data) {
		Context context = holder.itemView.getContext();
		// A 10 dp margin, subtracted from the screen width before the image is scaled.
		int margin = DisplayUtil.dip2px(context, 10);
		if (viewType == 2 || viewType == 3) {
			ImageView videoIconIv = get(holder, R.id.icon_video_play);
			videoIconIv.setVisibility(View.GONE);

			ViewGroup rl_imageView = get(holder, R.id.rl_imageView);

			int imgHeight = 0;
			if (viewType == 3) {
				// Channel rows are flatter than big-picture rows, at 275 rather than 400 per 670.
				// On a 1080 px screen at density 3 that is 1050 * 275 / 670 = 430 px against 1050
				// * 400 / 670 = 626 px.
				imgHeight = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin) * 275 / 670;
			} else {
				imgHeight = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin) * 400 / 670;
			}
			rl_imageView.getLayoutParams().height = imgHeight;

			ImageView imageView = get(holder, R.id.imageView);
			if (!SPUtil.getBoolean("setting_nopic", false)) {
				ImageLoaderUtils.displayImage(context, "https://app.newsportal.example" + data.img_url, imageView,
						R.drawable.lighthouse_listnews_placeholder);
			} else {
				// With images off, these rows still show a picture, the bundled default banner,
				// instead of hiding the image.
				imageView.setImageResource(R.drawable.lighthouse_img_banner_def);
			}

			TextView titleTv = get(holder, R.id.tv_title);
			titleTv.setText(data.title);
			titleTv.requestLayout();
		} else if (viewType == 1) {
			ImageView videoIconIv = get(holder, R.id.icon_video_play);
			ViewGroup imgUrlGp = get(holder, R.id.rl_imageView);
			ImageView imageView = get(holder, R.id.imageView);
			View rl_time_tag = get(holder, R.id.rl_time_tag);

			// Default rows always show the play icon, whatever media_type is.
			videoIconIv.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(data.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams();
				params.topMargin = 0;
				imgUrlGp.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImage(context, "https://app.newsportal.example" + data.img_url, imageView,
						R.drawable.lighthouse_listnews_placeholder);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams();
				// Without a picture, the time and tag row gets a 10 dp top margin instead of 0.
				params.topMargin = DisplayUtil.dip2px(holder.itemView.getContext(), 10);

				// Clearing the bitmap stops a recycled holder from keeping the previous item's
				// picture.
				imageView.setImageBitmap(null);
				imgUrlGp.setVisibility(View.GONE);
			}
			bindVideoCommonFields(holder, position, data);
		}
	}

	private void bindVideoCommonFields(CommonHolder holder, int position, NewsBean data) {
		TextView titleTv = get(holder, R.id.tv_title);
		TextView timeTv = get(holder, R.id.tv_time);
		TextView labelTv = get(holder, R.id.tv_label);
		View divider = get(holder, R.id.divider);

		titleTv.setText(data.title);
		titleTv.requestLayout();
		timeTv.setText(data.date_time);

		// The channel label and its divider are always hidden in this list.
		labelTv.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// Only the row at the last position hides its bottom divider.
		if (position == (getItemCount() - 1)) {
			getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
		} else {
			getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
		}
	}
}
