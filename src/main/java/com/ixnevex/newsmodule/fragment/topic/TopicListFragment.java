/*
 * Shows a topic's article list, picking the row adaptor from the catalog style and dropping the
 * banner when the style is positive. Loaded pages arrive in the inner callback. On page one it
 * replaces the rows and moves the leading articles into the banner; on later pages it appends.
 * Taps on list rows and on the banner both open the article through
 * NewsItemClickUtils.OpenItemNewsHandle with this fragment's catalog item.
 */
package com.ixnevex.newsmodule.fragment.topic;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONObject;

public class TopicListFragment extends NewsListWidthBannerFragment {

    @Override
    public void initView() {
        super.initView();
        // The base setup runs first and its adaptor is then replaced: style 51 gets the big-image
        // adaptor, every other style gets the topic adaptor.
        adaptor = new TopicNewsListItemStyleAdaptor(getActivity(), catalogItem);
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner() {
        int style = 0;
        if (catalogItem != null) {
            style = catalogItem.getCatalogStyle();
        }
        // With no catalog item the style stays 0 and the base banner is added; any positive style
        // clears haveBanner, so success never fills bannerData.
        if (style > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so subtracting them gives the adaptor index. With
        // one header, position 1 becomes 0, and a tap on the header becomes negative and is
        // ignored.
        position = position - mCatalogContentItemListView.getHeaderViewsCount();
        if (position >= 0) {
            ArticleItem articleItem = (ArticleItem) adaptor.getItem(position);
            articleItem.setParentId(null);
            // The same type rewrite that success applies on load: every type except 1001011
            // becomes 8.
            if (articleItem.getType() != 1001011) {
                articleItem.setType(8);
            }
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem,
                    catalogItem);
        }
    }

    @Override
    public void onClick(NetImageBanner banner, int position, Object tag) {

        // The banner position indexes bannerData directly, which success fills from the front of
        // page one.
        ArticleItem aricle = bannerData.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), aricle.getType(), aricle, catalogItem);
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return TopicListInvokeCallBack.class;
    }

    public class TopicListInvokeCallBack extends
            BaseDataInvokeCallBack<ArticleListData> {


        public TopicListInvokeCallBack() {
            super();
        }

        @Override
        public void success(ArticleListData result) {
            if (adaptor != null) {
                isLoading = false;
                JSONObject jData = result.orginData.optJSONObject("data");
                if (FloatButtonGroup.haveFloatField(jData)) {
                    initFloatWin(jData);
                } else {
                    hideFloatWin();
                }

                int count = result.articleList.size();
                for (int i = 0; i < count; i++) {
                    ArticleItem articleItem = result.articleList.get(i);
                    if (articleItem.getType() != 1001011) {
                        articleItem.setType(8);
                    }
                }
                mCatalogContentItemListView.setPullLoadEnable(result.more);
                // With 7 articles and maxBannerSize 5, remove(0) moves 5 into the banner and
                // leaves 2 as rows, so no article shows twice. With 3 articles, all 3 go to the
                // banner.
                if (pageNum == 1) {
                    componetContainer.updateComponent(result.componentItems);
                    if (haveBanner) {
                        bannerData.clear();

                        int bannerSize = 0;
                        if (result.articleList.size() >= maxBannerSize) {
                            bannerSize = maxBannerSize;
                        } else {
                            bannerSize = result.articleList.size();
                        }
                        for (int i = 0; i < bannerSize; i++) {
                            bannerData.add(result.articleList.remove(0));
                        }
                        refreshBanner();
                    }
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                }
                // Later pages append to the existing rows; when no row list exists yet, this
                // page's list becomes it.
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(result.articleList);
                } else {
                    adaptor.getListContentData().addAll(result.articleList);
                }
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // The empty view shows only when the banner, the rows and result.componentList are
                // all empty.
                if (bannerData.size() == 0
                        && (adaptor.getListContentData() == null || adaptor
                        .getListContentData().size() == 0) && result.componentList.size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
            }
        }
    }
}
