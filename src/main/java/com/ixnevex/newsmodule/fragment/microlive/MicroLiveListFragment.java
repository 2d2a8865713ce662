package com.ixnevex.newsmodule.fragment.microlive;

import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.microlive.MicroLiveListAdapter;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

/**
 * 微直播列表
 *
 */
public class MicroLiveListFragment extends BaseNewsListFragment {

    /**
     * Micro-live list; a catalog style of 51 replaces the micro-live adapter with the big-image
     * adaptor.
     */
    @Override
    public void initView() {
        super.initView();
        adaptor = new MicroLiveListAdapter(getActivity(), catalogItem, true);
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
        }

        mCatalogContentItemListView.setAdapter(adaptor);
    }
}
