/*
 * Shows the paged study records of one class, identified by the classId argument that newInstance
 * sets. A refresh resets pageIndex to 1 and loads in replace mode, and load-more appends. Each
 * reply goes through showData, which creates the adapter with the host activity on first use.
 * Paging stops once the adapter holds reply.count rows and at least one row. onStop closes the
 * pull state and onDestroy cancels the last stored request.
 */
package com.pelvolin.lighthouse.gbxx.amodule.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassStudyRecordAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 学习记录
 */
public class ClassLearnRecordFragment extends ZClickFragment {

    private ZRecyclerView recyclerView;
    private ClassStudyRecordAdapter adapter;
    /**
     * Read from the "classId" argument in onCreate and sent with every request.
     */
    private String classId;
    /**
     * This is the server page for the next request, starting at 1. It only grows after a reply
     * that leaves rows missing.
     */
    private int pageIndex = 1;
    /**
     * A one-slot holder for the latest request handle, used by onDestroy to cancel it.
     */
    private String[] requestHandle = new String[1];

    public static ClassLearnRecordFragment newInstance(String classId) {
        Bundle args = new Bundle();
        args.putString("classId", classId);
        ClassLearnRecordFragment fragment = new ClassLearnRecordFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only through newInstance or setArguments, so the fragment must be
        // built that way.
        classId = getArguments().getString("classId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any pull or load-more state still running when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the last stored request before the base teardown.
        ZHttp.cancelRequest(requestHandle);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_learn_record;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this.getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setIsProceeConflict(true); //处理滑动冲突
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting pageIndex and the no-more flag before the replace load lets a list
                // that reached its end page again.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                // Append mode. pageIndex still chooses the server page.
                loadPage(1);
            }
        });

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load is started through the recycler's own pull refresh.
        recyclerView.refreshWithPull();
    }

    /**
     * page 0 means replace and anything else means append. The request itself is built from
     * pageIndex, the username and classId.
     */
    public void loadPage(int page) {
        requestHandle[0] = GbxxApi.loadClassStudyRecords(pageIndex, LoginManager.getUsername(), classId, new ZResponse(ClassStudyRecordListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply reply) {
                handleReply(response, (ClassStudyRecordListReply) reply);
            }

            public void handleReply(Response response, ClassStudyRecordListReply reply) {
                showData(reply.data, page == 0);
                // Example: reply.count 25 with 20 rows per page. After page 1, 20 < 25, so
                // pageIndex becomes 2. After page 2, 25 >= 25 and the count is not 0, so no-more
                // is set. When reply.count is 0 and nothing is shown, pageIndex still advances.
                if (adapter.getItemCount() >= reply.count && adapter.getItemCount() != 0) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Every error code, including 204, is passed to super.onError here.
                super.onError(code, msg);
                // null is still handed to showData in the request's mode, so the adapter exists
                // afterwards.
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
     * The adapter is created once, with mActivity, and attached on the first call. Later calls
     * only replace or append rows.
     */
    public void showData(List<ClassStudyRecordListReply.DataBean> data, boolean init) {
        if (adapter == null) {
            adapter = new ClassStudyRecordAdapter(mActivity);
            recyclerView.setAdapter(adapter);
        }

        if (init) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }
    }
}
