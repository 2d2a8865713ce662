/*
 * Shows the current user's saved articles in a list and reloads them from CollectionUtils each
 * time the fragment resumes. initView looks up the views, can turn the list into a swipe-to-delete
 * list, builds a fixed catalog entry with a NewsListItemStyleAdaptor for it and attaches that
 * adapter. getCollectionData reads the stored list and passes it to setCollectionData, which fills
 * the adapter and switches between list and empty view. Deleting through the swipe menu runs the
 * same reload path, and tapping a row opens the article through NewsItemClickUtils.
 */
package com.ixnevex.appfactory.fragment.collection;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/**
 * 收藏列表
 */
public class CollectionListFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener {

    /**文章内容列表*/
    public ListView mCatalogContentItemListView;

    /**
     * 加载数据中的view
     */
    public View mLoadingView, mEmptyContent;
    /**
     * 空View时提示文字
     */
    protected TextView emptyTipsText;
    /**
     * 父容器参数
     */
    protected Bundle arguments = null;
    /**
     * 子栏目
     */
    protected CatalogItem catalogItem;
    /**新闻列表适配器*/
    protected BaseAdaptor<ArticleItem> adaptor;
    protected final String SaveAdaptor="SaveAdaptor";
    protected final String SaveArgs="SaveArgs";

    public CollectionListFragment() {
        super();
    }

    public void setAdaptor(BaseAdaptor<ArticleItem> newsAdaptor){
        adaptor=newsAdaptor;
    }

    protected void getCollectionData(){
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // A user who is not logged in gets the user id "UserInfo" written onto their UserInfo, so
        // anonymous collections are read and deleted under that fixed key.
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        List<ArticleItem> result = CollectionUtils.getCollectionNewsList(getActivity(), userInfo.getUserid());
        setCollectionData(result);
        // Only the tip text changes here, because setCollectionData has already shown or hidden
        // the empty view.
        if (result.size() == 0) {
            if (emptyTipsText != null)
                emptyTipsText.setText(R.string.nocollectionnews);
        }
    }

    /**
     * Does nothing when no adapter is set. If the adapter already has a list object, that object
     * is emptied and refilled from result; only when its list is null does it take result itself.
     * Either way the loading view is hidden afterwards.
     */
    public void setCollectionData(List<ArticleItem> result){
        if(adaptor!=null){
            if(adaptor.getListContentData()==null){
                adaptor.setListContentData(result);
            }else{
                adaptor.getListContentData().clear();
                adaptor.getListContentData().addAll(result);
            }
            adaptor.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
            // An empty list shows mEmptyContent, which initView must have assigned before this
            // runs.
            if (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void initView() {
        mLoadingView = findViewById(R.id.mLoadingView);
        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);
        mCatalogContentItemListView=(ListView)Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // The launching intent can switch off swipe editing with a false "slideEdit" extra;
        // without the extra it stays on. It also needs the layout's list to be a
        // SwipeMenuListView.
        boolean canSlideEdit = getActivity().getIntent().getBooleanExtra("slideEdit", true);
        if (canSlideEdit && (mCatalogContentItemListView instanceof SwipeMenuListView)) {
            // When Utility.isBirdLanguageConfig returns true, rows are swiped to the right to
            // reveal the menu, otherwise to the left.
            boolean isArable = Utility.isBirdLanguageConfig(getActivity());
            if (isArable) {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
            } else {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
            }
            // Each row gets one menu item, the delete button, so it always has index 0; its title
            // size is the dimen16 pixel size converted to dp.
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(new ColorDrawable(0xFFFF3A30));
                    deleteItem.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen60));
                    deleteItem.setTitle(getContext().getResources().getString(R.string.shanchu));
                    deleteItem.setTitleSize(Utility.px2DP(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.dimen16)));
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            };
            ((SwipeMenuListView) mCatalogContentItemListView).setMenuCreator(creator);
            ((SwipeMenuListView) mCatalogContentItemListView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Removes the tapped article from the store under the same user id rule as
                    // getCollectionData, then reloads the whole list so the adapter and empty view
                    // match the store.
                    if (index == 0) {
                        ArticleItem item = adaptor.getItem(position);
                        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                        if (!userInfo.isLogin()) {
                            userInfo.setUserid("UserInfo");
                        }
                        CollectionUtils.deleteCollectionNewsItem(getActivity(), userInfo.getUserid(), item);
                        getCollectionData();
                    }
                    return false;
                }
            });
        }
        mEmptyContent=findViewById(R.id.mEmptyContent);
        if(this.getFragmentArguments() !=null){
            this.arguments = this.getFragmentArguments();
        }
        // The collection list has no real catalog, so the adapter gets a placeholder with id, type
        // and code "0" and the localized collection name.
        catalogItem=new CatalogItem();
        catalogItem.setCatid("0");
        catalogItem.setCatalog_type("0");
        catalogItem.setCatalogCode("0");
        catalogItem.setCatname(getResources().getString(R.string.collection));
        setAdaptor(new NewsListItemStyleAdaptor(getActivity(), catalogItem));
        // If the adapter is not a NewsListItemBaseAdaptor the cast throws, the trace is printed
        // and setup continues.
        try{
            ((NewsListItemBaseAdaptor)this.adaptor).catalogItem = catalogItem;
        }catch (Exception e){
            e.printStackTrace();
        }
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(this.adaptor);
        mCatalogContentItemListView.setOnItemClickListener(this);
    }

    /**
     * Reloads the stored collection each time the fragment resumes; apart from a swipe delete,
     * this is the only place the list is filled.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCollectionData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // List positions count header views. With one header, tapping position 3 opens adapter
        // item 2, and a tap on the header gives a negative value and is ignored.
        int realPos = position - mCatalogContentItemListView.getHeaderViewsCount();
        if (realPos >= 0) {
            ArticleItem articleItem = adaptor.getItem(realPos);
            CatalogItem oldCatalogItem = new CatalogItem();
            oldCatalogItem.setCatname(getResources().getString(R.string.collection));
            // The article's extend field becomes the catalog id; string concatenation turns a null
            // field into "null".
            oldCatalogItem.setCatid(String.valueOf("" + articleItem.getExtendField()));
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, oldCatalogItem);
        }
    }

}
