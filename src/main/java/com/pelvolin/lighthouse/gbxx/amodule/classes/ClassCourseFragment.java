/*
 * Shows the paged course list of one class, whose id is read from the arguments that newInstance
 * sets. A refresh resets pageIndex and loads in replace mode, and load-more appends. Each reply
 * passes through showData, which also makes a row click open that course's video. Paging stops
 * once the adapter holds reply.count rows and at least one row. The last request handle is
 * cancelled in onDestroy, and the pull state is closed in onStop.
 */
package com.pelvolin.lighthouse.gbxx.amodule.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassCourseAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.courseplay.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 班级课程列表
 */
public class ClassCourseFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    private ClassCourseAdapter adapter;
    /**
     * Read in onCreate from the "classId" argument and sent with every page request.
     */
    private String classId;
    private ArrayList<CourseResourceListReply.DataBean> courseList = new ArrayList<>();
    /**
     * This is the server page for the next request. It is reset to 1 on refresh and incremented
     * only while rows are still missing.
     */
    private int pageIndex = 1;
    /**
     * A one-slot holder for the latest request handle, which onDestroy passes to
     * ZHttp.cancelRequest.
     */
    private String[] requestHandle = new String[1];

    public static ClassCourseFragment newInstance(String classId) {

        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("classId", classId);
        ClassCourseFragment fragment = new ClassCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance, so other
        // construction paths fail here.
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull or load-more state when the fragment stops, so the indicator is
        // not left active.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the request whose handle loadPage stored last, before the rest of the teardown
        // runs.
        ZHttp.cancelRequest(requestHandle);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_course_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this.getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true); //处理滑动冲突
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and no-more cleared before the replace load, so a finished list
                // can page again after a pull.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // Append mode. The server page is still taken from pageIndex.
                loadPage(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first visible load runs through the recycler's pull refresh.
        recyclerView.refreshWithPull();
    }

    public void loadPage(int page) {
        // page 0 replaces rows and other values append. The request uses pageIndex, the logged-in
        // username and classId.
        requestHandle[0] = GbxxApi.loadClassCourses(pageIndex, LoginManager.getUsername(), classId, new ZResponse(ClassCourseListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply reply) {
                handleReply(response, (ClassCourseListReply) reply);
            }

            public void handleReply(Response response, ClassCourseListReply reply) {
                showData(reply.data, page == 0);
                // The non-zero check keeps an empty list pageable. If reply.count is 0 and there
                // are no rows, 0 >= 0 holds, but no-more is not set and pageIndex moves to 2. With
                // reply.count 30 and 30 rows, no-more is set and pageIndex stays.
                if (adapter.getItemCount() >= reply.count && adapter.getItemCount() != 0) {
                    recyclerView.setNoMore(true);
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
                // On any error, null is still passed to showData in the request's mode, so the
                // adapter exists after the call.
                showData(null, page == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The adapter is created on the first call only. The click listener is set again on every
     * call, each time with the same behavior.
     */
    public void showData(List<ClassCourseListReply.DataBean> data, boolean init) {
        if (adapter == null) {
            adapter = new ClassCourseAdapter();
            recyclerView.setAdapter(adapter);
        }

        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // obj is the clicked row's data and is cast to the course entry type.
                openCourse(view, position, (ClassCourseListReply.DataBean) obj);
            }

            private void openCourse(View view, int position, ClassCourseListReply.DataBean clicked) {
                // courseId + "" turns the id into the string the launcher takes, passed along with
                // the fixed label 班级课程.
                CourseVideoLauncher.openCourseVideo(mActivity, "班级课程", clicked.courseId + "");
            }
        });

        // init true replaces the adapter's rows, false appends to them.
        if (init) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }
}
