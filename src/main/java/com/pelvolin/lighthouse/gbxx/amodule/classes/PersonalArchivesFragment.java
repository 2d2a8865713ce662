/*
 * Shows the user's yearly study archive: total hours, counts of courses in progress and finished,
 * and a ring chart of the finished share. The figures come from one postTimes request for the
 * logged-in user name. That request runs from lazyLoad, on swipe refresh, and after the
 * in-progress or finished list screens return OK. A bind entry is shown or hidden from a stored
 * flag, and a successful bind stores a new flag so the entry stays hidden.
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
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.widget.CircleChart;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXArchivesResourcesActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXBindOldUserActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMyExamListActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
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
    private TextView yearText;
    private CircleChart progressChart;
    private TextView totalLessonText;
    private TextView doingLessonText;
    private TextView doneLessonText;
    private ZSwipeRefreshLayout refreshLayout;
    /**
     * Holds the latest archive request id; each load overwrites it, and onDestroy cancels that
     * one.
     */
    private String[] requestIds = new String[1];
    private ZKeyValueView bindView;   //绑定view

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PersonalArchivesFragment newInstance() {
        Bundle args = new Bundle();
        PersonalArchivesFragment fragment = new PersonalArchivesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_personal_archives_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        refreshLayout = getView(R.id.zswipe_view);
        yearText = getView(R.id.tv_time);
        progressChart = getView(R.id.chart);
        totalLessonText = getView(R.id.tv_total_lesson);
        doingLessonText = getView(R.id.tv_doing_lesson);
        doneLessonText = getView(R.id.tv_done_lesson);
        bindView = getView(R.id.zkv_bind);

        //个人档案绑定按钮设置
        String bindFlag = SPUtil.getString("gbxx_bindflag", null);
        bindView.setVisibility(("0".equals(bindFlag) || "2".equals(bindFlag)) ? View.VISIBLE : View.GONE);
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, GBXXBindOldUserActivity.class);
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // Only an OK result whose data carries issuccess true counts as bound. The
                        // flag is set to "1", which hides the entry now and on later views.
                        if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("issuccess", false)) {
                            SPUtil.putString("gbxx_bindflag", "1");
                            bindView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        rootView.findViewById(R.id.toolbar_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        rootView.findViewById(R.id.zkv_doing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoingClick(view);
            }
        });
        rootView.findViewById(R.id.zkv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClick(view);
            }
        });
        rootView.findViewById(R.id.zkv_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExamClick(view);
            }
        });
        setupToolbar();
        // The fragment itself handles swipe refresh through onRefresh.
        refreshLayout.setOnRefreshListener(this);
        super.createView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    private void setupToolbar() {
        RelativeLayout titleBar = getView(R.id.rl_toolbar);
        // Adds the status-bar height to both the top padding and the bar height, so the toolbar
        // content keeps its own height below the status bar.
        int statusBar = ScreenUtil.getStatusBarHeight(mActivity);
        titleBar.setPadding(0, statusBar, 0, 0);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        layoutParams.height = statusBar + layoutParams.height;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        refreshAndLoad();
    }

    private void loadArchives() {
        // The current login name from LoginManager is the only request parameter.
        String loginname = LoginManager.getUsername();
        requestIds[0] = GbxxApi.postTimes(loginname, new ZResponse<PersonalArchivesMainReply>(PersonalArchivesMainReply.class) {
            @Override
            public void onSuccess(Response response, PersonalArchivesMainReply reply) {
                // The year shown is the device's current year, not a value from the reply.
                yearText.setText("" + CalendarUtil.getCurrentYear());
                // Concatenating with "" hands setText a String. If these fields are ints, passing
                // them directly would make setText treat them as string resource ids.
                totalLessonText.setText("" + reply.totalHours);
                doneLessonText.setText("" + reply.studiedCourse);
                doingLessonText.setText("" + reply.studingCourse);
                // Guards the ratio against a zero denominator when the user has no courses.
                if (reply.studiedCourse + reply.studingCourse == 0) {
                    progressChart.setProgressWithAnimation(0);
                } else {
                    // The float cast keeps the division from truncating. For example, 3 finished
                    // and 1 in progress gives 3 / 4 * 100 = 75.
                    progressChart.setProgressWithAnimation((float) reply.studiedCourse / (reply.studiedCourse + reply.studingCourse) * 100);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The indicator is turned off here for every path that calls loadArchives.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void refreshAndLoad() {
        // The indicator is posted to the view's queue so it shows after layout, while loadArchives
        // starts at once without waiting for it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadArchives();
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        mActivity.finish();
    }

    /**
     * 进入正在学习列表页
     */
    private void onDoingClick(View view) {
        Intent intent = new Intent(mActivity, GBXXArchivesResourcesActivity.class);
        // studyStatus "0" opens the list of courses in progress, and onDoneClick passes "1" for
        // the finished list. An OK result reloads the archive with the indicator shown.
        intent.putExtra("studyStatus", "0");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshAndLoad();
                }
            }
        });
    }

    /**
     * 进入已学完列表页
     */
    private void onDoneClick(View view) {
        Intent intent = new Intent(mActivity, GBXXArchivesResourcesActivity.class);
        intent.putExtra("studyStatus", "1");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshAndLoad();
                }
            }
        });
    }

    /**
     * 进入考试列表页
     */
    private void onExamClick(View view) {
        //考试
        ActivityUtil.startActivity(mActivity, GBXXMyExamListActivity.class);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the indicator, so only the data is reloaded.
        loadArchives();
    }
}
