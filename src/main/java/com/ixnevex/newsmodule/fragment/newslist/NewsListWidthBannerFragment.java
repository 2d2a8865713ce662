/*
 * Shows a paged news list with an optional image banner at the top of its header. The banner is
 * added only when the catalog style is not 51 and a string resource flag matches HAVE_BANNER. When
 * the first page of data arrives, the leading articles (up to maxBannerSize) are moved out of the
 * result into bannerData and the banner is rebuilt. The remaining articles go to the list adapter:
 * page 1 replaces the list and later pages append to it. Tapping a banner item opens that article
 * through NewsItemClickUtils.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 带有Banner的客户端新闻列表
 */
public class NewsListWidthBannerFragment extends BaseNewsListFragment implements NetImageBanner.OnItemClickListener {
    /**
     * initOther adds a banner only when the newslist_havebanner string resource equals this value.
     */
    public static final String HAVE_BANNER = "1";
    protected NetImageBannerX banner;
    /**
     * Banner positions line up with this list's indexes, because refreshBanner adds items in list
     * order and onClick looks items up by position.
     */
    protected List<ArticleItem> bannerData = new ArrayList<>();
    /**
     * Upper limit on how many leading articles of the first page move into the banner.
     */
    protected int maxBannerSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The banner count comes from the server config's content_list_banner value. It falls back to
     * 3 when the config is absent or the value is empty, so "5" gives 5 and "" gives 3.
     */
    public NewsListWidthBannerFragment() {
        String bannerDefNum = "3";
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity())!= null){
            bannerDefNum = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_banner();
        }
        maxBannerSize = TextUtils.isEmpty(bannerDefNum) ? 3 : Integer.valueOf(bannerDefNum);

    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return NewsListDataInvokeCallBack.class;
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Catalog style 51 never gets a banner, whatever the resource flag says.
        if (catalogItem.getCatalogStyle() != 51){
            if (HAVE_BANNER.equals(getActivity().getResources().getString(R.string.newslist_havebanner))) {
                addBanner();
            }
        }
    }

    protected void addBanner() {
        banner = new NetImageBannerX(getActivity());
        int mainColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
        banner.currentFocusItemColor = mainColor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        // The height scales with screen width, so a 1080-pixel-wide screen and a delta of 0.5 give
        // a 540-pixel banner.
        int bannerHeight = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
        banner.defaultHeight = bannerHeight;
        // Index 0 puts the banner above any other header views.
        headerViewContainer.addView(banner, 0);
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.currentImage.setVisibility(View.GONE);
        // The base-class haveBanner flag is what makes success() split the first page between the
        // banner and the list.
        haveBanner = true;

        banner.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_news_itemcontent;
    }

    protected void refreshBanner() {
        // Returns early when there is nothing to show or the fragment is detached, so the banner
        // keeps its previous items.
        if (bannerData.size() == 0 || !attached) {
            return;
        }
        // Clearing first makes each refresh replace the banner contents instead of adding to them.
        banner.cleanAll();
        for (ArticleItem item : bannerData) {
            banner.addItem(item.getLogo(), item.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), item.getType());
        }
        banner.updateLayout();
    }

    @Override
    public void onClick(NetImageBanner banner, int position, Object tag) {
        // The position maps straight onto bannerData because refreshBanner added items in that
        // order.
        ArticleItem item = bannerData.get(position);
        item.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.cleanAll();
        }
    }

    /**
     * Instantiated through getDataInvokeCallBackClass and fed one parsed ArticleListData per page
     * request.
     */
    public class NewsListDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData result) {
            //异步获取数据回来时，并且fragment已经被销毁了,那么adaptor为null
            if (adaptor == null) {
                return;
            }
            isLoading = false;
            // Load-more stays enabled only while the server reports more pages.
            mCatalogContentItemListView.setPullLoadEnable(result.more);

            //处理悬浮组件
            JSONObject data = result.orginData.optJSONObject("data");
            if (FloatButtonGroup.haveFloatField(data)) {
                initFloatWin(data);
            } else {
                hideFloatWin();
            }
            // The first page resets everything: banner items, existing list rows and topic
            // components.
            if (pageNum == 1) {
                if (haveBanner) {
                    bannerData.clear();
                    // maxSize is the smaller of the article count and maxBannerSize. With 10
                    // articles and a limit of 3, removing index 0 three times moves articles 0 to
                    // 2 into the banner in order and leaves 7 for the list.
                    int maxSize = result.articleList.size() >= maxBannerSize ? maxBannerSize : result.articleList.size();
                    for (int i = 0; i < maxSize; i++) {
                        bannerData.add(result.articleList.remove(0));
                    }
                    //刷新banner
                    refreshBanner();
                }

                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
                //刷新专题组件
                componetContainer.updateComponent(result.componentItems);
            }
            // On the first load the adapter adopts the result list itself; after that, pages are
            // appended to it.
            if(adaptor.getListContentData() == null) {
                adaptor.setListContentData(result.articleList);
            } else {
                adaptor.getListContentData().addAll(result.articleList);
            }
            adaptor.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();

            //无数据加载失败提示
            if((bannerData.size() == 0) && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && (result.componentList.size() == 0)) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }


    }
}
