/*
 * Binds special subject items into a recycler list that uses a single layout, in which each row
 * shows a fixed-height image and the subject title. The image height is computed once in the
 * constructor from the screen width. Three specific subject ids show bundled drawables. All other
 * ids load img_url, prefixed with a base address, through the image loader with a placeholder.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.AppConfig2;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class SpecialSubjectAdapter extends BaseRecyclerAdapter<SpecialSubjectBean> {
	private BaseFrameFrag fragment;
	private int imageHeight;

	public SpecialSubjectAdapter(BaseFrameFrag fragment) {
		this.fragment = fragment;
		// The height follows a 670:400 ratio of the screen width minus 10 dp. For example, a 1080
		// px screen at density 3 gives (1080 - 30) * 400 / 670 = 626 px.
		imageHeight = (ScreenUtil.getScreenWidth(AppConfig2.APP_CONTEXT) - DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 10)) * 400 / 670;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.lighthouse_recycler_item_specialsubjectlist;
	}

	@Override
	public void setUpData(CommonHolder commonHolder, int position, int viewType, SpecialSubjectBean itemObj) {
		bindSubjectItem(commonHolder, position, viewType, itemObj);
	}

	public void bindSubjectItem(CommonHolder holder, int position, int viewType, SpecialSubjectBean data) {
		ImageView imageView = get(holder, R.id.imageView);
		// The height is set again on every bind because holders are recycled.
		imageView.getLayoutParams().height = imageHeight;

		TextView titleTv = get(holder, R.id.textView);
		titleTv.setText(data.title);

		// 以下专题使用本地图片
		if ("1000063".equals(data.id)) {
			imageView.setImageResource(R.drawable.lighthouse_specialsubject_2);
		} else if ("32042".equals(data.id)) {
			imageView.setImageResource(R.drawable.lighthouse_specialsubject_1);
		} else if ("1000070".equals(data.id)) {
			imageView.setImageResource(R.drawable.lighthouse_specialsubject_3);
		} else {
			// Only ids outside the three listed above reach the network load.
			ImageLoaderUtils.displayImage(fragment, "https://app.newsportal.example" + data.img_url, imageView,
					R.drawable.lighthouse_list_specialsubject_placeholder);
		}
	}
}
