/*
 * Shows the paged news list for one subtopic of a special subject. The channel and topic ids
 * arrive as fragment arguments and are read in onCreate. The list loads lazily: pull-to-refresh
 * requests page "1", and load-more requests the stored next page. Each reply either replaces or
 * appends the adapter data. The server's next_page value either advances the page or, when it is
 * "-1", marks the list as finished. The adapter and its click handler are created on the first
 * reply, success or error.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.b;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.specialsubject.a.SpecialSubjectNewsAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectNewsListApply;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 专题新闻列表
 */
public class SpecialSubjectNewsFragment extends ZClickFragment {
    private ZRecyclerView            recyclerView;
    private SpecialSubjectNewsAdapter adapter;

    /**
     * Kept as a string because it is sent as-is and overwritten with the server's next_page; it
     * starts at "1" and is reset there on each refresh.
     */
    private String page      = "1";
    private String channelId;//顶部标题编号,即子标题编号
    private String topicId;//专题编号

    /**
     * @param channelId 顶部标题编号,即子标题编号
     * @param topicId   专题编号
     */
    public static SpecialSubjectNewsFragment newInstance(String channelId, String topicId) {
        SpecialSubjectNewsFragment fragment = new SpecialSubjectNewsFragment();
        Bundle                     bundle   = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected to come from newInstance; a fragment built another way has no
        // arguments bundle here.
        channelId = getArguments().getString("channelId");
        topicId = getArguments().getString("topicId");
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_specialsubject_newslist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Both resets must happen before the request: otherwise a refresh would fetch a
                // later page, or stay blocked by an earlier "no more" state.
                page = "1";
                recyclerView.setNoMore(false);
                requestNewsPage(0);
            }

            @Override
            public void onLoadMore() {
                requestNewsPage(1);
            }
        });
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The first load starts here, when the fragment is lazily shown, rather than when the view
        // is created.
        recyclerView.refreshWithPull();
    }

    /**
     * 请求新闻列表
     *
     * @param loadType 0 为刷新, 1 为加载更多
     */
    public void requestNewsPage(final int loadType) {
        SpecialSubjectNewsListApply newsListApply = new SpecialSubjectNewsListApply();
        newsListApply.channelId = channelId;
        newsListApply.topicId = topicId;
        newsListApply.page = page;

        // The query carries channelId, topicId and the current page; loadType is captured so the
        // reply knows whether to replace or append.
        HttpHeaderUtil.get("https://app.dtdjzx.gov.cn/app/contentsbytopic.jspx", newsListApply,
                new ZResponse<SpecialSubjectNewsListReply>(SpecialSubjectNewsListReply.class) {
            @Override
            public void onSuccess(Response response, ZReply rep) {
                handleReply(response, (SpecialSubjectNewsListReply) rep);
            }

            public void handleReply(Response response, SpecialSubjectNewsListReply rep) {
                // A refresh (loadType 0) replaces the list; a load-more (1) appends to it.
                showNews(rep.list_data, loadType == 0);
                // A next_page of "-1" ends paging; page is left unchanged, so a later load-more
                // would re-request the same page.
                if ("-1".equals(rep.next_page)) {//没有更多了
                    recyclerView.setNoMore(true, 5, adapter.getDatas());
                } else {
                    // Stores the server-given next page, e.g. "2" after the first reply, which the
                    // next onLoadMore then sends.
                    page = rep.next_page;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // Errors still go through showNews, so the adapter and its click listener exist
                // even if the first request fails.
                showNews(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success and after error, so the refresh or load-more indicator always
                // stops.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 显示新闻列表
     */
    public void showNews(List<NewsBean> list, boolean isRefresh) {
        // Created lazily on the first reply, with no channel label shown, since every item belongs
        // to the same subject.
        if (adapter == null) {
            adapter = new SpecialSubjectNewsAdapter(this, false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object o) {
                    openNews(view, position, (NewsBean) o);
                }

                public void openNews(View view, int position, NewsBean bean) {
                    NewsNavigator.openNewsItem(mActivity, bean);
                }
            });
        }
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
