/*
 * Shows a paged list of the user's archived courses for the status passed in the Intent, and opens
 * a course's video when it is tapped. A pull refresh resets the page counter to 1 and replaces the
 * list, while load-more appends to it; both go through loadCourses, which moves to the next page
 * only after a full page arrives. The one request slot is cancelled when the activity is
 * destroyed.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.CourseFilterAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.courseplay.CourseVideoLauncher;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 个人档案的课程列表，extra "studyStatus"："0" 正在学习（可移除），"1" 已学完。
 * 移除课程后由 CourseFilterAdapter 设置 RESULT_OK
 */
public class GBXXArchivesResourcesActivity extends ToolbarActivity {
    /**
     * Also the end-of-data test: a reply shorter than this stops further paging.
     */
    private static final int PAGE_SIZE = 20;

    private ZRecyclerView       recyclerView;
    private CourseFilterAdapter adapter;
    private String              studyStatus;
    /**
     * Next page to request, starting at 1; only onRefresh resets it and only a full page advances
     * it.
     */
    private int                 page = 1;
    /**
     * One slot, overwritten by each load, so onDestroy cancels the most recent request.
     */
    private String[]            requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        studyStatus = getIntent().getStringExtra("studyStatus");
        // A missing or unexpected extra gets the "studying" title.
        final String title = "1".equals(studyStatus) ? "已学完" : "正在学习";
        setTitle(title);

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Re-enables load-more, which an earlier short page may have switched off.
                recyclerView.setNoMore(false);
                loadCourses(0);
            }

            @Override
            public void onLoadMore() {
                loadCourses(1);
            }
        });
        // True only for status "0", the in-progress list whose courses can be removed.
        adapter = new CourseFilterAdapter("0".equals(studyStatus));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Passes the screen title through and turns the numeric courseId into text for the
                // launcher.
                CourseVideoLauncher.openCourseVideo(GBXXArchivesResourcesActivity.this, title, String.valueOf(((PersonalArchivesListReply.DataBean) data).courseId));
            }
        });
        recyclerView.refreshWithPull();
    }

    /**
     * fromType 0 为刷新，1 为加载更多
     */
    private void loadCourses(final int fromType) {
        requests[0] = GbxxApi.loadMyCourses(page, PAGE_SIZE, LoginManager.getUsername(), studyStatus,
                new ZResponse<PersonalArchivesListReply>(PersonalArchivesListReply.class) {
                    @Override
                    public void onSuccess(Response response, PersonalArchivesListReply reply) {
                        // Replaces the list on refresh and appends on load-more, before deciding
                        // whether more pages exist.
                        showCourses(reply.data, fromType == 0);
                        // 不满一页说明已经没有更多数据
                        if (reply.data == null || reply.data.size() < PAGE_SIZE) {
                            recyclerView.setNoMore(true);
                        } else {
                            // Example: with 20 per page, a 20-item reply moves page from 1 to 2,
                            // while 13 items take the other branch and stop further loads.
                            page++;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code 204 skips the default error handling; in both cases an empty result
                        // then goes through showCourses.
                        if (code != 204) {
                            super.onError(code, msg);
                        }
                        showCourses(null, fromType == 0);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull or load-more indicator once the request has finished.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Receives a null list from onError as well as from a reply with no data.
     */
    @SuppressWarnings("unchecked")
    private void showCourses(List<PersonalArchivesListReply.DataBean> list, boolean refresh) {
        // CourseFilterAdapter 是原始类型的 BaseRecyclerAdapter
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
