/*
 * Shows a grouped list in which each row is a JingHuaItem holding a catalog and its articles,
 * using its own adaptor instead of the parent's article adaptor. initView rebuilds the list setup
 * without calling the parent's, and initDataInvoker installs a JingHua-specific loader. The inner
 * callback turns each response into rows, float-window state and pull/empty indicators. Page 1
 * responses replace the current rows while later pages append. The catalog id and item are written
 * to saved state under the same keys initView reads from arguments.
 */
package com.ixnevex.newsmodule.fragment.jinghua;

import android.os.Bundle;
import android.view.View;

import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.model.news.JingHuaMsgReciver;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaNewsItemAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.utils.JingHuaListDataInvoker;

import java.util.ArrayList;

import org.json.JSONObject;

/***
 * 精华
 *
 *
 */
public class JingHuaListFragment extends NewsListWidthBannerFragment {

    protected JingHuaNewsItemAdaptor jingHuaNewsItemAdaptor;

    @Override
    public void initView() {
        jingHuaNewsItemAdaptor = new JingHuaNewsItemAdaptor(getActivity());
        // Paging and load state are reset here since this initView does not call the parent's.
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashListView) findViewById(R.id.mCatalogContentItemListView);
        mEmptyContent = findViewById(R.id.mEmptyContent);

        // Fresh fragment arguments win. Otherwise the arguments field already on the fragment is
        // reused, and with neither, the id and catalog keep their current values.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = (CatalogItem) arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = (CatalogItem) arguments.getParcelable("catalog");
        }
        addLBSChosoeHeader();
        // Load-more starts off and is enabled only once a response reports more pages.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(jingHuaNewsItemAdaptor);
        mCatalogContentItemListView.setXListViewListener(this);
        // Tapping the empty view retries: it swaps to the loading view and triggers a refresh.
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return JingHuaDataInvokeCallBack.class;
    }

    public class JingHuaDataInvokeCallBack extends BaseDataInvokeCallBack<JingHuaMsgReciver> {

        @Override
        public void success(JingHuaMsgReciver result) {
            ArrayList<JingHuaItem> jingHuaLists = result.jingHuaLists;
            JSONObject data = result.orginData.optJSONObject("data");
            // Float buttons are shown or hidden from the raw response's data object on every
            // successful load.
            if (FloatButtonGroup.haveFloatField(data)) {
                initFloatWin(data);
            } else {
                hideFloatWin();
            }
            // Only the first group whose catalog type is "7" is retagged: its articles not already
            // typed 1001011 become 1008611, and the loop stops there.
            for(JingHuaItem jingHuaItem : jingHuaLists) {
                if("7".equals(jingHuaItem.catalogItem.getCatalog_type())) {
                    for(ArticleItem articleItem : jingHuaItem.articleItems) {
                        if(articleItem.getType() != 1001011) {
                            articleItem.setType(1008611);
                        }
                    }
                    break;
                }
            }

            isLoading = false;
            mCatalogContentItemListView.setPullLoadEnable(result.more);
            // On page 1 the old rows are cleared before appending, so a refresh replaces rather
            // than duplicates them. This runs even if the fragment is detached.
            if (pageNum == 1 && jingHuaNewsItemAdaptor != null && jingHuaNewsItemAdaptor.getListContentData() != null) {
                jingHuaNewsItemAdaptor.getListContentData().clear();
            }
            // UI updates happen only while attached to an activity; otherwise this response's rows
            // are not added.
            if (jingHuaNewsItemAdaptor != null && getActivity() != null && attached) {
                if (jingHuaNewsItemAdaptor.getListContentData() == null) {
                    jingHuaNewsItemAdaptor.setListContentData(jingHuaLists);
                } else {
                    jingHuaNewsItemAdaptor.getListContentData().addAll(jingHuaLists);
                }
                jingHuaNewsItemAdaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);

                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();

                // The empty view reflects the combined row count, so an empty later page keeps
                // earlier rows on screen.
                if (jingHuaNewsItemAdaptor.getListContentData().size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void fault(Object object) {
            // On failure the page counter is stepped back one and both pull indicators are
            // stopped. The empty view appears only when the adaptor holds no rows, so earlier
            // content stays visible after a failed load.
            pageNum--;
            isLoading = false;
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);

            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();

            if (jingHuaNewsItemAdaptor.getListContentData() == null || jingHuaNewsItemAdaptor.getListContentData().size() == 0) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initDataInvoker() {
        dataInvoker = new JingHuaListDataInvoker(dataCallback);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_jinghuafragment_news_itemcontent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }
}
