/*
 * Fills a news-list fragment's list view with a movie adapter, switching to a big-image adapter
 * for catalog style 51.
 */
package com.ralnodor.movie;

import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.movie.MovieDataListAdapter;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

/**
 * 特殊处理视频样式
 */
public class MovieFragmentJX extends BaseNewsListFragment {
    @Override
    public void initView() {
        super.initView();
        adaptor = new MovieDataListAdapter(getActivity(), catalogItem);
        // Style 51 replaces the default adapter before it is attached to the list.
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }
}
