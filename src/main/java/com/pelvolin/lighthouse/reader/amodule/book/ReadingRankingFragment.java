/*
 * Shows a server-provided list of recommended books under a toolbar with a back button, loading
 * pages through ReaderApi with pull-to-refresh and load-more. Paging follows a string cursor: a
 * refresh restarts it at "1", each successful reply stores the server's next_page, and the value
 * "-1" puts the list into its no-more state. Both listener callbacks go through loadRanking, and
 * its type argument decides whether the reply replaces or extends the adapter data.
 */
package com.pelvolin.lighthouse.reader.amodule.book;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReadingRankingAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderRecommendListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 推荐阅读
 */
public class ReadingRankingFragment extends ZClickFragment implements View.OnClickListener {

    private ZRecyclerView recyclerView;
    private ReadingRankingAdapter adapter;
    /**
     * Page cursor sent with the next request. It starts at "1" and afterwards holds whatever
     * next_page the server returned.
     */
    private String nextPage = "1";
    /**
     * Only the most recent request id is kept, so onDestroy cancels only that request.
     */
    private String requestId;

    public static ReadingRankingFragment newInstance() {
        Bundle args = new Bundle();
        ReadingRankingFragment fragment = new ReadingRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running pull or load-more indicator when the fragment stops.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestId);
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_reading_ranking;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        TextView leftBtn = getView(R.id.toolbar_btn_left);
        leftBtn.setOnClickListener(this);

        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restart the cursor and clear the no-more state before fetching, so a list that
                // reached its end can page again.
                nextPage = "1";
                recyclerView.setNoMore(false);
                loadRanking(0);
            }

            @Override
            public void onLoadMore() {
                loadRanking(1);
            }
        });

        super.createView(savedInstanceState);
    }

    private void setupToolbar() {
        RelativeLayout rlTitle = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // The toolbar is padded at the top by the status bar height, and its height grows by the
        // same amount, so its content keeps its own height below the status bar. For example, a
        // 24-pixel status bar over a 48-pixel toolbar gives a 72-pixel layout with 24 pixels of
        // top padding.
        rlTitle.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams lp = rlTitle.getLayoutParams();
        lp.height += statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        recyclerView.refreshWithPull();
    }

    public void loadRanking(final int type) {
        // Type 0 means refresh and 1 means load-more. Both send the same nextPage cursor.
        requestId = ReaderApi.getRecommendedBooks(nextPage, new ZResponse<ReaderRecommendListReply>(ReaderRecommendListReply.class) {
            @Override
            public void onSuccess(Response response, ReaderRecommendListReply reply) {
                showList(reply.list_data, type == 0);
                // On "-1" the cursor is left unchanged, and load-more stays off until the next
                // refresh resets it.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true);
                } else {
                    nextPage = reply.next_page;
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // On failure the adapter still receives a null list, in the same refresh or append
                // mode.
                showList(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 显示数据
     *
     * @param isRefresh 是否刷新 true:刷新,false：加载更多
     */
    public void showList(ArrayList<ReaderResourceInfo> list, boolean isRefresh) {
        // The adapter is created lazily, on the first response.
        if (adapter == null) {
            adapter = new ReadingRankingAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                // The toolbar's left button acts as the system back action.
                mActivity.onBackPressed();
                break;
        }
    }

}
