/*
 * Shows a paged class list fetched with DyjyRequests.getClassList, passing "0" and "0" after the
 * page and user name. ClassOngoingListFragment sends "1" as the first of these two values.
 * lazyLoad starts the first load with refreshWithPull. Refresh resets pageIndex and calls
 * loadData(0), and load-more calls loadData(1). showList builds the adapter lazily, replaces or
 * appends data, and installs a click handler that opens DYJYClassActivity for the tapped class.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassActivity;
import com.pelvolin.lighthouse.dyjy.adapter.ClassListDoingAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 进行中的班级列表
 */
public class ClassListFragment extends ZClickFragment {
    private ZRecyclerView        recyclerView;
    private ClassListDoingAdapter               adapter;

    /**
     * Next page number. It is reset to 1 on refresh and advanced only after a successful load that
     * leaves items outstanding.
     */
    private int                  pageIndex       = 1;
    /**
     * Latest request handle, overwritten by each loadData call.
     */
    private String[]             requestHandles  = new String[1];

    public ClassListFragment() {
    }

    public static ClassListFragment newInstance() {
        Bundle bundle = new Bundle();
        ClassListFragment fragment = new ClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_list_doing;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Re-enables load-more, which an earlier reply may have switched off.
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
        refreshData();
    }

    private void refreshData() {
        recyclerView.refreshWithPull();
    }

    /**
     * 获取进行中班级列表
     *
     * @param fromType 0 为刷新，1 为加载更多
     */
    public void loadData(final int fromType) {
        requestHandles[0] = DyjyRequests.getClassList(pageIndex, LoginManager.getUsername(), "0", "0", new ZResponse<ClassListReply>(ClassListReply.class) {
            @Override
            public void onSuccess(Response response, ClassListReply r) {
                // Runs before the count check because the adapter is created inside showList on
                // the first reply.
                showList(r.data, fromType == 0);
                // Example: r.count 25 with 20 items shown moves pageIndex to 2, and a later reply
                // that brings the shown total to 25 sets no-more. Zero items against r.count 0
                // also sets no-more.
                if (adapter.getItemCount() >= r.count) {
                    recyclerView.setNoMore(true, 20, adapter.getDatas());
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
                // Every error, 204 included, passes null to showList. pageIndex is not advanced,
                // so the next load-more asks for the same page again.
                showList(null, fromType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void showList(List<ClassListReply.DataBean> mList, boolean isRefresh) {
        if (adapter == null) {
            adapter = new ClassListDoingAdapter();
            recyclerView.setAdapter(adapter);
        }

        // Set anew on every showList call. The tapped item must be a ClassListReply.DataBean, or
        // the cast fails.
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object itemData) {
                ClassListReply.DataBean data = (ClassListReply.DataBean) itemData;
                Intent intent = new Intent(mActivity, DYJYClassActivity.class);
                // DYJYClassActivity receives the tapped class's openFlag and classId under these
                // extra keys.
                intent.putExtra("openFlag", data.openFlag);
                intent.putExtra("classId", data.classId);
                startActivity(intent);
            }
        });
        if (isRefresh) {
            adapter.setDatas(mList);
        } else {
            adapter.addDatas(mList);
        }
    }

}
