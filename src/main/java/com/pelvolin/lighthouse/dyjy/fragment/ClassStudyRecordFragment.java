/*
 * Shows the paged study records of one class, whose id is read from the arguments in onCreate.
 * Refresh resets pageIndex and calls loadData(0), and load-more calls loadData(1). Replies go to
 * showList, which creates the adapter with the host activity on first use. Unlike the class lists,
 * every error code goes through the base onError. onDestroy cancels the latest request, and onStop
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
import com.pelvolin.lighthouse.dyjy.adapter.ClassLearnRecordAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 班级学习记录
 */
public class ClassStudyRecordFragment extends ZClickFragment {
    /**
     * Comes from the "classId" argument set by newInstance and is sent with every record request.
     */
    private String               classId;
    private ZRecyclerView        recyclerView;
    private ClassLearnRecordAdapter               adapter;
    private int                  pageIndex       = 1;
    /**
     * Latest request handle, kept so onDestroy can cancel it through ZHttp.cancelRequest.
     */
    private String[]             requestHandles  = new String[1];

    public ClassStudyRecordFragment() {
    }

    public static ClassStudyRecordFragment newInstance(String classId) {
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        ClassStudyRecordFragment fragment = new ClassStudyRecordFragment();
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
        // recyclerView is assigned in createView, so this assumes the view exists by the time the
        // fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the latest request before the base class finishes destroying the fragment.
        ZHttp.cancelRequest(requestHandles);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_learn_record;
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
     * 获取班级相关学习记录信息
     *
     * @param fromType 0 为刷新，1 为加载更多
     */
    public void loadData(final int fromType) {
        requestHandles[0] = DyjyRequests.getClassStudyRecordList(pageIndex, LoginManager.getUsername(), classId, new ZResponse<ClassStudyRecordListReply>(ClassStudyRecordListReply.class) {
            @Override
            public void onSuccess(Response response, ClassStudyRecordListReply r) {
                showList(r.data, fromType == 0);
                // An empty adapter does not end paging. With r.count 0 and no records the else
                // branch runs and pageIndex goes from 1 to 2. Example: 15 records shown with
                // r.count 15 sets no-more.
                if (adapter.getItemCount() >= r.count && adapter.getItemCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Unlike the class lists, no error code is exempt from the base error handling.
                // null is still passed to showList afterwards.
                super.onError(errorCode, msg);
                showList(null, fromType == 0);
            }


            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<ClassStudyRecordListReply.DataBean> mList, boolean isRefresh) {
        if (adapter == null) {
            // The adapter is built with the host activity and only once; later replies reuse it.
            adapter = new ClassLearnRecordAdapter(mActivity);
            recyclerView.setAdapter(adapter);
        }

        if (isRefresh) {
            adapter.setDatas(mList);
        } else {
            adapter.addDatas(mList);
        }
    }
}
