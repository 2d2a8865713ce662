/*
 * Shows a paged class list fetched with DyjyRequests.getAllClassList for the logged-in user's
 * name. lazyLoad starts the first load through the list's refreshWithPull. A pull-to-refresh
 * resets pageIndex to 1 and calls loadData(0), while reaching the end calls loadData(1) for the
 * page pageIndex points at. Each reply goes to showList, which builds the adapter on first use and
 * then either replaces or appends its data. The server's total count then decides whether paging
 * stops or pageIndex advances.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.adapter.ApplyToJoinClassAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 申请加入的班级列表
 */
public class ApplyClassListFragment extends ZClickFragment {
    private ZRecyclerView         recyclerView;
    private ApplyToJoinClassAdapter adapter;

    /**
     * Next page to request. It starts at 1, a refresh resets it to 1, and it advances by one only
     * after a successful load that still leaves items outstanding.
     */
    private int      pageIndex      = 1;
    /**
     * One-slot holder for the handle of the latest request; each loadData call overwrites it.
     */
    private String[] requestHandles = new String[1];

    public ApplyClassListFragment() {
    }

    public static ApplyClassListFragment newInstance() {
        Bundle bundle = new Bundle();
        ApplyClassListFragment fragment = new ApplyClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_list_doing;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Clears the end-of-list state so load-more works again after an earlier reply
                // marked the list complete.
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refreshData();
    }

    private void refreshData() {
        recyclerView.refreshWithPull();
    }

    /**
     * 分页获取班级列表
     *
     * @param fromType 0 为刷新，1 为加载更多
     */
    public void loadData(final int fromType) {
        requestHandles[0] = DyjyRequests.getAllClassList(pageIndex, LoginManager.getUsername(), new ZResponse<ApplyToJoinClassListReply>(ApplyToJoinClassListReply.class) {
            @Override
            public void onSuccess(Response response, ApplyToJoinClassListReply r) {
                // Must run before the count check: showList creates the adapter on the first
                // reply, so adapter is null until then.
                showList(r.data, fromType == 0);
                // Example: with r.count 45 and 20 items held, pageIndex moves to 2. Once later
                // pages bring the held total to 45 or more, no-more is set and pageIndex stops
                // changing. A reply with count 0 and no items also ends paging, because 0 >= 0.
                if (adapter.getItemCount() >= r.count) {
                    recyclerView.setNoMore(true, 20, adapter.getDatas());
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                //204为没有数据
                if (errorCode != 204) {
                    super.onError(errorCode, msg);
                }
                // Runs for every error code, 204 included. A failed refresh hands null to
                // setDatas, a failed load-more hands null to addDatas, and pageIndex stays where
                // it was.
                showList(null, fromType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<ApplyToJoinClassListReply.DataBean> mList, boolean isRefresh) {
        if (adapter == null) {
            adapter = new ApplyToJoinClassAdapter();
            recyclerView.setAdapter(adapter);
        }
        if (isRefresh) {
            adapter.setDatas(mList);
        } else {
            adapter.addDatas(mList);
        }
    }
}
