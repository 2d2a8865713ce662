/*
 * Shows a paged list of study materials filtered by a flag string. The flag comes in through the
 * arguments Bundle from newInstance, and setFlag can replace it later and reload the list. Refresh
 * and load-more both go through loadPage, which cancels the previous request, sends pageIndex and
 * flag, and passes the reply to showItems. pageIndex and the lazily created adapter are shared
 * across calls: a refresh replaces the items, and a load-more appends them.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.StudyMaterialAdapter;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgStudyMaterialDetailActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class StudyMaterialFragment extends ZClickFragment {

    private ArrayList<StudyMaterialListReply.DataBean> materials = new ArrayList<>();
    private ZRecyclerView       recyclerView;
    /**
     * Next page to request, counted from 1; reset on refresh and advanced only while items remain
     * unshown.
     */
    private int                 pageIndex  = 1;
    private StudyMaterialAdapter adapter;
    private String[]            requestIds = new String[1];
    private String flag;

    /**
     * The flag is stored under "ebranchFlag", the key onCreate reads back.
     */
    public static StudyMaterialFragment newInstance(String falg) {
        Bundle bundle = new Bundle();
        bundle.putString("ebranchFlag", falg);

        StudyMaterialFragment fragment = new StudyMaterialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any load, because loadPage sends this value.
        flag = getArguments().getString("ebranchFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull or load-more indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels a page request still in flight so a late reply does not update a destroyed
        // fragment.
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_ebranch_orgstudy_video;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setIsShowNoMore(false);

        // onRefresh resets paging and the no-more state, then loads in mode 0 (replace);
        // onLoadMore loads the current pageIndex in mode 1 (append).
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        super.createView(savedInstanceState);
    }


    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    /**
     * 加载某一页的数据
     *
     * @param mode 0,刷新 1,加载更多
     */
    public void loadPage(final int mode) {
        // Cancelling first keeps a reply for an older flag or page from landing after setFlag or a
        // new refresh.
        ZHttp.cancelRequest(requestIds);
        requestIds[0] = BranchApi.getStudyMaterialsByFlag(pageIndex, flag, new ZResponse<StudyMaterialListReply>(StudyMaterialListReply.class) {
            @Override
            public void onSuccess(Response response, StudyMaterialListReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, StudyMaterialListReply obj) {
                showItems(obj.data, mode == 0);
                // For example, with 10 items per page and a count of 15, page 1 leaves 10 items
                // and pageIndex becomes 2; page 2 reaches 15, so loading stops.
                if (adapter.getItemCount() >= obj.count) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String ex) {
                super.onError(code, ex);
                // On failure the same replace or append path runs with null items, which still
                // creates the adapter on the first call.
                showItems(null, mode == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request finishes.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The first call creates the adapter, attaches it and sets its click handler; isRefr true
     * replaces the items, and false appends them.
     */
    public void showItems(List<StudyMaterialListReply.DataBean> items, boolean isRefr) {
        if (adapter == null) {
            adapter = new StudyMaterialAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudyMaterialListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, StudyMaterialListReply.DataBean item) {
                    openDetail(view, position, item);
                }

                public void openDetail(View view, int position, StudyMaterialListReply.DataBean item) {
                    // Passes the item's studyMaterialId as the "id" extra of the detail screen.
                    ActivityUtil.startActivity(mActivity, OrgStudyMaterialDetailActivity.class, "id", item.studyMaterialId);
                }
            });
        }
        if (isRefr) {
            adapter.setDatas(items);
        } else {
            adapter.addDatas(items);
        }
    }

    /**
     * recyclerView must already exist, so this needs createView to have run; refreshWithPull is
     * the same call lazyLoad uses to start a load, and here the new flag is in place before it.
     */
    public void setFlag(String flag) {
        this.flag = flag;
        recyclerView.refreshWithPull();
    }
}
