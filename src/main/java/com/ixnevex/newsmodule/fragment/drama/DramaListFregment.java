/*
 * A news list that reuses the banner-capable list but swaps in its own row adaptor and result
 * callback. Catalog style picks the adaptor and decides whether a banner is shown. A successful
 * response has every article retagged with type 14 before the parent callback handles it.
 */
package com.ixnevex.newsmodule.fragment.drama;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.drama.DramanewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

public class DramaListFregment extends NewsListWidthBannerFragment {

    @Override
    public void initView() {
        super.initView();
        adaptor = new DramanewsListItemStyleAdaptor(getActivity(), catalogItem);
        // Style 51 overrides the default drama adaptor. The parent's adaptor is replaced either
        // way, so the list view is given the new one below.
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
        // Any positive style suppresses the banner, so style 51 gives none. A missing catalog or
        // style 0 falls back to the parent's banner.
        if (catalogStyle > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return DramaListCallBack.class;
    }

    public class DramaListCallBack extends NewsListDataInvokeCallBack {

        @Override
        public void success(ArticleListData result) {
            if (result.articleList != null) {
                for (ArticleItem item : result.articleList) {
                    item.setType(14);
                }
            }
            super.success(result);
        }
    }
}
