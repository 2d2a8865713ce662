/*
 * Shows the paged course list of one class, whose id arrives through newInstance's arguments.
 * Refresh resets pageIndex and calls loadData(0), load-more calls loadData(1), and showList
 * replaces or appends adapter data. Tapping a course hands its id to CoursePlayLauncher.openCourse
 * under the label "班级课程". The latest request handle is kept so onDestroy can cancel it, and onStop
 * completes the list's pull/load state.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.adapter.ClassCourseListAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.util.CoursePlayLauncher;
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
public class ClassCourseListFragment extends ZClickFragment {
    /**
     * Read from the arguments in onCreate, so the fragment must be built through newInstance. It
     * is sent with every page request.
     */
    private String               classId;
    private ZRecyclerView        recyclerView;
    private ClassCourseListAdapter               adapter;
    private ArrayList<CourseResourceListReply.DataBean> courses         = new ArrayList<>();
    private int                  pageIndex       = 1;
    /**
     * Holds the handle of the latest request so onDestroy can pass it to ZHttp.cancelRequest. Each
     * loadData call overwrites the previous handle, so only the most recent request is cancelled.
     */
    private String[]             requestHandles  = new String[1];

    public ClassCourseListFragment() {
    }

    public static ClassCourseListFragment newInstance(String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        ClassCourseListFragment fragment = new ClassCourseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Makes the same call every request makes in onFinished, here when the fragment stops.
        // recyclerView is assigned in createView, so this relies on the view having been created
        // first.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the latest request before the base class runs its own teardown.
        ZHttp.cancelRequest(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_course_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    /**
     * 获取班级课程列表
     *
     * @param fromType 0 为刷新，1 为加载更多
     */
    public void loadData(final int fromType) {
        requestHandles[0] = DyjyRequests.getClassCourseList(pageIndex, LoginManager.getUsername(), classId, new ZResponse<ClassCourseListReply>(ClassCourseListReply.class) {
            @Override
            public void onSuccess(Response response, ClassCourseListReply r) {
                showList(r.data, fromType == 0);
                // Unlike the class lists, an empty adapter never ends paging here. With r.count 0
                // and no items the else branch runs and pageIndex goes from 1 to 2. Example:
                // r.count 30 with 30 items held sets no-more, while 10 items held advances
                // pageIndex.
                if (adapter.getItemCount() >= r.count && adapter.getItemCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                //204为没有数据
                if (errorCode != 204) {
                    super.onError(errorCode, msg);
                }
                // A 204 skips the base error handling, but like any other error it still passes
                // null to showList. On a refresh this replaces the current data.
                showList(null, fromType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<ClassCourseListReply.DataBean> mList, boolean isRefresh) {
        if (adapter == null) {
            adapter = new ClassCourseListAdapter();
            recyclerView.setAdapter(adapter);
        }

        // Registered again on every showList call. The tapped item is cast to
        // ClassCourseListReply.DataBean, so the adapter must hold only that type.
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object itemData) {
                ClassCourseListReply.DataBean data = (ClassCourseListReply.DataBean) itemData;
                // courseId is passed on in its string form.
                CoursePlayLauncher.openCourse(mActivity, "班级课程", data.courseId + "");
            }
        });
        if (isRefresh) {
            adapter.setDatas(mList);
        } else {
            adapter.addDatas(mList);
        }
    }
}
