/*
 * Shows a paged, pull-to-refresh list of classes from GbxxApi.loadAllClassList for the logged-in
 * user. A refresh resets pageIndex to 1 and calls loadPage(0), which replaces the rows, and
 * load-more calls loadPage(1), which appends them. Each reply goes through showData, which creates
 * the adapter on first use. pageIndex is then advanced until the adapter holds reply.count rows.
 * pageIndex is the state shared between the pull listener and the response callbacks.
 */
package com.pelvolin.lighthouse.gbxx.amodule.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ApplyToJoinClassAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 申请加入的班级列表
 */
public class ApplyToJoinFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private ApplyToJoinClassAdapter adapter;  //适配器
    /**
     * This is the server page sent with the next request. It starts at 1, is reset to 1 by
     * onRefresh, and grows only after a reply that does not yet cover reply.count.
     */
    private int pageIndex = 1;
    /**
     * Holds the handle returned by the latest request. Each call to loadPage overwrites it.
     */
    private String[] requestHandle = new String[1];

    public static ApplyToJoinFragment newInstance() {
        Bundle args = new Bundle();
        ApplyToJoinFragment fragment = new ApplyToJoinFragment();
        fragment.setArguments(args);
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
        recyclerView.setEmptyView(LayoutInflater.from(this.getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the no-more state cleared before loading. Without this, a
                // list that once reached its end would not page again after a refresh.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // Any non-zero value means append. The page actually fetched is pageIndex, not
                // this argument.
                loadPage(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load goes through the recycler's own pull refresh rather than a direct
        // loadPage call.
        refreshList();
    }

    private void refreshList() {
        recyclerView.refreshWithPull();
    }

    /**
     * page is only a mode flag: 0 replaces the adapter's rows and any other value appends them.
     * The server page always comes from pageIndex.
     */
    public void loadPage(int page) {
        requestHandle[0] = GbxxApi.loadAllClassList(pageIndex, LoginManager.getUsername(), new ZResponse(ApplyToJoinClassListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply reply) {
                handleReply(response, (ApplyToJoinClassListReply) reply);
            }

            public void handleReply(Response response, ApplyToJoinClassListReply reply) {
                // showData must run first because it creates the adapter read on the next line.
                // Example: reply.count 45 with 20 rows per page. After page 1, 20 < 45, so
                // pageIndex becomes 2. After page 2, 40 < 45, so it becomes 3. After page 3, 45 >=
                // 45, so no-more is set and pageIndex stays 3.
                showData(reply.data, page == 0);
                if (adapter.getItemCount() >= reply.count) {
                    recyclerView.setNoMore(true, 20, adapter.getDatas());
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // 204 表示没有数据，不提示错误
                if (code != 204) {
                    super.onError(code, msg);
                }
                // showData still runs on failure, so the adapter exists and null is passed in the
                // same replace or append mode as the request.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the recycler's pull or load-more state once the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * With init true the rows are replaced by data, and with false data is appended. The adapter
     * is created and attached only on the first call.
     */
    public void showData(List<ApplyToJoinClassListReply.DataBean> data, boolean init) {
        if (adapter == null) {
            adapter = new ApplyToJoinClassAdapter();
            recyclerView.setAdapter(adapter);
        }

        if (init) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }
}
