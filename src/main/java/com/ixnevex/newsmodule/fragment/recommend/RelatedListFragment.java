/*
 * Pages through the related articles of one component for one article, with pull-to-refresh and
 * load-more. initView reads the component, its id and the article id from the fragment arguments,
 * binds an adapter to a list the fragment keeps, and starts the first request. Every request uses
 * a new invoker, and its callback re-enables pulling. The page field is shared: the listeners
 * change it, and the callback reads it to decide whether to clear the list.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.ComponentRelativeInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

public class RelatedListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XRefreashListView.IXListViewListener {


    private XRefreashListView mXRListView;
    private View mLoadingView;
    private View mEmptyContent;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    private List<ArticleItem> listArticles = null;
    private String componentId;
    private String article_id;
    ComponentItem componentItem;


    /**
     * 页数
     */
    private int page = 1;
    /**
     * 每页数目
     */
    private int perPage = 20;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_related;
    }

    private RelateArticledDataCallBack relateArticledDataCallBack;
    private ComponentRelativeInvoker componentRelativeInvoker;

    @Override
    public void initView() {
        componentItem = (ComponentItem) getFragmentArguments().getParcelable("data");
        componentId = getFragmentArguments().getString("componentId");
        article_id = getFragmentArguments().getString("article_id");
        mXRListView = (XRefreashListView) findViewById(R.id.relatedListView);
        mXRListView.setXListViewListener(this);
        mXRListView.setPullRefreshEnable(true);
        mXRListView.setPullLoadEnable(false);
        mLoadingView = findViewById(R.id.mLoadingView);
        mEmptyContent = findViewById(R.id.mEmptyContent);

        CatalogItem cat = new CatalogItem();
        articlesAdapter = new NewsListItemStyleAdaptor(getContext(), cat);
        listArticles = new ArrayList<>();
        articlesAdapter.setListContentData(listArticles);
        mXRListView.setAdapter(articlesAdapter);
        mXRListView.setOnItemClickListener(this);

        getRelateNewsList();
    }

    /**
     * Turns off both pull gestures before each request; only the callback turns them back on.
     */
    public void getRelateNewsList() {
        mXRListView.setPullRefreshEnable(false);
        mXRListView.setPullLoadEnable(false);
        relateArticledDataCallBack = new RelateArticledDataCallBack();
        componentRelativeInvoker = new ComponentRelativeInvoker(relateArticledDataCallBack);
        // The user id is sent only when the user is logged in and the component's type is 1004 or
        // 1005. In every other case, including a null componentItem, null goes in its place.
        if (UserInfo.isLogin(getContext()) && componentItem != null &&
                (componentItem.getType() == 1004 || componentItem.getType() == 1005)) {
            componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), null, page, perPage);
        } else {
            componentRelativeInvoker.getContentComponent(componentId, article_id, null, null, page, perPage);
        }


    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the callback clear the list before adding rows, so a refresh
        // replaces the old rows.
        page = 1;
        getRelateNewsList();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request so the callback appends. For example, after
        // page 1 a load-more asks for page 2 with 20 per page.
        page++;
        getRelateNewsList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips header rows to get the adapter index. With one header, tapping the header gives 0
        // - 1 = -1, which is ignored.
        position -= mXRListView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        ArticleItem article = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), article.getType(), article,  articlesAdapter.catalogItem);
    }

    class RelateArticledDataCallBack implements DataInvokeCallBack<ArticleListData> {
        /**
         * Load-more is enabled only when the response reports more data. Rows are added only when
         * data.state is true. The empty view is shown if the list is still empty after the merge.
         */
        @Override
        public void success(ArticleListData data) {
            mXRListView.stopLoadMore();
            mXRListView.stopRefresh();
            mXRListView.setPullRefreshEnable(true);
            mXRListView.setPullLoadEnable(data.more);
            mLoadingView.setVisibility(View.GONE);


            if (data.state) {
                if (page == 1) {
                    listArticles.clear();
                }
                listArticles.addAll(data.articleList);
                articlesAdapter.notifyDataSetChanged();
                if (listArticles.size() == 0){
                    mEmptyContent.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void fault(Object data) {
            mXRListView.stopLoadMore();
            mXRListView.stopRefresh();
            mXRListView.setPullRefreshEnable(true);
            mXRListView.setPullLoadEnable(false);
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
