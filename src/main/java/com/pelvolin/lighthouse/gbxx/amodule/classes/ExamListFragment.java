/*
 * Shows a paged exam list in a pull-to-refresh recycler and opens an exam's detail screen when
 * that exam is currently running. A refresh resets pageIndex to 1 and calls loadExams(0), which
 * replaces the adapter data. Load-more calls loadExams(1), which appends, and each successful page
 * either advances pageIndex or marks the list as finished. userFlag, read from the arguments in
 * onCreate, decides whether the toolbar is shown and whether the first refresh runs in createView
 * or in lazyLoad. Returning from the detail screen can trigger another refresh.
 */
package com.pelvolin.lighthouse.gbxx.amodule.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ExamListAdapter;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXExamDetailActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

public class ExamListFragment extends ZClickFragment implements View.OnClickListener {
    private TextView backBtn;
    private ZRecyclerView pullLoadMoreRecyclerView;

    private ExamListAdapter mAdapter;
    /**
     * Single slot holding the id of the latest list request; each loadExams call overwrites it, so
     * onDestroy cancels only the most recent one.
     */
    private String[] requestIds = new String[1];
    /**
     * Next page to request, counted from 1; reset on refresh and incremented only after a page
     * that leaves more items to fetch.
     */
    private int pageIndex = 1;
    private String userFlag;//用户标示

    public static ExamListFragment newInstance(String userFlag) {
        Bundle args = new Bundle();
        args.putString("userFlag", userFlag);
        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments Bundle set by newInstance.
        userFlag = getArguments().getString("userFlag");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator when the fragment stops.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_exam;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        backBtn = getView(R.id.toolbar_btn_left);
        pullLoadMoreRecyclerView = getView(R.id.pullLoadMoreRecyclerView);

        backBtn.setOnClickListener(this);

        pullLoadMoreRecyclerView.setIsProceeConflict(true);
        pullLoadMoreRecyclerView.setEmptyView(mActivity, R.layout.lighthouse_view_pullrecycler_empty);
        pullLoadMoreRecyclerView.setIsShowNoMore(false);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Clears the no-more flag set by an earlier last page, so load-more works again
                // after a refresh.
                pullLoadMoreRecyclerView.setNoMore(false);
                loadExams(0);
            }

            @Override
            public void onLoadMore() {
                loadExams(1);
            }
        });

        //标示为"0"时在此直接刷新，否则在lazyLoad中刷新
        if ("0".equals(userFlag)) {
            pullLoadMoreRecyclerView.refreshWithPull();
        }

        super.createView(savedInstanceState);
    }

    private void setupToolbar() {
        RelativeLayout titleBar = getView(R.id.rl_toolbar);
        //标示为"0"时隐藏标题栏
        if ("0".equals(userFlag)) {
            titleBar.setVisibility(View.GONE);
        } else {
            // Adds the status-bar height to both the top padding and the bar height, so the
            // toolbar content keeps its own height below the status bar.
            int statusBar = ScreenUtil.getStatusBarHeight(mActivity);
            titleBar.setPadding(0, statusBar, 0, 0);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = statusBar + layoutParams.height;
        }
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // Mirror of the check in createView, so exactly one of the two places triggers the first
        // refresh.
        if (!"0".equals(userFlag)) {
            pullLoadMoreRecyclerView.refreshWithPull();
        }
    }

    public void loadExams(final int type) {
        // type 0 means refresh (replace data) and type 1 means load more (append); the returned id
        // replaces the previous one in requestIds.
        requestIds[0] = GbxxApi.loadExamList(pageIndex, userFlag, new ZResponse<ExamListReply>(ExamListReply.class) {
            @Override
            public void onSuccess(Response response, ExamListReply reply) {
                showExams(reply.data, type == 0);
                // The list counts as complete once the adapter holds at least reply.count items.
                // Example: with count 25 and 10 items per page, pages 1 and 2 leave 10 and 20
                // items and move pageIndex to 2 and 3, and page 3 brings the total to 25, which
                // sets no-more. A count of 0 with an empty list takes the else branch because the
                // item count is 0.
                if (mAdapter.getItemCount() >= reply.count && mAdapter.getItemCount() != 0) {
                    pullLoadMoreRecyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int error, String msg) {
                // Error code 204 skips the base error handling; every error still goes on to
                // showExams with null.
                if (error != 204) {
                    super.onError(error, msg);
                }
                // 如果加载出错或者没有数据，显示空视图
                showExams(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh or load-more indicator once the request ends.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Builds the adapter and its click listener on the first call, so nothing is attached to the
     * recycler until the first response arrives. Later calls replace the data when isRefresh is
     * true and append otherwise.
     */
    public void showExams(List<ExamListReply.DataBean> nList, boolean isRefresh) {
        if (mAdapter == null) {
            mAdapter = new ExamListAdapter(this);
            pullLoadMoreRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, ExamListReply.DataBean data) {
                    onExamClicked(data);
                }
            });
        }
        if (isRefresh) {
            mAdapter.setDatas(nList);
        } else {
            mAdapter.addDatas(nList);
        }
    }

    private void onExamClicked(ExamListReply.DataBean data) {
        // The start is read with time 0,0,0 and the end with 23,59,59, so an exam counts as
        // running from the start of its first day until just before the end of its last day.
        long now = System.currentTimeMillis();
        long startTime = CalendarUtil.getCalendarWithTime(data.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = CalendarUtil.getCalendarWithTime(data.endTime, 23, 59, 59).getTimeInMillis();
        // stateFlag stays 0 when no branch matches, that is before the start moment. An examFlag
        // of "2" wins over the time checks.
        int stateFlag = 0;
        if ("2".equals(data.examFlag)) {
            //已批阅
            stateFlag = 2;
        } else if (now >= startTime && now < endTime) {
            //考试中
            stateFlag = 1;
        } else if (now >= endTime) {
            //已结束
            stateFlag = 3;
        }
        // Only the running state opens the detail screen; a click in state 0, 2 or 3 does nothing.
        switch (stateFlag) {
            case 1://考试进行中
                openExamDetail(data, stateFlag);
                break;
        }
    }

    /**
     * 进入考试详情
     *
     * @param data      试卷的数据
     * @param stateFlag 试卷当前的状态 0是未开始 1考试中 2 已批阅 3已结束
     */
    public void openExamDetail(final ExamListReply.DataBean data, int stateFlag) {
        Intent intent = new Intent(mActivity, GBXXExamDetailActivity.class);
        intent.putExtra("id", data.unifiedId);
        intent.putExtra("stateFlag", stateFlag);
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent resultData) {
                // Refreshes after an OK result, and always for an entry whose examFlag was "0",
                // whatever result the detail screen returned.
                if (resultCode == Activity.RESULT_OK || "0".equals(data.examFlag)) {
                    pullLoadMoreRecyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn_left://后退
                mActivity.finish();
                break;
        }
    }
}
