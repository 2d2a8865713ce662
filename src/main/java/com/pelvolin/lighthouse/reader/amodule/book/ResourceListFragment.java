/*
 * Lists the reading-center resources for one resource type and category as a three-column grid,
 * fetched page by page from ReaderApi. newInstance stores the type and category in the fragment
 * arguments, and onCreate reads them back. Nothing is built until lazyLoad, which wires up the
 * recycler view and starts the first refresh. A refresh resets the page number to 1 and replaces
 * the data, while load-more appends to it. Tapping an item opens the reader page for that
 * resource.
 */
package com.pelvolin.lighthouse.reader.amodule.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 阅读中心分类的资源列表
 */
public class ResourceListFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private ResourceListAdapter adapter;
    /**
     * One-based number of the next page to request. Each refresh resets it to 1.
     */
    private int                 page = 1;
    /**
     * Id of the latest request, cancelled in onDestroy.
     */
    private String              requestId;
    private int                 resourceType;
    private int                 categoryId;

    public static ResourceListFragment newInstance(int resourceType, int categoryId) {
        Bundle args = new Bundle();

        args.putInt("resource_type", resourceType);
        args.putInt("category_id", categoryId);
        ResourceListFragment fragment = new ResourceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in newInstance; getInt returns 0 for a missing
        // key.
        resourceType = getArguments().getInt("resource_type");
        categoryId = getArguments().getInt("category_id");
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestId);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_reader_resourcelist;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The recycler view is only looked up and wired here, so recyclerView stays null until the
        // fragment is first lazily loaded.
        initRecyclerView();
    }

    /**
     * 初始化RecyclierView列表
     */
    private void initRecyclerView() {
        recyclerView = getView(R.id.pullRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        // Sets the load-more footer texts to 加载中 ("loading") and 加载完成 ("load complete"), with an
        // empty third text.
        recyclerView.setLoadMoreText("加载中","加载完成","");
        recyclerView.setGridLayout(true, 3);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setNoMore(false);
                loadResources(0);
            }

            @Override
            public void onLoadMore() {
                loadResources(1);
            }
        });

        // Starts the first fetch as soon as the listener is attached.
        recyclerView.refreshWithPull();
    }


    /**
     * 阅读中心数据源获取
     *
     * @param type 0 刷新 获得最新数据
     *             1 加载 获得更多数据
     */
    private void loadResources(final int type) {
        requestId = ReaderApi.getBookList(resourceType, categoryId, page, new ZResponse<ReaderResourceListReply>(ReaderResourceListReply.class) {
            @Override
            public void onSuccess(Response response, ReaderResourceListReply reply) {
                // The page advances only when the reply has a list and next_page is not "-1". For
                // example, a reply for page 2 with next_page "3" makes the next load-more ask for
                // page 3, while "-1" stops load-more and leaves page at 2. A null list changes
                // neither, but it is still passed to showList.
                if (reply.list_data != null) {
                    if ("-1".equals(reply.next_page)) {
                        recyclerView.setNoMore(true);
                    } else {
                        page++;
                    }
                }
                showList(reply.list_data, type == 0);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // On failure the adapter receives a null list, in the same refresh or append mode.
                showList(null, type == 0);
            }

            @Override
            public void onFinished() {
                // Ends the pull or load-more indicator once the request is over.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 显示数据
     */
    public void showList(ArrayList<ReaderResourceInfo> list, boolean isRefresh) {
        // The adapter and its click handler are created once, on the first response.
        if (adapter == null) {
            adapter = new ResourceListAdapter(1);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo readerResourceInfo) {

                    Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                    intent.putExtra("resourceInfo", readerResourceInfo);
                    // Opens the reader with the tapped resource under the "resourceInfo" extra,
                    // without waiting for a result.
                    startActivity(intent);
                }
            });
        }

        // A refresh replaces the list; a load-more appends to it.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
