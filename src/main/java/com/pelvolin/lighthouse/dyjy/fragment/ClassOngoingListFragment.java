/*
 * Shows a paged class list fetched with DyjyRequests.getClassList, sending "1" and "0" after the
 * page and user name. ClassListTabFragment uses it for every position other than 0 and 1. The
 * first load starts through refreshWithPull in lazyLoad. Refresh resets pageIndex and calls
 * loadData(0), and load-more calls loadData(1) with the current page. Each reply goes through
 * showList, and a tapped class opens DYJYClassActivity with its openFlag and classId.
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
 * 已结束的班级列表
 */
public class ClassOngoingListFragment extends ZClickFragment {
    private ZRecyclerView        recyclerView;
    private ClassListDoingAdapter               adapter;

    /**
     * Page to request next. It starts at 1, returns to 1 on refresh and advances only while the
     * server reports more items than are shown.
     */
    private int                  pageIndex       = 1;
    /**
     * Holds only the handle from the most recent loadData call.
     */
    private String[]             requestHandles  = new String[1];

    public ClassOngoingListFragment() {
    }

    public static ClassOngoingListFragment newInstance() {
        Bundle bundle = new Bundle();
        ClassOngoingListFragment fragment = new ClassOngoingListFragment();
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
                // Clears the end-of-list state set by an earlier reply so load-more can run again.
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
     * 获取已结束班级列表
     *
     * @param fromType 0 为刷新，1 为加载更多
     */
    public void loadData(final int fromType) {
        requestHandles[0] = DyjyRequests.getClassList(pageIndex, LoginManager.getUsername(), "1", "0", new ZResponse<ClassListReply>(ClassListReply.class) {
            @Override
            public void onSuccess(Response response, ClassListReply r) {
                // Called before the adapter is read, since showList creates the adapter when the
                // first reply arrives.
                showList(r.data, fromType == 0);
                // Example: r.count 12 with 12 items shown sets no-more right after the first page.
                // With r.count 40 and 20 shown, pageIndex becomes 2.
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
                // On any error, 204 included, null goes to setDatas on refresh or to addDatas on
                // load-more, and the page number stays put.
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

        // Replaced on each showList call. The cast requires every adapter item to be a
        // ClassListReply.DataBean.
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object itemData) {
                ClassListReply.DataBean data = (ClassListReply.DataBean) itemData;
                Intent intent = new Intent(mActivity, DYJYClassActivity.class);
                // Same two extras that ClassListFragment sends to DYJYClassActivity.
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
