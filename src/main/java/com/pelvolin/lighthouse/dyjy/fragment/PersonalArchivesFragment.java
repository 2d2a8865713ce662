/*
 * Shows the logged-in user's study record: the current year, total hours, counts of finished and
 * in-progress courses, and a ring chart of the finished share. One request, loadArchives, fills
 * all of these. The first load comes from lazyLoad through refreshData, which also shows the
 * spinner, while a pull gesture calls loadArchives directly. The doing and done entries open the
 * course list for that status and reload the record when it returns RESULT_OK. The exam entry
 * opens the user's exam list.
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
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.CircleChart;
import com.pelvolin.lighthouse.dyjy.activity.DYJYArchivesResourcesActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMyExamListActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesMainReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import okhttp3.Response;

/**
 * 个人档案
 */
public class PersonalArchivesFragment extends ZClickFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ZSwipeRefreshLayout refreshLayout;
    private TextView timeView;
    private CircleChart progressChart;
    private TextView totalLessonView;
    private TextView doneLessonView;
    private TextView doingLessonView;
    private ZKeyValueView bindKeyValue;

    /**
     * Single slot for the record request. Each load overwrites it and onDestroy cancels it.
     */
    private String[] requests = new String[1];

    public static PersonalArchivesFragment newInstance() {
        Bundle args = new Bundle();

        PersonalArchivesFragment fragment = new PersonalArchivesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_personal_archives_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        refreshLayout = getView(R.id.zswipe_view);
        timeView = getView(R.id.tv_time);
        progressChart = getView(R.id.chart);
        totalLessonView = getView(R.id.tv_total_lesson);
        doingLessonView = getView(R.id.tv_doing_lesson);
        doneLessonView = getView(R.id.tv_done_lesson);
        bindKeyValue = getView(R.id.zkv_bind);
        // The binding row is hidden from the start, and nothing in this class shows it again.
        bindKeyValue.setVisibility(View.GONE);

        rootView.findViewById(R.id.toolbar_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        rootView.findViewById(R.id.zkv_doing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoingClick(v);
            }
        });
        rootView.findViewById(R.id.zkv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick(v);
            }
        });
        rootView.findViewById(R.id.zkv_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExamClick(v);
            }
        });

        adjustToolbar();
        refreshLayout.setOnRefreshListener(this);
        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }

    /**
     * Adds the status-bar height as top padding and to the toolbar height, e.g. 48 + 24 = 72, so
     * the toolbar content clears the status bar.
     */
    private void adjustToolbar() {
        RelativeLayout rl = getView(R.id.rl_toolbar);
        int statusBarH = ScreenUtil.getStatusBarHeight(mActivity);
        rl.setPadding(0, statusBarH, 0, 0);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.height += statusBarH;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        refreshData();
    }

    private void loadArchives() {
        // The request is keyed by the username taken from LoginManager at call time.
        requests[0] = DyjyRequests.recordTimes(LoginManager.getUsername(), new ZResponse<PersonalArchivesMainReply>(PersonalArchivesMainReply.class) {
            @Override
            public void onSuccess(Response response, PersonalArchivesMainReply reply) {
                // The year shown is the device's current year, not a value from the reply.
                timeView.setText(CalendarUtil.getCurrentYear() + "");
                totalLessonView.setText(reply.totalHours + "");
                doneLessonView.setText(reply.studiedCourse + "");
                doingLessonView.setText(reply.studingCourse + "");
                // With neither finished nor in-progress courses, the chart is set to 0 instead of
                // dividing by zero.
                if ((reply.studiedCourse + reply.studingCourse) == 0) {
                    progressChart.setProgressWithAnimation(0);
                } else {
                    // Share of finished courses among all started ones as a percentage. For
                    // example, 3 finished and 1 in progress give 3 / 4 * 100 = 75. The cast makes
                    // the division floating-point.
                    progressChart.setProgressWithAnimation((float) reply.studiedCourse / (reply.studiedCourse + reply.studingCourse) * 100);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the spinner once the request is finished, whether refreshData or a pull
                // started it.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Showing the spinner is posted to the layout so it runs once the view can draw it. The
     * request starts immediately without waiting for it.
     */
    private void refreshData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadArchives();
    }


    private void onBackClick(View view) {
        mActivity.finish();
    }

    private void onDoingClick(View view) {
        Intent intent = new Intent(mActivity, DYJYArchivesResourcesActivity.class);
        // Opens the resources screen with studyStatus "0" (the done entry below uses "1"). The
        // record is reloaded only when that screen comes back with RESULT_OK.
        intent.putExtra("studyStatus", "0");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
            }
        });
    }

    private void onDoneClick(View view) {
        Intent intent = new Intent(mActivity, DYJYArchivesResourcesActivity.class);
        intent.putExtra("studyStatus", "1");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
            }
        });
    }

    private void onExamClick(View view) {
        ActivityUtil.startActivity(mActivity, DYJYMyExamListActivity.class);
    }

    @Override
    public void onRefresh() {
        // A pull already shows its own spinner, so only the request is started here.
        loadArchives();
    }
}
