/*
 * Base fragment for an expandable news list whose header holds a component container with an
 * embedded multi-video player. onCreate builds that header, initOther links it to the list and
 * root views, and onAttach registers a local broadcast receiver that leaves fullscreen or stops
 * playback. Lifecycle and tab-selection callbacks pause, resume or stop the player, using isExcode
 * so the stop steps run once until reset. The first onResume calls onRefresh once, and the inner
 * callback base restores list and paging state when a data request fails.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

import java.util.List;
import java.util.Map;

/**
 * T is the adapter over the group keys (Parent, a list of K) and the children (Child, a map from
 * each K to its list of E).
 */
public abstract class BaseExpandListFragment<T extends BaseExpandableListAdapterX<Parent, Child, K, E>, Parent extends List<K>, Child extends Map<K, List<E>>, K, E>
        extends BaseNavigateFragment implements XRefreashExpandableListView.IXListViewListener {
    protected T adaptor;
    protected boolean isLoading = false;
    /**
     * Starts false so the first onResume calls onRefresh once and then sets it true, and later
     * resumes skip the refresh.
     */
    protected boolean attached = false;
    protected TextView emptyTipsText;
    public XRefreashExpandableListView mCatalogContentItemListView;
    public View mLoadingView;
    public View mEmptyContent;
    protected Parent groupLabel;
    protected Child childGropData;
    protected LinearLayout headerViewContainer;
    protected ComponentContainer componetContainer;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";
    /**
     * Starts at 1, and fault subtracts one, so a failed request with pageNum at 3 leaves it at 2.
     */
    protected int pageNum = 1;
    protected final int pageSize = 20;
    /**
     * Does nothing unless the action, componetContainer and its player are all non-null.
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
                    // Cleared right after stopping, so a later stopThePlayer call runs the stop
                    // steps again instead of being skipped.
                    isExcode = false;
                }
            }
        }
    };
    boolean isVisible = false;
    /**
     * Set true once stopThePlayer has stopped the container, so repeated calls skip the stop steps
     * until choosed or the close broadcast clears it.
     */
    boolean isExcode = false;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_expandlist_newslist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The header and its container are built here, before initOther and the other callbacks
        // that use componetContainer.
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        headerViewContainer.addView(componetContainer);
    }

    @Override
    @CallSuper
    protected void initOther() {
        super.initOther();
        // Relies on componetContainer from onCreate; the list and root views it receives are the
        // base class's fields at this point.
        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);
    }

    @CallSuper
    public void doRefresh() {
        if (componetContainer != null) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onAttach through registerMulti.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (childGropData != null) {
            childGropData.clear();
        }
        if (groupLabel != null) {
            groupLabel.clear();
        }
        super.onDestroy();
    }

    /**
     * 增加地址选择器
     *
     * @param catalogItem
     */
    protected final void addLBSChosoeHeader(CatalogItem catalogItem) {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            // The header's visible height comes from a dimension resource, not a fixed pixel
            // count.
            int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader locationChooseHeader = new LocationChooseHeader(getActivity());
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(maxLBSH);
            mCatalogContentItemListView.addHeaderView(locationChooseHeader);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 10086 with RESULT_OK is passed, with this fragment, to
        // the shared LBS listener.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerMulti();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused only when the manager's isHandPause flag is false, and onResume
        // uses the same check before calling onStart.
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause)
            componetContainer.mMultiVideoPlayer.onPause();
    }

    @Override
    public void onResume() {
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onStart();
        }
        // Looked up lazily on the first resume, because mRootView is only needed from here on.
        if (emptyTipsText == null)
            emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
        super.onResume();
        if (!attached) {
            attached = true;
            onRefresh();
        }
    }

    private void registerMulti() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MultiUtils.outFullbord);
        filter.addAction(MultiUtils.closeThe);
        // Both actions go to mReceiver, whose handler checks which one arrived.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    @CallSuper
    public void unChosoed() {
        super.unChosoed();
        stopThePlayer();
    }

    private void stopThePlayer() {
        if (componetContainer != null && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        // Set even when the stop steps are skipped because isExcode is already true.
        MultiVideoMannager.getInstace().isHiden = true;
    }

    @Override
    @CallSuper
    public void choosed() {
        super.choosed();
        isExcode = false;
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("test", "player:setUserVisibleHint");
        // isVisible is only ever set to true here.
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
        // Only hiding acts; when the fragment is shown again, nothing here restarts playback.
        if (hidden) {
            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }
    }

    /**
     * Inner and non-static, so it changes the outer fragment's fields; subclasses supply the
     * remaining DataInvokeCallBack methods.
     */
    public abstract class BaseDataInvokeCallBack<CallBack> implements DataInvokeCallBack<CallBack> {
        @Override
        public void fault(Object object) {
            isLoading = false;
            // Takes the page counter back by one while isLoading is cleared, so the next load can
            // start.
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            // Shows the empty view only when an adapter exists with a null or empty child map;
            // with a null adapter the empty view is hidden.
            if (adaptor != null && (adaptor.getBaseExpandableLisChilds() == null || adaptor.getBaseExpandableLisChilds().size() == 0))
                mEmptyContent.setVisibility(View.VISIBLE);
            else
                mEmptyContent.setVisibility(View.GONE);
        }
    }
}
