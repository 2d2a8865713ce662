/*
 * Pages through the branch's announcements in a pull-to-refresh list and opens the detail screen
 * for a tapped row. A pull resets pageIndex to 1 and replaces the adapter data. A load-more
 * appends rows and requests the current pageIndex, which moves forward only after a full page
 * arrives. The reply carries no total, so a short or empty page, or a 204 error, marks the list as
 * having no more. The single request slot is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnouncementListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 支部通知公告列表，每页 20 条
 */
public class AnnouncementListActivity extends ToolbarActivity {
    /**
     * Rows expected in a full page. A reply with fewer rows than this is treated as the last page,
     * since only pageIndex is sent with the request.
     */
    private static final int PAGE_SIZE = 20;

    private ZRecyclerView       recyclerView;
    private AnnouncementAdapter adapter;
    /**
     * The 1-based page to request next. onRefresh resets it, and only a full page advances it, so
     * a failed load-more asks for the same page again.
     */
    private int                 pageIndex  = 1;
    /**
     * A one-element array, so each load can replace the id and ZHttp.cancelRequest can take the
     * array as a group.
     */
    private String[]            requestIds = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("通知公告");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(this, R.layout.lighthouse_view_pullrecycler_empty);
        adapter = new AnnouncementAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AnnouncementListReply.ListBean>() {
            @Override
            public void onItemClick(View view, int position, AnnouncementListReply.ListBean data) {
                // The row's announcementId becomes the "id" extra that AnnouncementDetailActivity
                // reads.
                ActivityUtil.startActivity(AnnouncementListActivity.this, AnnouncementDetailActivity.class, "id", data.announcementId);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Clears any no-more state left by an earlier short page, so load-more works again
                // after this refresh.
                recyclerView.setNoMore(false);
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
        // Starts the first load through the same onRefresh path, so page 1 is fetched with
        // isRefresh set to true.
        recyclerView.refreshWithPull();
    }

    private void loadPage(final boolean isRefresh) {
        requestIds[0] = BranchApi.getAnnouncementList(pageIndex, new ZResponse<AnnouncementListReply>(AnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, AnnouncementListReply reply) {
                if (isRefresh) {
                    adapter.setDatas(reply.data);
                } else {
                    adapter.addDatas(reply.data);
                }
                //没有总数，不满一页即为最后一页
                if (reply.data == null || reply.data.size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                } else {
                    // Example: a page of 20 rows on page 1 moves pageIndex to 2. A later page of 7
                    // rows takes the setNoMore branch instead and leaves pageIndex unchanged.
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A 204 is handled as an empty result, not an error. On a refresh the list is
                // emptied so the empty view shows. On a load-more the rows already shown stay.
                // Paging stops in both cases.
                if (code == 204) {          //没有数据
                    if (isRefresh) {
                        adapter.setDatas(null);
                    }
                    recyclerView.setNoMore(true);
                } else {
                    super.onError(code, msg);
                }
            }

            @Override
            public void onFinished() {
                // Ends the refresh or load-more indicator that the pull started.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    static class AnnouncementAdapter extends BaseRecyclerAdapter<AnnouncementListReply.ListBean> {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.lighthouse_recycler_item_ebranch_announcement;
        }

        @Override
        public void setUpData(CommonHolder holder, int position, int viewType, AnnouncementListReply.ListBean data) {
            TextView tvName = getView(holder, R.id.tv_name);
            TextView tvTime = getView(holder, R.id.tv_time);
            tvName.setText(data.announcementTitle);
            tvTime.setText(data.publishTime);
        }
    }
}
