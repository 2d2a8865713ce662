/*
 * Shows the study-hours ranking as a paged pull-to-refresh list with no item action. A refresh
 * sets page to 1 and re-enables load-more before loadRank; a load-more asks for the current page.
 * The page number advances only when a reply fills PAGE_SIZE, and a shorter reply switches
 * load-more off. showRank replaces data on refresh and appends on load more, and the single
 * request is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.TimeRankAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 学时排行，每页20条
 */
public class GBXXTimeRankActivity extends ToolbarActivity {
    /**
     * E.g. a reply of 20 moves page from 3 to 4; a reply of 5 ends paging and leaves page at 3.
     */
    private static final int PAGE_SIZE = 20;

    private ZRecyclerView   recyclerView;
    private TimeRankAdapter adapter;
    /**
     * Page to fetch next, 1-based.
     */
    private int             page = 1;
    /**
     * Holds the key of the latest request for cancellation in onDestroy.
     */
    private String[]        requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("学时排行");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the refresh starts again from page 1 and a list that had
                // ended can page again.
                page = 1;
                recyclerView.setNoMore(false);
                loadRank(0);
            }

            @Override
            public void onLoadMore() {
                loadRank(1);
            }
        });
        adapter = new TimeRankAdapter();
        recyclerView.setAdapter(adapter);
        // Triggers onRefresh, which makes the first request.
        recyclerView.refreshWithPull();
    }

    /**
     * fromType 0 为刷新，1 为加载更多
     */
    private void loadRank(final int fromType) {
        requests[0] = GbxxApi.loadTimeRankPage(page, new ZResponse<TimeRankReply>(TimeRankReply.class) {
            @Override
            public void onSuccess(Response response, TimeRankReply reply) {
                // A null list is still passed on and then treated as a short page.
                showRank(reply.data, fromType == 0);
                // 不满一页说明已经没有更多数据
                if (reply.data == null || reply.data.size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code 204 is not reported, yet the adapter still gets null, so a refresh replaces
                // what was shown.
                if (code != 204) {
                    super.onError(code, msg);
                }
                showRank(null, fromType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs whether the request succeeded or failed, so the loading indicator always
                // stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void showRank(List<TimeRankReply.DataBean> list, boolean refresh) {
        // TimeRankAdapter 是原始类型的 BaseRecyclerAdapter
        if (refresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }
}
