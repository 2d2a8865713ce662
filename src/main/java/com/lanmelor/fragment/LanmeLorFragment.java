/*
 * Shows a two-column grid of list items in a RecyclerView, with component views added as headers
 * through HeaderAndFooterWrapper. A PtrClassicFrameLayout triggers refresh and loadMore, and both
 * ask NewsListDataInvoker for a page. The invoker answers through success or fault, which update
 * the adapter, the pageIndex and the pull mode. The publish button opens VideoUpLoadActivity with
 * the catid and media type kept from responses, or opens login when the user is logged out.
 */
package com.lanmelor.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.lanmelor.activity.VideoUpLoadActivity;
import com.lanmelor.adapter.LanmeLorListAdapter;
import com.lanmelor.adapter.LanmeLorListDivider;
import com.lanmelor.model.listitem.LanmeLorListDataReciver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

public class LanmeLorFragment extends BaseNavigateFragment implements DataInvokeCallBack<LanmeLorListDataReciver>,View.OnClickListener{
    protected HeaderAndFooterWrapper headerAndFooterWrapper;
    protected PtrClassicFrameLayout ptrLayout;
    protected RecyclerView recyclerView;
    protected LanmeLorListAdapter lanmeLorListAdapter;
    protected String catalogID;
    protected int pageIndex = 1;
    /**
     * Paging starts at page 1 with 15 items per request.
     */
    protected int perPageSize = 15;
    protected ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    protected NewsListDataInvoker newsListDataInvoker;
    View mLoadingView;
    protected View publish;
    protected CatalogItem catalogItem;
    //上传接口要传过去的参数
    protected  String catid,community_media_type;
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_lanmelor;
    }

    @Override
    public void initView() {
        mLoadingView = mRootView.findViewById(R.id.mLoadingView);
        publish = mRootView.findViewById(R.id.publish);
        publish.setOnClickListener(this);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LanmeLorListDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen3),0xFF000000));
        lanmeLorListAdapter = new LanmeLorListAdapter(getActivity());
        // The wrapper puts header views before the adapter's items, so adapter positions are
        // shifted by the header count.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(lanmeLorListAdapter);
        recyclerView.setAdapter(headerAndFooterWrapper);
        ptrLayout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptrLayout);
        // The layout starts with pull-down refresh only. success switches it to BOTH while the
        // server reports more data.
        ptrLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
               loadMore();
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    /**
     * The page is advanced before the request, and fault moves it back one step.
     */
    protected  void  loadMore(){
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogID,pageIndex,perPageSize,true,new LanmeLorListDataReciver());
    }
    protected void refresh(){
        pageIndex = 1;
        newsListDataInvoker.getArticleListById(catalogID,pageIndex,perPageSize,true,new LanmeLorListDataReciver());
    }
    @Override
    protected void initArgs() {
        super.initArgs();
        // Arguments from getFragmentArguments take priority. The existing arguments field is used
        // only when those are null.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            this.catalogID = arguments.getString("id");
            catalogItem = (CatalogItem) arguments.getParcelable("catalog");
        }else if (arguments != null) {
            this.catalogID = arguments.getString("id");
            catalogItem = (CatalogItem) arguments.getParcelable("catalog");
        }
    }

    @Override
    protected void initOther() {
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(getActivity());
        super.initOther();
        newsListDataInvoker = new NewsListDataInvoker(this);
        // The invoker has to exist before this first refresh, because refresh calls it directly.
        refresh();
    }

    @Override
    public void success(LanmeLorListDataReciver data) {
        mLoadingView.setVisibility(View.GONE);
        JSONObject floatData = data.orginData.optJSONObject("data");
        if (FloatButtonGroup.haveFloatField(floatData)) {
            initFloatWin(floatData);
        } else {
            hideFloatWin();
        }
        // Only non-empty values overwrite the stored ones, so a page without them keeps the
        // earlier values that onClick sends.
        if(!TextUtils.isEmpty(data.getCatid())){
            catid = data.getCatid();
        }
        if(!TextUtils.isEmpty(data.getCommunity_media_type())){
            community_media_type = data.getCommunity_media_type();
        }
        // The first page rebuilds the headers: old ones are removed, one view is added per
        // component item, and the adapter data is replaced before a full notify.
        if(pageIndex==1){
            headerAndFooterWrapper.removeHeaderView();
            componentListItemStyleAdaptor.setListContentData(data.componentItems);
            for(int i=0;i<data.componentItems.size();i++){
                View view = componentListItemStyleAdaptor.getView(i,recyclerView);
                headerAndFooterWrapper.addHeaderView(view);
            }
            lanmeLorListAdapter.setData(data.lanmeLorListItemList);
            headerAndFooterWrapper.notifyDataSetChanged();
        }else {
            // For example, with 2 headers and 30 items, new items start at position 32, and a page
            // of 15 covers 32 to 46.
            int insertStart = headerAndFooterWrapper.getHeadersCount()+headerAndFooterWrapper.getRealItemCount();
            lanmeLorListAdapter.getData().addAll(data.lanmeLorListItemList);
            // The whole appended page is notified as one range, at the old end after the headers.
            headerAndFooterWrapper.notifyItemRangeInserted(insertStart, data.lanmeLorListItemList.size());
        }
        ptrLayout.refreshComplete();
        // The more flag from the response turns loading from the bottom on or off for the next
        // pull.
        if (data.more) {
            ptrLayout.setMode(PtrFrameLayout.Mode.BOTH);
        } else {
            ptrLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        }
    }

    @Override
    public void fault(Object obj) {
        // This undoes the increment from loadMore, and the pull indicator is released so it can be
        // used again.
        pageIndex--;
        mLoadingView.setVisibility(View.GONE);
        ptrLayout.refreshComplete();
    }
    @Override
    public void onDestroy() {
        if(newsListDataInvoker!=null){
            // The invoker is destroyed and cleared before the fragment itself is torn down.
            newsListDataInvoker.destory();
        }
        newsListDataInvoker = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Logged-in users go to the upload screen with catid and community_media_type from the
        // latest responses. Either value may still be null if no response has carried it yet.
        if(UserInfo.isLogin(getActivity())){
            Intent intent = new Intent();
            intent.putExtra("catid",catid);
            intent.putExtra("community_media_type",community_media_type);
            intent.setClass(getActivity(), VideoUpLoadActivity.class);
            startActivity(intent);
        }else {
            LoginUtils.invokeLogin(getActivity());
        }
    }
}
