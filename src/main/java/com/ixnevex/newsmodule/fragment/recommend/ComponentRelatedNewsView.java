/*
 * Lists the related articles for a piece of content in a linear list view and opens the article
 * the user taps. onDataSuccess does the setup: it applies one shared field style to every article,
 * builds a new adapter around an empty catalog item, binds the adapter and registers the click
 * listener, so taps only respond once data has arrived.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.content.Context;
import android.view.View;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.LinearListView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CMSFieldStyle;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

public class ComponentRelatedNewsView extends BaseComponentRelatedView implements LinearListView.OnItemClickListener {


    public ComponentRelatedNewsView(Context context) {
        super(context);
    }

    int setLayoutRes() {
        return R.layout.component_related_recommendation;
    }

    private LinearListView articleListView = null;
    private NewsListItemStyleAdaptor articlesAdapter = null;
    private CMSFieldStyle cmsFieldStyle = new CMSFieldStyle();

    void initOtherViews() {
        articleListView = (LinearListView) Utility.findViewById(mRootView,R.id.articleListView);
    }

    @Override
    void onDataSuccess(ArticleListData data) {
        List<ArticleItem> listArticles = data.articleList;
        // A null or empty list leaves the view's visibility unchanged.
        if (listArticles != null && listArticles.size() != 0) {
            for (ArticleItem item : listArticles) {
                item.setCmsCustomStyle(cmsFieldStyle);
            }
            mRootView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // Each successful load replaces the adapter. The adapter's catalog item is the one
            // passed along when an article is opened.
            CatalogItem cat = new CatalogItem();
            articlesAdapter = new NewsListItemStyleAdaptor(getContext(),cat);
            articlesAdapter.setListContentData(listArticles);
            // If initOtherViews has not set the list view, it is looked up here, so binding does
            // not depend on that call.
            if (articleListView == null) {
                articleListView = (LinearListView) Utility.findViewById(mRootView,R.id.articleListView);
            }
            articleListView.setAdapter(articlesAdapter);
            articlesAdapter.notifyDataSetChanged();
            articleListView.setOnItemClickListener(this);
        }
    }

    @Override
    void onDataFault(Object data) {

    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // The listener is registered only after the adapter is built, so articlesAdapter is set
        // here. The article's type selects how it opens.
        ArticleItem article = articlesAdapter.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), article.getType(), article, articlesAdapter.catalogItem);
    }
}
