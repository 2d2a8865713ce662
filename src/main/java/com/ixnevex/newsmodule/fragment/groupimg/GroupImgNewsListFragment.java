/*
 * Shows a photo-gallery catalog as a list, replacing the parent's adaptor after its setup and
 * hiding the banner whenever the catalog has a positive style.
 */
package com.ixnevex.newsmodule.fragment.groupimg;

import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

/**
 * 图集列表
 *
 */
public class GroupImgNewsListFragment extends NewsListWidthBannerFragment {

    @Override
    public void initView() {
        super.initView();
        adaptor = new GroupPhotoNewsListItemStyleAdaptor(getActivity(), catalogItem);
        // Style 51 switches to the big-image adaptor instead of the gallery one.
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
        }

        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner() {
        int catalogStyle = 0;
        if (catalogItem != null) {
            catalogStyle = catalogItem.getCatalogStyle();
        }
        // A null catalog counts as style 0 and keeps the parent's banner.
        if (catalogStyle > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }
}
