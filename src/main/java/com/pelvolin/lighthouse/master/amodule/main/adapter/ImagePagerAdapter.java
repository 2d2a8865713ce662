/*
 * Supplies a ViewPager with one full-size ZoomImageView page for each URL in the list, building
 * each page on demand and removing it from the container when the pager discards it.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.zcolin.gui.ZoomImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * The list is kept as given, so the page count follows its current size.
	 */
	private List<String> imageUrls;

	public ImagePagerAdapter(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity with the view is
		// the match.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomImageView view = new ZoomImageView(container.getContext());
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The image load starts after the view has been added to the container.
		ImageLoaderUtils.displayImage(container.getContext(), imageUrls.get(position), view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
