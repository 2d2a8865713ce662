/*
 * Shows a paged course ranking in a pull-to-refresh list and opens a tapped course through
 * CourseVideoLauncher. A pull resets page to 1 and clears the no-more flag before loading. A
 * load-more requests the current page, and page advances only after a full page arrives, so a
 * short or empty reply ends paging instead. Replies replace the adapter's data on refresh and
 * append on load more, and the single request slot is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.CourseRankAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.courseplay.CourseVideoLauncher;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 课件排行，每页20条，点击打开课程
 */
public class GBXXCourseRankActivity extends ToolbarActivity {
    /**
     * A reply shorter than this is taken as the last page; e.g. 20 items moves page from 1 to 2,
     * while 13 items sets no-more and leaves page unchanged.
     */
    private static final int PAGE_SIZE = 20;

    private ZRecyclerView     recyclerView;
    private CourseRankAdapter adapter;
    /**
     * 1-based page to request next; only onRefresh resets it and only a full reply advances it.
     */
    private int               page = 1;
    /**
     * Holds the one in-flight request key so onDestroy can cancel it; each new load overwrites the
     * previous key.
     */
    private String[]          requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("课件排行");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the refresh asks for the first page again, and clearing
                // no-more lets load-more resume after a list had ended.
                page = 1;
                recyclerView.setNoMore(false);
                loadRank(0);
            }

            @Override
            public void onLoadMore() {
                loadRank(1);
            }
        });
        adapter = new CourseRankAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseRankReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, CourseRankReply.DataBean data) {
                CourseVideoLauncher.openCourseVideo(GBXXCourseRankActivity.this, "课件排行", data.courseId);
            }
        });
        // Triggers onRefresh, which performs the first load.
        recyclerView.refreshWithPull();
    }

    /**
     * fromType 0 为刷新，1 为加载更多
     */
    private void loadRank(final int fromType) {
        requests[0] = GbxxApi.loadCourseRankPage(page, new ZResponse<CourseRankReply>(CourseRankReply.class) {
            @Override
            public void onSuccess(Response response, CourseRankReply reply) {
                // Data is shown before the page check, so a null list is passed to the adapter and
                // then counts as a short page.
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
                // Code 204 skips the default error report, but the adapter still receives null,
                // replacing the data on refresh.
                if (code != 204) {
                    super.onError(code, msg);
                }
                showRank(null, fromType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the pull or load-more indicator always
                // stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showRank(List<CourseRankReply.DataBean> list, boolean refresh) {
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
