/*
 * Shows a paged, pull-to-refresh list of online exams and opens the detail screen only for an exam
 * that is currently open. The userFlag argument sets both layout and timing. For "0" the toolbar
 * is hidden and the first load starts in createView; for any other value the toolbar is padded
 * below the status bar and loading waits for lazyLoad. Each load goes through loadExams, which
 * requests the page held in the page field and hands the rows to showExams to replace or append
 * them. It then either marks the end of the list or moves on to the next page.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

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
import com.pelvolin.lighthouse.dyjy.adapter.ExamListAdapter;
import com.pelvolin.lighthouse.dyjy.activity.DYJYExamDetailActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 在线考试列表
 */
public class ExamListFragment extends ZClickFragment implements View.OnClickListener {

    /**
     * Holds the handle of the latest list request. Each loadExams overwrites the single slot, and
     * onDestroy cancels whatever it holds.
     */
    private String[] requests = new String[1];
    private TextView leftButton;

    private ZRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1. A pull-refresh resets it, and it only advances after a
     * successful load that did not reach the server's total count.
     */
    private int page = 1;
    private String userFlag;
    private ExamListAdapter adapter;

    public static ExamListFragment newInstance(String userFlagStr) {
        Bundle args = new Bundle();
        args.putString("userFlag", userFlagStr);
        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userFlag = getArguments().getString("userFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator left running when the fragment stops in the middle
        // of a request.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_exam;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        adjustToolbar();
        leftButton = getView(R.id.toolbar_btn_left);
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);


        leftButton.setOnClickListener(this);


        recyclerView.setIsProceeConflict(true);
        recyclerView.setEmptyView(mActivity, R.layout.lighthouse_view_pullrecycler_empty);
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears the no-more state so load-more works again after the list had been
                // exhausted.
                recyclerView.setNoMore(false);
                loadExams(0);
            }

            @Override
            public void onLoadMore() {
                loadExams(1);
            }
        });

        if ("0".equals(userFlag)) {
            recyclerView.refreshWithPull();
        }

        super.createView(savedInstanceState);
    }

    private void adjustToolbar() {
        RelativeLayout rl = getView(R.id.rl_toolbar);
        if ("0".equals(userFlag)) {
            rl.setVisibility(View.GONE);
            return;
        }
        int statusBarH = ScreenUtil.getStatusBarHeight(mActivity);
        // Adds the status-bar height to the toolbar's top padding and to its height, so a 48-high
        // toolbar under a 24-high status bar becomes 72 high with 24 of padding.
        rl.setPadding(0, statusBarH, 0, 0);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.height += statusBarH;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        if (!"0".equals(userFlag)) {
            recyclerView.refreshWithPull();
        }
    }

    /**
     * pageIndex only chooses between replacing the rows (0) and appending them (any other value).
     * The page sent to the server is always the page field.
     */
    public void loadExams(final int pageIndex) {
        requests[0] = DyjyRequests.getExamList(page, userFlag, new ZResponse<ExamListReply>(ExamListReply.class) {
            @Override
            public void onSuccess(Response response, ExamListReply res) {
                showExams(res.data, pageIndex == 0);

                // Compares the rows now shown with the server's count. With 10 rows per page and a
                // count of 25, the first two loads advance page to 2 and then 3. The third load
                // brings the list to 25, so no-more is set and page stays at 3. An empty list
                // never sets no-more.
                if (adapter.getItemCount() >= res.count && adapter.getItemCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int errorCode, String description) {
                // Error code 204 skips the base error handling; every other code is passed to it.
                if (errorCode != 204) {
                    super.onError(errorCode, description);
                }

                // Still calls showExams, so a failed first load creates the adapter and a failed
                // refresh still goes through setDatas.
                showExams(null, pageIndex == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showExams(List<ExamListReply.DataBean> examlist, boolean refresh) {
        // The adapter is created on the first result rather than in createView. The success path
        // in loadExams reads its item count only after showExams has run.
        if (adapter == null) {
            adapter = new ExamListAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ExamListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, final ExamListReply.DataBean item) {
                    onExamClick(item);
                }
            });
        }

        if (refresh) {
            adapter.setDatas(examlist);
        } else {
            adapter.addDatas(examlist);
        }
    }

    private void onExamClick(final ExamListReply.DataBean dataBean) {
        // State codes: 2 when examFlag is "2"; 1 from 00:00:00 on the start day up to 23:59:59 on
        // the end day; 3 once that end is reached; 0 before the start.
        int stateFlag = 0;
        long nowTime = System.currentTimeMillis();
        long startTime = CalendarUtil.getCalendarWithTime(dataBean.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = CalendarUtil.getCalendarWithTime(dataBean.endTime, 23, 59, 59).getTimeInMillis();
        if ("2".equals(dataBean.examFlag)) {
            stateFlag = 2;
        } else if (nowTime >= startTime && nowTime < endTime) {
            stateFlag = 1;
        } else if (nowTime >= endTime) {
            stateFlag = 3;
        }

        // Only state 1 opens the detail screen. Taps in any other state do nothing.
        if (stateFlag == 1) {
            openExamDetail(dataBean, stateFlag);
        }
    }

    public void openExamDetail(final ExamListReply.DataBean dataBean, int stateFlag) {
        final Intent intent = new Intent(mActivity, DYJYExamDetailActivity.class);
        intent.putExtra("id", dataBean.unifiedId);
        intent.putExtra("stateFlag", stateFlag);
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // Refreshes the list when the detail screen returns RESULT_OK. It also refreshes
                // whatever the result code is if the exam's examFlag was "0".
                if (resultCode == Activity.RESULT_OK || "0".equals(dataBean.examFlag)) {
                    recyclerView.refreshWithPull();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.toolbar_btn_left) {//返回
            mActivity.finish();
        }
    }
}
