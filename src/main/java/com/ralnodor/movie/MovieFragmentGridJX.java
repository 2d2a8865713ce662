/*
 * Shows a catalog's articles in a three-column vertical grid with pull-down refresh and pull-up
 * paging. initArgs builds the result callback reflectively and then the NewsListDataInvoker that
 * reports to it, and initView sets up the list and starts the first load. Each load asks the
 * invoker for page pageIndex of catalogID. The callback then either merges the returned articles
 * into the adapter or, on fault, steps the page index back and shows the empty view when nothing
 * is listed.
 */
package com.ralnodor.movie;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnodor.movie.adapter.MovieGridAdapter;
import com.ralnodor.movie.adapter.SpaceItem;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.LogUtil;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

public class MovieFragmentGridJX extends BaseRecyclerListFragment<MovieGridAdapter>
        implements BaseRecyclerAdapter.ItemClickListener {
    /**
     * Mode decides what a tap on the empty view does: LOGIN opens login, and any other value
     * reloads; load() always resets it to REFRESH.
     */
    private final int LOGIN = 1;
    private final int REFRESH = 2;
    private int Mode = REFRESH;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_lanmelor_attetionlist;
    }

    @Override
    public MovieGridAdapter getRecyclerAdapter() {
        MovieGridAdapter adapter = new MovieGridAdapter(getActivity());
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return gridLayoutManager;
    }

    /**
     * Adds spacing between cells, turns off item animations and makes the first refresh() call
     * once the list is ready.
     */
    @Override
    public void initView() {
        super.initView();
        recyclerView.addItemDecoration(new SpaceItem(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen1)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空界面被点击后的回调
                if (Mode == LOGIN) {
                    LoginUtils.invokeLogin(getActivity());
                } else {
                    //重新load数据
                    mLoadingView.setVisibility(View.VISIBLE);
                    mEmptyContent.setVisibility(View.GONE);
                    refresh();
                }
            }
        });
        refresh();
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        initCallBackInstance();
        initDataInvoker();
    }

    protected void refresh() {
        pageIndex = 1;
        load();

    }

    /**
     * pageIndex is incremented before the request, and fault() decrements it again, so a failed
     * page 3 leaves pageIndex at 2 and the next pull-up asks for page 3 once more.
     */
    protected void loadMore() {
        pageIndex++;
        load();
    }

    /**
     * 加载数据
     */
    private void load() {
        Mode = REFRESH;
        refreshLayout.setRefreshing(true);
        dataInvoker.getArticleListById(catalogID, pageIndex, perPageSize);
    }

    //下拉刷新和加载更多的响应函数
    @Override
    public void onRefresh(SuperSwipeRefreshLayout.Direction direction) {
        if (direction == SuperSwipeRefreshLayout.Direction.TOP) {
            refresh();
        } else if (direction == SuperSwipeRefreshLayout.Direction.BOTTOM) {
            loadMore();
        }
    }

    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    /**
     * Subclasses can return another inner callback class here; initCallBackInstance instantiates
     * whatever class this returns.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>>
    getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        public BaseNewsDataInvokeCallBack() {
            super();
        }

        @Override
        public void success(ArticleListData result) {
            refreshLayout.setRefreshing(false);
            // more decides whether pull-up paging stays enabled: BOTH allows loading another page,
            // while TOP allows only refresh.
            if (result.more) {
                refreshLayout.setDirection(SuperSwipeRefreshLayout.Direction.BOTH);
            } else {
                refreshLayout.setDirection(SuperSwipeRefreshLayout.Direction.TOP);
            }
            JSONObject floatData = result.orginData.optJSONObject("data");
            // The response's data object may describe a floating button group, which is shown when
            // its field is present and hidden otherwise.
            if (FloatButtonGroup.haveFloatField(floatData)) {
                initFloatWin(floatData);
            } else {
                hideFloatWin();
            }
            if (result.articleList != null) {
                mLoadingView.setVisibility(View.GONE);
                if (pageIndex == 1) {
                    recyclerAdapter.getData().clear();
                }
                // Read before addAll, so the insert notification starts at the first new row.
                int oldSize = recyclerAdapter.getItemCount();
                recyclerAdapter.getData().addAll(result.articleList);
                LogUtil.i("result.componentItems " + result.componentItems.size());
                try {
                    addComponent(result.componentItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Page 1 replaced the whole list, so everything is redrawn; later pages only
                // announce the appended rows, e.g. 9 existing items plus 9 new ones gives
                // notifyItemRangeInserted(9, 9).
                if (pageIndex == 1) {
                    recyclerView.notifyDataSetChanged();
                } else {
                    recyclerView.notifyItemRangeInserted(oldSize, result.articleList.size());
                }
            }
        }
    }

    /**
     * Shared failure handling for any callback created through getDataInvokeCallBackClass.
     */
    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object object) {
            refreshLayout.setRefreshing(false);
            --pageIndex;
            mLoadingView.setVisibility(View.GONE);
            // The empty view shows only when the adapter exists and holds no data, giving the user
            // something to tap to retry or to log in.
            if (recyclerAdapter != null &&
                    (recyclerAdapter.getData() == null || recyclerAdapter.getData().size() == 0)) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
            //加载失败的提示
            Snackbar.make(mRootView, "获取数据失败", Snackbar.LENGTH_SHORT).show();
        }
    }

    private NewsListDataInvoker dataInvoker;
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;

    /**
     * A non-static inner class's constructor takes the enclosing fragment as its first argument,
     * hence newInstance(this), and the first public constructor is used, which for
     * BaseNewsDataInvokeCallBack is the only one it declares. If reflection fails, the stack trace
     * is printed and dataCallback stays null.
     */
    private void initCallBackInstance() {
        @SuppressWarnings("unchecked")
        Class<BaseDataInvokeCallBack<? extends BaseMessageReciver>> callBackClass = (Class<BaseDataInvokeCallBack<? extends BaseMessageReciver>>) getDataInvokeCallBackClass();
        try {
            Constructor<?>[] cons = callBackClass.getConstructors();
            Constructor<?> constructor = cons[0];
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnItemClick(int position, boolean isClick, BaseRecyclerAdapter adapter) {
        // Opens the tapped article through NewsItemClickUtils, which picks the handling from the
        // item's type and the current catalog.
        ArticleItem articleItem = recyclerAdapter.getItem(position);
        int itemType = articleItem.getType();
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), itemType, articleItem, catalogItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataInvoker != null) {
            dataInvoker.destory();
        }
    }
}
