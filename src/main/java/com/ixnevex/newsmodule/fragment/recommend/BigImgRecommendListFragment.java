/*
 * Shows a news list with a big-image adapter, switching to another adapter class when the catalog
 * style is 51.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.recommend.BigImgRecommendListAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

/**
 * 大图的fragment
 */
public class BigImgRecommendListFragment extends BaseNewsListFragment {

  @Override
  public void initView() {
    super.initView();
    adaptor = new BigImgRecommendListAdaptor(getActivity(), catalogItem);
    // The default adapter is always created first and is replaced only for style 51.
    if (catalogItem.getCatalogStyle() == 51) {
      adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
    }
    mCatalogContentItemListView.setAdapter(adaptor);
  }
}
