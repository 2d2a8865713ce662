/*
 * Shows the fixed-channel news list from ChannelPageHttp in a pull-to-refresh list, opening items
 * through NewsNavigator. A refresh resets page to "1" and replaces the data; a load-more appends.
 * Each reply's next_page becomes the cursor for the next request until it is "-1". The first load
 * starts from refreshWithPull at the end of onCreate.
 */
package com.pelvolin.lighthouse.master.amodule.rqgs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.biz.ChannelPageHttp;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 任前公示（固定栏目的新闻列表，见 ChannelPageHttp）
 */
public class RQGSActivity extends ToolbarActivity {

    private ZRecyclerView   recyclerView;
    private NewsListAdapter adapter;
    /**
     * Opaque server cursor; only its initial "1" is set locally.
     */
    private String          page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("任前公示");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = "1";
                // Clearing no-more before reloading re-enables load-more after an earlier end of
                // list.
                recyclerView.setNoMore(false);
                loadPage(0);
            }

            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });

        adapter = new NewsListAdapter(this, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean data) {
                NewsNavigator.openNewsItem(RQGSActivity.this, data);
            }
        });
        recyclerView.refreshWithPull();
    }

    private void loadPage(final int type) {
        // Only the page is passed; which channel is fetched is decided inside ChannelPageHttp.
        ChannelPageHttp.requestChannelPage(page, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                showNews(reply.list_data, type == 0);
                // Example: a first reply with next_page "2" stores "2" for the next load-more. A
                // later reply with "-1" leaves page unchanged and sets no-more.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 5, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed request still goes through showNews with a null list, replacing on
                // refresh and appending on load-more.
                showNews(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the refresh spinner or load-more footer never
                // stays active.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showNews(List<NewsBean> list, boolean isRefresh) {
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
