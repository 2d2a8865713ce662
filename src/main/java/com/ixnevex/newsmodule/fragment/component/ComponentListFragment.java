/*
 * Shows one catalog's components in a pull-to-refresh expandable list and keeps the catalog's
 * video players in step with the fragment's visibility. onCreate builds a vertical header holding
 * the ComponentContainer, creates the result callback by reflection and wraps it in a
 * NewsListDataInvoker, and registers a local broadcast receiver. initView then reads the catalog
 * from the arguments, adds the optional location header and the component header to the list, and
 * installs the adapter of BottomComponentChooseUtils. The first onResume after initView calls
 * onRefresh, which either starts a location refresh or calls doRefresh. The callback then fills
 * the container and toggles the loading, empty and float-button views. isLoading, pageNum and
 * isExcode are shared between those paths.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;
import com.ixnevex.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.LBSRefreshLocation;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own refresh and load-more listener, and the play-click listener handed to
 * BottomComponentChooseUtils, so taps on video items come back to onPlayIcoClick.
 */
public class ComponentListFragment extends BaseNavigateFragment implements InterfaceLayout,
        XRefreashExpandableListView.IXListViewListener, PlayClickListener {
    protected BaseExpandableListAdapter adaptor;
    public XRefreashExpandableListView mCatalogContentItemListView;
    /**
     * Set from the "id" argument, but matchLBSCataglogId overwrites it with the LBS navigate id
     * before every request when that id is non-empty.
     */
    protected String catalogID;
    protected CatalogItem catalogItem;
    protected NewsListDataInvoker dataInvoker;
    protected TextView emptyTipsText;
    public ComponentContainer componetContainer;
    protected BottomComponentChooseUtils bottomComponentChooseUtils;
    public View mEmptyContent;
    protected VideoListPlayerUtil mVideoListPlayerUtil;

    public void CatalogListContentPagerFragment() {
    }

    /**
     * Subclasses may return another callback class; initCallBackInstance needs it to be an inner
     * class whose first public constructor takes only this fragment.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    /**
     * Stays null if the reflective construction in initCallBackInstance fails, and is then passed
     * as null to NewsListDataInvoker.
     */
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    /**
     * Reset to 1 by initView and doRefresh, and decremented by fault, so a failed first page
     * leaves it at 0 until the next refresh.
     */
    protected int pageNum = 1;
    protected int pageSize = 15;
    /**
     * Blocks overlapping refreshes: doRefresh sets it, and success or fault clears it.
     */
    protected boolean isLoading = false;
    /**
     * Makes only the first onResume after initView trigger a load; initView and onDestroy reset
     * it.
     */
    protected boolean attached = false;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";

    protected LinearLayout headerViewContainer;
    protected Bundle arguments = null;

    /**
     * Any reflection failure is only printed, leaving dataCallback unset.
     */
    private void initCallBackInstance() {
        Class<?> classRef = getDataInvokeCallBackClass();
        try {
            // Inner class constructor takes the enclosing fragment as its argument
            dataCallback = (BaseDataInvokeCallBack) classRef.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Reads dataCallback, so it has to run after initCallBackInstance, as onCreate orders it.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    protected boolean haveBanner = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header container is built here, and initView adds it to the list, so onCreate must
        // come before initView.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);
        initCallBackInstance();
        initDataInvoker();
        registerMulti();
    }

    public View mLoadingView;

    @Override
    public void initView() {
        // Resetting these flags lets a recreated view load again on its next resume.
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashExpandableListView) Utility.findViewById(mRootView,
                R.id.mCatalogContentItemListView);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        // Fresh fragment arguments win and are kept in the field; otherwise the Bundle stored
        // earlier in arguments is reused.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        }
        // Added before headerViewContainer, so the location header sits above the components.
        addLBSChosoeHeader();
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        bottomComponentChooseUtils = new BottomComponentChooseUtils(getActivity(), mCatalogContentItemListView, FGTag.TagID, componetContainer);
        bottomComponentChooseUtils.mCatalogContentItemListView = mCatalogContentItemListView;
        bottomComponentChooseUtils.activity = getActivity();
        bottomComponentChooseUtils.playClickListener = this;
        componetContainer.componentListItemStyleAdaptor.fragmentName = bottomComponentChooseUtils.CHOOSE_CPNAV;
        // Load-more starts disabled; when it fires, onLoadMore hands paging to
        // BottomComponentChooseUtils.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setAdapter(bottomComponentChooseUtils.newsListItemStyleAdaptor);
        mCatalogContentItemListView.setXListViewListener(this);
        // Tapping the empty view swaps it for the loading view and retries through onRefresh,
        // including the location branch.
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
     * Only catalogs with an LBS item get the header; its visible height is the pixel size of
     * dime_fifty.
     */
    protected final void addLBSChosoeHeader() {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            //添加LBS菜单
            LocationChooseHeader locationChooseHeader = new LocationChooseHeader(getActivity());
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(maxLBSH);
            mCatalogContentItemListView.addHeaderView(locationChooseHeader);
        }
    }

    /**
     * Reacts to broadcasts from the multi-video player only while the container and its player
     * exist. Leaving full screen is forwarded to the player. A close stops the player and then
     * clears isExcode, so the next stopThePlayer call stops the windows again.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("test", "mReceiver action:" + action);
            if (action != null && componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
                if (action.equals(MultiUtils.outFullbord)) {
                    componetContainer.mMultiVideoPlayer.outFullScreen();
                } else if (action.equals(MultiUtils.closeThe)) {
                    stopThePlayer();
                    isExcode = false;
                }
            }
        }
    };

    /**
     * Paired with the unregister in onDestroy; both use getActivity, so the fragment must be
     * attached.
     */
    private void registerMulti() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MultiUtils.outFullbord);
        filter.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    boolean isVisible = false;

    /**
     * Clearing the latch here lets the next unChosoed stop the windows again.
     */
    @Override
    public void choosed() {//被选中的时候
        super.choosed();
        isExcode = false;
    }

    @Override
    public void unChosoed() {//被其他被选中的时候
        super.unChosoed();
        stopThePlayer();
    }

    /**
     * Once stopThePlayer has stopped the windows it sets this to true, and later calls skip the
     * stop until choosed or a close broadcast clears it.
     */
    boolean isExcode = false;

    private void stopThePlayer() {
        if (componetContainer != null && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        // Set on every call, even when the latch skipped the stop.
        MultiVideoMannager.getInstace().isHiden = true;
    }

    /**
     * Losing the user-visible hint stops only the list player; the multi-video windows keep
     * running here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        if (getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:hiden?" + ":visible");
        } else {
            Log.i("test", "player:hiden?" + ":GONE");
            //暂停手机播放,点播Dialog模式
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }

    /**
     * Unlike stopThePlayer, this stops the windows without checking or setting the isExcode latch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);
        if (hidden) {
            //暂停手机播放,点播Dialog模式
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }
    }

    /**
     * The receiver is unregistered first. The invoker, container and choose helper are then
     * released and nulled so later code can test them for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;
        if (bottomComponentChooseUtils != null) {
            bottomComponentChooseUtils.dispose();
        }
        bottomComponentChooseUtils = null;
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onResume() {
        // Ads of the list player resume, and the multi-video player restarts only if the user did
        // not pause it by hand.
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }
        if (componetContainer != null && componetContainer.mMultiVideoPlayer!=null &&!MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onStart();
        }
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();
        // Runs the initial load once per view; later resumes reuse the loaded data.
        if (!attached) {
            attached = true;
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w("XXX", "onPause了");
        // The multi-video player is paused only if the user has not already paused it by hand,
        // mirroring onResume.
        if(componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause){
            componetContainer.mMultiVideoPlayer.onPause();
        }
        if(mVideoListPlayerUtil != null){
            mVideoListPlayerUtil.getPlayer().pause();
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_empty4_component;
    }

    /**
     * Shared failure path: it clears isLoading, undoes the page increment, stops both list
     * animations and shows the tappable empty view, so the user can retry.
     */
    private abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object object) {
            isLoading = false;
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            mEmptyContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a loaded page. It decides the float window from the response's "data" object and
     * replaces the container's components. It shows the empty view when the list is empty, for
     * example 0 items makes mEmptyContent visible.
     */
    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(final ArticleListData result) {
            isLoading = false;
            //获取悬浮按钮数据通知父类
            JSONObject jData = result.orginData.optJSONObject("data");
            if (FloatButtonGroup.haveFloatField(jData)) {
                ComponentListFragment.this.initFloatWin(jData);
            } else {
                hideFloatWin();
            }
            mCatalogContentItemListView.stopRefresh();
            componetContainer.updateComponent(result.componentItems);
            // The default-tab check is posted 20 ms later on the root view rather than run inline
            // after updateComponent.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkDefaultTabNav(result.componentItems);
                }
            }, 20);
            mLoadingView.setVisibility(View.GONE);
            if (result.componentItems.size() == 0) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }
    }

    public void setAdaptor(BaseAdaptor model) {

    }

    /**
     * Location is refreshed only when the catalog has an LBS item, auto mode is on, GPS is on and
     * this is not the first refresh. For example, the first resume of an LBS catalog still goes
     * straight to doRefresh and clears isFirst, and a later pull with GPS on starts
     * LBSRefreshLocation instead.
     */
    @Override
    public void onRefresh() {
        AppConfig appConfig = new AppConfig(getActivity());
        boolean needDoLocation = appConfig.lbsIsAutoMode() && Utility.gpsIsOpen(getActivity());
        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && needDoLocation) {//第一次能不请求定位尽量不请求定位
            new LBSRefreshLocation(this).start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    boolean isFirst = true;

    /**
     * Ignored while a load is in flight. Otherwise it stops the video windows, since the list is
     * about to be replaced, and always reloads from page 1.
     */
    public final void doRefresh() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        componetContainer.stopWindows();
        componetContainer.stopUpSmallVideoUi();
        pageNum = 1;
        if (mCatalogContentItemListView != null) {
            mCatalogContentItemListView.setRefreshTime(null);
            getNewsListData();
        }
    }

    /**
     * Each request uses the current pageNum and a page size of 15.
     */
    protected void getNewsListData() {
        matchLBSCataglogId();
        dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
    }

    //用于LBS code拼
    protected final void matchLBSCataglogId() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
        }
    }

    @Override
    public void onLoadMore() {
        bottomComponentChooseUtils.loadMore();
    }

    /**
     * The list player is created on the first tap and shared with BottomComponentChooseUtils. The
     * container must be a RelativeLayout or the cast throws. Concatenating with "" turns a null
     * catalogID into the text "null".
     */
    @Override
    public void onPlayIcoClick(View rootView, ViewGroup container, ArticleItem item) {
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
            bottomComponentChooseUtils.mVideoListPlayerUtil = mVideoListPlayerUtil;
        }
        mVideoListPlayerUtil.setPlayerContainer(rootView, (RelativeLayout) container);
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);
    }

    /**
     * Returns early once the fragment is disposed. For each component whose widget is 11 or 12, it
     * takes the first "element" entry of its raw JSON and replays a table click with it, clearing
     * the helper's catalogItem first.
     */
    protected void checkDefaultTabNav(ArrayList<ComponentItem> componentItems) {
        if (isDispose()) {
            return;
        }
        for (ComponentItem componentItem : componentItems) {
            if (componentItem.getWidget() == 12 || componentItem.getWidget() == 11) {
                try {
                    JSONObject jsonObject = new JSONObject(componentItem.getOrginData());
                    JSONArray ar = jsonObject.optJSONArray("element");
                    JSONObject subObject = ar.optJSONObject(0);
                    bottomComponentChooseUtils.catalogItem = null;
                    ComponentClickUtils.handleTableComponentClick(getActivity(), componentItem, subObject, FGTag.TagID, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same "id" and "catalog" keys that initView reads, and catalogID may already hold
     * the LBS id.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code that came back with RESULT_OK are forwarded to the
        // LBSChooseListener singleton, together with this fragment.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }
}
