/*
 * A list of on-demand audio news items built on the banner list fragment. Catalog style 51 gets
 * the big-image adapter and any other style gets the audio item adapter. Any positive style turns
 * the banner off.
 */
package com.ixnevex.newsmodule.fragment.audio.vod;

import com.ixnevex.newsmodule.adaptor.audio.vod.AudioVodNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

public class AudioVodNewsListFragment extends NewsListWidthBannerFragment {
	@Override
	public void initView() {
		super.initView();
		adaptor = new AudioVodNewsListItemStyleAdaptor(getActivity(), catalogItem);
		if (catalogItem.getCatalogStyle() == 51)
			adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
		mCatalogContentItemListView.setAdapter(adaptor);
	}

	@Override
	protected void addBanner() {
		int bannerType = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
		// A null catalog item counts as style 0 and keeps the parent's banner. Style 51, being
		// positive, always goes without one.
		if (bannerType > 0) {
			haveBanner = false;
		} else {
			super.addBanner();
		}
	}

}
