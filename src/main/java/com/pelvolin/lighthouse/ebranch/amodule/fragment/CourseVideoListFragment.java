/*
 * Shows a paged list of course resources for one branch flag and opens the tapped course through
 * CourseLauncher. A refresh resets the page to 1 and replaces the adapter's items, while load-more
 * requests the current page and appends to them. Every request captures refreshSeq, so replies
 * from requests overtaken by a newer refresh are dropped and cannot overwrite the list or stop the
 * newer indicator. The adapter is built lazily by fillAdapter on the first reply, success or
 * error.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.CourseResourceAdapter;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.launcher.CourseLauncher;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class CourseVideoListFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private CourseResourceAdapter adapter;
    private ArrayList<CourseResourceListReply.DataBean> datas = new ArrayList<>();
    /**
     * One-based page sent by the next loadPage call; it advances only after a successful reply
     * that still leaves items to load.
     */
    private int page = 1;
    /**
     * Single slot holding the tag of the most recent request only, which onDestroy passes to
     * ZHttp.cancelRequest.
     */
    private String[] requestTags = new String[1];
    private String ebranchFlag;
    /**
     * Bumped only by refreshes, so any request in flight, including a load-more, becomes stale
     * once a newer refresh starts.
     */
    private int refreshSeq;

    public static CourseVideoListFragment newInstance(String ebranchFlag) {
        Bundle args = new Bundle();
        args.putString("ebranchFlag", ebranchFlag);
        CourseVideoListFragment fragment = new CourseVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to be created through newInstance; otherwise getArguments() returns
        // null and this line throws.
        ebranchFlag = getArguments().getString("ebranchFlag");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running pull or load-more indicator while the fragment is not visible; a reply
        // that arrives later still fills the list.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTags);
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
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView
                .PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page has to be reset here, before loadPage reads it; load-more leaves it
                // unchanged.
                page = 1;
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
    protected void lazyLoad(@Nullable Bundle arguments) {
        recyclerView.refreshWithPull();
    }

    public void loadPage(final int loadType) {//0：刷新，1；加载更多
        if (loadType == 0) {
            refreshSeq++;
        }
        // Example: a load-more captures seq 1, then the user refreshes and refreshSeq becomes 2,
        // so the load-more reply sees 1 != 2 and is ignored.
        final int seq = refreshSeq;

        requestTags[0] = BranchApi.getCourseResourcesByFlag(page, ebranchFlag, new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {

            @Override
            public void onSuccess(Response response, CourseResourceListReply reply) {
                if (seq != refreshSeq) {
                    return;
                }
                fillAdapter(reply.data, loadType == 0);
                // Example: if the reply reports a count of 25 and the adapter holds 10 items, 10 <
                // 25, so the page moves on; once it holds 25 or more, paging stops.
                if (adapter.getItemCount() >= reply.count) {
                    recyclerView.setNoMore(true);
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                if (seq != refreshSeq) {
                    return;
                }
                // On error the adapter is still created and given null in place of items, in
                // refresh or append mode as for success.
                fillAdapter(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (seq != refreshSeq) {
                    return;
                }
                // This runs on both success and error, so the pull or load-more indicator of the
                // current request always stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void fillAdapter(List<CourseResourceListReply.DataBean> datas, boolean refresh) {
        // The adapter and its click listener are created once, on the first reply, so adapter is
        // null before any request finishes.
        if (adapter == null) {
            adapter = new CourseResourceAdapter(false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseResourceListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, CourseResourceListReply.DataBean data) {
                    CourseLauncher.open(mActivity, "山东e支部", String.valueOf(data.courseId));
                }
            });
        }
        if (refresh) {
            adapter.setDatas(datas);
        } else {
            adapter.addDatas(datas);
        }
    }

    /**
     * The new flag is read by the next loadPage call; the pull refresh resets paging through
     * onRefresh.
     */
    public void updateFlag(String ebranchFlag) {
        this.ebranchFlag = ebranchFlag;
        recyclerView.refreshWithPull();
    }
}
