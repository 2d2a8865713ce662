/*
 * Shows one channel's paged news list in a pull-to-refresh, load-more recycler view and opens a
 * tapped item through NewsNavigator. A refresh resets the page cursor to "1" and replaces the
 * list. A load-more sends the cursor saved from the last successful reply and appends to the list.
 * Both paths share the cursor in the page field. The adapter is created on the first response, so
 * it is null until a request has returned.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 新闻频道列表
 */
public class NewsListFragment extends ZClickFragment {

    /**
     * Page cursor sent with the next request, kept as the string the server returned in next_page.
     */
    private String            page = "1";
    private ZRecyclerView     recyclerView;
    private NewsListAdapter adapter;
    private String            channelId;

    /**
     * The fragment must be made here so that onCreate finds the arguments bundle; otherwise
     * getArguments returns null and onCreate throws.
     */
    public static NewsListFragment newInstance(String channelId) {
        Bundle               args            = new Bundle();
        args.putString("channelId", channelId);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getArguments().getString("channelId");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh or load-more indicator still showing when the fragment stops; the
        // reply's onFinished does the same when a request completes.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_newslist_channel;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));

        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets the cursor and clears the no-more flag before requesting, so a pull after
                // the list was exhausted starts again from the first page.
                page = "1";
                recyclerView.setNoMore(false);
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                // Sends whatever page the last successful reply stored.
                loadData(1);
            }
        });
        recyclerView.refreshWithPull();
    }

    /**
     * pageIndex only tells a refresh (0) from a load-more (any other value); the page actually
     * sent comes from the page field. If channelId is null, the request object's own channelId is
     * left unchanged.
     */
    public void loadData(final int pageIndex) {
        NewsListChannelDataApply data = new NewsListChannelDataApply();
        if (channelId != null) {
            data.channelId = channelId;
        }
        data.page = page;
        HttpHeaderUtil.get("https://app.newsportal.example/app/channelpage.jspx", data,
                           new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
                               @Override
                               public void onSuccess(Response response, NewsListSiteDataReply reply) {
                                   showNews(reply.list_data, pageIndex == 0);
                                   // A next_page of "-1" ends paging, and page keeps its last
                                   // value; any other value becomes the cursor. Example: a refresh
                                   // sends "1" and the reply says "2", so page becomes "2"; the
                                   // next load-more sends "2", and a reply of "-1" stops further
                                   // loads. showNews runs first, so adapter exists before getDatas
                                   // is called.
                                   if ("-1".equals(reply.next_page)) {
                                       recyclerView.setNoMore(true, 5, adapter.getDatas());
                                   } else {
                                       page = reply.next_page;
                                   }
                               }

                               @Override
                               public void onError(int errorCode, String msg) {
                                   super.onError(errorCode, msg);
                                   // On failure showNews still runs with null and the same refresh
                                   // flag, so the adapter is created if this was the first
                                   // response.
                                   showNews(null, pageIndex == 0);
                               }

                               @Override
                               public void onFinished() {
                                   super.onFinished();
                                   // Runs after success or error, clearing the pull indicator in
                                   // both cases.
                                   recyclerView.setPullLoadMoreCompleted();
                               }
                           });
    }

    /**
     * 显示新闻资讯
     */
    public void showNews(List<NewsBean> list, boolean isRefresh) {
        // Created on the first call and reused afterwards; the click listener passes the tapped
        // NewsBean to NewsNavigator.openNewsItem.
        if (adapter == null) {
            adapter = new NewsListAdapter(this, false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, Object data) {
                    NewsBean info    = (NewsBean) data;
                    NewsNavigator.openNewsItem(mActivity, info);
                }
            });
        }
        // A refresh replaces the adapter's data; otherwise the new page is appended after the
        // existing items.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }

    }

}
