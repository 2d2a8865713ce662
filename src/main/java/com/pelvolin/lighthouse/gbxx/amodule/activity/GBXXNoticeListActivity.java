/*
 * Lists notices page by page in a pull-to-refresh list and opens GBXXNoticeDetailActivity for a
 * tapped item, passing its announcementId. A refresh resets page to 1 and turns load-more back on
 * before loadNotices. A load-more asks for the current page, which advances only after a full page
 * of 20 arrives. showNotices replaces data on refresh and appends on load more, and onFinished
 * always ends the loading indicator. The outstanding request is held in requests and cancelled in
 * onDestroy.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.NoticeAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 通知公告列表，每页20条，点击进入详情
 */
public class GBXXNoticeListActivity extends ToolbarActivity {
    /**
     * Full-page threshold: page 2 returning 20 items sets page to 3, while 7 items marks no more
     * and keeps page at 2.
     */
    private static final int PAGE_SIZE = 20;

    private ZRecyclerView recyclerView;
    private NoticeAdapter adapter;
    /**
     * Next page to fetch, starting at 1; changed only by onRefresh and by full replies.
     */
    private int           page = 1;
    /**
     * Single slot for the current request key; a newer load replaces the older key.
     */
    private String[]      requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("通知公告");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes loadNotices fetch page 1, and clearing no-more lets a list
                // that had ended page again.
                page = 1;
                recyclerView.setNoMore(false);
                loadNotices(0);
            }

            @Override
            public void onLoadMore() {
                loadNotices(1);
            }
        });
        adapter = new NoticeAdapter();
        recyclerView.setAdapter(adapter);
        // The listener is raw, so data arrives as Object and is cast to ListBean below.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                Intent intent = new Intent(GBXXNoticeListActivity.this, GBXXNoticeDetailActivity.class);
                intent.putExtra("id", ((NoticeListReply.ListBean) data).announcementId);
                startActivity(intent);
            }
        });
        // Starts the first load by going through onRefresh.
        recyclerView.refreshWithPull();
    }

    /**
     * fromType 0 为刷新，1 为加载更多
     */
    private void loadNotices(final int fromType) {
        requests[0] = GbxxApi.loadNoticesPage(page, new ZResponse<NoticeListReply>(NoticeListReply.class) {
            @Override
            public void onSuccess(Response response, NoticeListReply reply) {
                // A null data list is passed to the adapter as it is and then counts as a short
                // page.
                showNotices(reply.data, fromType == 0);
                // 不满一页说明已经没有更多数据
                if (reply.data == null || reply.data.size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code 204 skips the default error report; the adapter still receives null,
                // replacing the data on refresh.
                if (code != 204) {
                    super.onError(code, msg);
                }
                showNotices(null, fromType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Called after both success and error, so the pull or load-more indicator always
                // stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void showNotices(List<NoticeListReply.ListBean> list, boolean refresh) {
        // NoticeAdapter 是原始类型的 BaseRecyclerAdapter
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
