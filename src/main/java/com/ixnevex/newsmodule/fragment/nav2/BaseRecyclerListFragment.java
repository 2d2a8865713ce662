/*
 * Abstract base for catalog screens shown in a RecyclerView with a top-only swipe refresh.
 * Subclasses supply the layout manager and adapter, and initArgs reads the catalog id and item.
 * initView binds views, installs the adapter and adds headers in a fixed order: an optional
 * location header first, then a vertical container holding two component containers. Component
 * data later reaches the screen through addComponent. The refresh callback does nothing here, so
 * reloading is left to subclasses.
 */
package com.ixnevex.newsmodule.fragment.nav2;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.RecyclerViewHF;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListFragment<T extends BaseRecyclerAdapter> extends BaseNavigateFragment implements SuperSwipeRefreshLayout.OnRefreshListener {
    protected RecyclerViewHF recyclerView;
    protected T recyclerAdapter;
    protected SuperSwipeRefreshLayout refreshLayout;
    protected String catalogID;
    protected CatalogItem catalogItem;
    /**
     * Paging starts at page 1 with 15 items per page; nothing in this class changes either value.
     */
    protected int pageIndex = 1;
    protected int perPageSize = 15;
    protected View mEmptyContent;
    protected View mLoadingView;
    protected TextView emptyTipsText;
    protected LinearLayout headerViewContainer;
    protected ComponentContainer componetContainer;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_baserecyclerlist;
    }

    @CallSuper
    @Override
    protected void initArgs() {
        super.initArgs();
        // Fragment arguments take precedence. Otherwise an arguments field already present is
        // reused, and with neither, id and catalog stay as they were.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = (CatalogItem) arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = (CatalogItem) arguments.getParcelable("catalog");
        }
    }

    /**
     * Both containers get the same catalog and are stacked vertically. The field ends up referring
     * to the second, which is the one later wired to the recycler view and fed by addComponent.
     */
    protected void initComponentContainer() {
        this.headerViewContainer = new LinearLayout(getActivity());
        this.headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        this.headerViewContainer.addView(componetContainer);
        componetContainer = new ComponentContainer(getActivity());
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        this.headerViewContainer.addView(componetContainer);

    }


    @CallSuper
    @Override
    public void initView() {
        refreshLayout = (SuperSwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        mEmptyContent = mRootView.findViewById(R.id.mEmptyContent);
        emptyTipsText = (TextView) mRootView.findViewById(R.id.emptyTipsText);
        mLoadingView = mRootView.findViewById(R.id.mLoadingView);
        recyclerView = (RecyclerViewHF) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        refreshLayout.setDirection(SuperSwipeRefreshLayout.Direction.TOP);
        refreshLayout.setOnRefreshListener(this);

        // The location header is added before the component container, so it comes first. Both
        // depend on catalogItem having been read beforehand.
        addLBSChosoeHeader();
        initComponentContainer();
        recyclerView.addHeaderView(headerViewContainer);

        // This must come after initComponentContainer, which creates the container these calls
        // need.
        componetContainer.setRecyclerView(recyclerView);
        componetContainer.setRootView(mRootView);
    }

    @Override
    public void onRefresh(SuperSwipeRefreshLayout.Direction direction) {

    }

    public abstract RecyclerView.LayoutManager getLayoutManager();


    public abstract T getRecyclerAdapter();

    /**
     * 添加了组件
     *
     * @param componentItemList
     */
    protected void addComponent(List<ComponentItem> componentItemList) {
        // Null or empty lists are ignored, so an empty update never clears the shown components.
        // Other lists are copied into a new ArrayList before being handed over.
        if (componentItemList == null || componentItemList.size() == 0) return;
        ArrayList<ComponentItem> data = new ArrayList<ComponentItem>();
        data.addAll(componentItemList);
        componetContainer.updateComponent(data);
    }

    @CallSuper
    protected void addLBSChosoeHeader() {
        // Needs recyclerView already assigned, as initView does before calling this. The header
        // appears only for catalogs with an LBS item and gets a visible height of the fifty
        // dimension in pixels.
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            final int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader locationChooseHeader = new LocationChooseHeader(getActivity());
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(maxLBSH);
            recyclerView.addHeaderView(locationChooseHeader);
        }
    }
}
