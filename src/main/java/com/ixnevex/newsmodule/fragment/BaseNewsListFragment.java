/*
 * Shows a paged, pull-to-refresh list of news articles for one catalog, under a header that holds
 * a component container and, for catalogs with an LBS item, a location chooser. initView resets
 * paging, and the first onResume after it calls onRefresh. onRefresh either starts
 * LBSRefreshLocation or calls doRefresh, and doRefresh and onLoadMore set pageNum and the
 * isLoading guard before getNewsListData asks NewsListDataInvoker for that page. Results come back
 * through an inner callback built by reflection in onCreate: success replaces the list on page 1
 * and appends on later pages, while fault steps pageNum back. Local broadcasts, hiding and the
 * choosed/unChosoed calls stop the multi-video player held by the component container.
 */
package com.ixnevex.newsmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.interfaces.LBSNavigate;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.LBSRefreshLocation;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

import org.json.JSONObject;

/**
 * Serves as its own listener for pull refresh, load more and item clicks, and keeps the
 * LBSNavigate flag in chooseLocationVisible.
 */
public class BaseNewsListFragment extends BaseNavigateFragment implements InterfaceLayout, XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener, LBSNavigate {

    public XRefreashListView mCatalogContentItemListView;

    public View mLoadingView;
    public View mEmptyContent;
    protected TextView emptyTipsText;
    protected LinearLayout headerViewContainer;
    protected CatalogItem catalogItem;
    protected String catalogID;
    protected BaseAdaptor adaptor;
    /**
     * 1-based page of the last request; success treats 1 as a fresh load, and fault decrements it
     * after a failed request.
     */
    protected int pageNum = 1;
    protected int pageSize = 15;
    /**
     * Set before each request and cleared by success or fault, so refresh or load-more calls made
     * while a request is in flight are ignored.
     */
    protected boolean isLoading = false;
    /**
     * False after each initView until the next onResume, which uses it to issue a single initial
     * refresh.
     */
    protected boolean attached = false;
    protected NewsListDataInvoker dataInvoker;
    /**
     * Built in initCallBackInstance from getDataInvokeCallBackClass and handed to the data
     * invoker, so it has to exist before initDataInvoker runs.
     */
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected ComponentContainer componetContainer;
    protected boolean haveBanner = false;

    /**
     * Subclasses can return another callback type; it must be an inner class whose first public
     * constructor takes only the enclosing fragment, because initCallBackInstance calls it that
     * way.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    private void initCallBackInstance() {
        Class classRef = getDataInvokeCallBackClass();
        try {
            // An inner class receives its enclosing instance as the constructor argument, so
            // passing this fragment satisfies that constructor; on failure the trace is printed
            // and dataCallback keeps its previous value.
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) classRef.getConstructors()[0].newInstance(BaseNewsListFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures whatever dataCallback holds at call time, so it must run after
     * initCallBackInstance.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    public BaseNewsListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header container is built once per fragment instance, before any view exists, and
        // initView adds it as a list header.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);
        // Order matters: the invoker is constructed with dataCallback, so the callback is created
        // first.
        initCallBackInstance();
        initDataInvoker();
    }

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData articList) {
            Log.w("zxd", "getData Success");
            if (adaptor != null) {
                isLoading = false;
                // Load-more stays enabled only while the response reports more pages.
                mCatalogContentItemListView.setPullLoadEnable(articList.more);
                JSONObject data = articList.orginData.optJSONObject("data");
                // The float button group is shown or hidden on each successful page, according to
                // the response's data object.
                if (FloatButtonGroup.haveFloatField(data)) {
                    initFloatWin(data);
                } else {
                    hideFloatWin();
                }
                // Page 1 is a refresh, so old items are cleared and the header components rebuilt;
                // later pages only append. After two pages of 15, a refresh shows 15 items, not
                // 45.
                if (pageNum == 1) {
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                    componetContainer.updateComponent(articList.componentItems);
                }
                // With no list yet, the returned list becomes the adaptor's backing list, and
                // later pages append into it.
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(articList.articleList);
                } else {
                    adaptor.getListContentData().addAll(articList.articleList);
                }

                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // The empty view stays hidden when either articles or components exist; a page
                // with zero articles but two components still counts as content.
                if ((adaptor.getListContentData() != null && adaptor.getListContentData().size() != 0)|| articList.componentItems.size()!=0) {
                    mEmptyContent.setVisibility(View.GONE);
                } else {
                    mEmptyContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 数据获取回调
     */
    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {

        @Override
        public void fault(Object t) {
            isLoading = false;
            // Undoes the page step: a failed load-more from page 2 returns pageNum to 1, so the
            // next onLoadMore requests page 2 again; a failed refresh leaves it at 0.
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            // The empty view appears only when the adaptor holds no items, so items already shown
            // stay visible after a failed load-more.
            if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initView() {//初始化视图
        // Each initView call resets paging and the load flags, so the next onResume issues a fresh
        // first load.
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(com.ixnevex.newsmodule.R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashListView) Utility.findViewById(mRootView,
                com.ixnevex.newsmodule.R.id.mCatalogContentItemListView);
        mEmptyContent = findViewById(R.id.mEmptyContent);

        // The default adaptor is used only when setAdaptor has not supplied one.
        if (adaptor == null) {
            adaptor = new NewsListItemStyleAdaptor(getActivity());
        }


        // Fragment arguments take precedence; otherwise the existing arguments field, when set,
        // supplies the catalog id and item.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        }

        // catalog style 51: big images without slice lines
        if (catalogItem.getCatalogStyle() == 51) {
            // This replaces whichever adaptor was chosen above, including one given through
            // setAdaptor.
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);

        }
        // The location header is added before the shared container, so the list shows it above the
        // components.
        addLBSChosoeHeader();
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        // Only NewsListItemBaseAdaptor types take the catalog; any other adaptor throws
        // ClassCastException here, which is logged and passed over.
        try {
            ((NewsListItemBaseAdaptor)adaptor).catalogItem = catalogItem;
        } catch (Exception e) {
        	e.printStackTrace();
            Log.d(TAG, e.getMessage()+"");
        }

        // Load-more starts off, and success turns it on when the response reports more pages.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setXListViewListener(this);
        mCatalogContentItemListView.setOnItemClickListener(this);
        // Tapping the empty view retries: it swaps to the loading view and reruns onRefresh.
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);

    }

    /**
     * Added only for catalogs with an LBS item, with its visible height set to the dime_fifty
     * dimension.
     */
    protected void addLBSChosoeHeader() {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader locationChooseHeader = new LocationChooseHeader(getActivity());
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(maxLBSH);
            mCatalogContentItemListView.addHeaderView(locationChooseHeader);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onAttach through registerMulti.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }

        if (adaptor != null) {
            if (adaptor.getListContentData() != null) {
                adaptor.getListContentData().clear();
            }
        }
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;
        // Resetting isFirst makes the next onRefresh load directly instead of going through the
        // location refresh.
        isFirst = true;

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so subtracting them gives the adaptor index; taps on
        // headers give a negative index and are ignored. With two headers, position 2 opens item
        // 0.
        position -= mCatalogContentItemListView.getHeaderViewsCount();
        if (position >= 0) {
            ArticleItem item = (ArticleItem) adaptor.getItem(position);
            item.setParentId(catalogID);
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
        }
    }

    @Override
    public int getLayoutResID() {
        return com.ixnevex.newsmodule.R.layout.fragment_catalog_itemcontent;
    }


    /**
     * 设置适配器
     *
     */
    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;
    }


    /**
     * True until the first onRefresh; the first refresh always loads directly, and later ones may
     * go through the location refresh.
     */
    boolean isFirst = true;

    @Override
    public void onRefresh() {
        AppConfig appConfig = new AppConfig(getActivity());
        boolean unkeep = false;
        // With auto LBS mode on and GPS enabled, refreshes after the first on an LBS catalog start
        // LBSRefreshLocation instead of loading; every other case loads at once.
        if (appConfig.lbsIsAutoMode() && Utility.gpsIsOpen(getActivity()))
            unkeep = true;
        if (catalogItem != null && null != catalogItem.getLbsItem() && !isFirst && unkeep) {
            new LBSRefreshLocation(this).start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    /**
     * A call while a request is in flight does nothing; otherwise it stops any component video and
     * reloads from page 1.
     */
    public final void doRefresh() {
        if (!isLoading) {
            isLoading = true;
            pageNum = 1;
            if(componetContainer != null){
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            if (mCatalogContentItemListView != null) {
                mCatalogContentItemListView.setRefreshTime(null);
                getNewsListData();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDestroy.
        registerMulti();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
            // Pausing is skipped while MultiVideoMannager's isHandPause is set, and onResume
            // restarts playback only when it is unset.
            if (!MultiVideoMannager.getInstace().isHandPause)
                componetContainer.mMultiVideoPlayer.onPause();
        }

    }

    @Override
    public void onResume() {
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
            if (!MultiVideoMannager.getInstace().isHandPause) {
                componetContainer.mMultiVideoPlayer.onStart();
            }
        }
        if (emptyTipsText == null) {
            // Looked up on the first resume and kept for later calls.
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();

        // Only the first resume after initView loads data; later resumes keep the current list.
        if (!attached) {
            attached = true;
            onRefresh();
        }

    }

    private void registerMulti() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MultiUtils.outFullbord);
        intentFilter.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("test", "mReceiver action:" + action);
            // outFullbord leaves full screen; closeThe stops the player and then clears isExcode
            // so a later stopThePlayer call stops the container again.
            if (action != null && componetContainer != null && componetContainer.mMultiVideoPlayer != null)
                if (action.equals(MultiUtils.outFullbord)) {
                    componetContainer.mMultiVideoPlayer.outFullScreen();
                } else if (action.equals(MultiUtils.closeThe)) {
                    stopThePlayer();
                    isExcode = false;
                }
        }
    };

    @CallSuper
    @Override
    public void unChosoed() {
        // Losing selection stops the video through stopThePlayer.
        super.unChosoed();
        stopThePlayer();
    }

    boolean isVisible = false;
    boolean isExcode = false;

    private void stopThePlayer() {
        // isExcode lets the container stop run once until choosed or a closeThe broadcast clears
        // it, while isHiden on the manager is set on every call.
        if (componetContainer != null && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        MultiVideoMannager.getInstace().isHiden = true;
    }

    @CallSuper
    @Override
    public void choosed() {
        super.choosed();
        // Clearing isExcode re-arms stopThePlayer for the next time this fragment loses selection.
        isExcode = false;
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        if (getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");


        } else {
            Log.i("test", "player:hiden?:GONE");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);
        // Hiding stops the video directly, without the isExcode check that stopThePlayer uses.
        if (hidden) {
            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }
    }

    /**
     * 获取数据
     */
    protected void getNewsListData() {
        // Runs before each request so an LBS navigate id, when present, replaces catalogID for
        // this request, for later ones and for the parent id set on clicked items.
        matchLBSCataglogId();
        dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
    }

    final protected void matchLBSCataglogId() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
        }
    }

    @Override
    public void onLoadMore() {
        // After page 1 has loaded, pageNum becomes 2 and page 2 of 15 items is requested; success
        // then appends it.
        if (!isLoading) {
            isLoading = true;
            pageNum++;
            getNewsListData();
        }

    }


    boolean chooseLocationVisible = false;

    @Override
    public void setChooseLocationVisible(boolean value) {
        chooseLocationVisible = value;
    }

    @Override
    public boolean getChooseLocationVisible() {
        return chooseLocationVisible;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same id and catalog keys that initView reads from its arguments.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10086 that come back with RESULT_OK are passed, with this
        // fragment, to the shared LBSChooseListener.
        if (requestCode == 10086
                && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }
}
