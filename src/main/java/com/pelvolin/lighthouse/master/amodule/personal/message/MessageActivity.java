/*
 * Lists the user's messages from a paged server endpoint in a pull-to-refresh list whose items
 * open through NewsNavigator. A refresh resets page to "1" and calls loadMessages(0). A load-more
 * calls loadMessages(1) with whatever page the last reply left. The first load is triggered by
 * refreshWithPull at the end of onCreate.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 我的消息
 */
public class MessageActivity extends ToolbarActivity {

    private ZRecyclerView   recyclerView;
    private NewsListAdapter adapter;
    /**
     * Server-supplied cursor rather than a counter: after its initial "1" it is only ever replaced
     * by a reply's next_page, never incremented here.
     */
    private String          page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("我的消息");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = "1";
                recyclerView.setNoMore(false);
                loadMessages(0);
            }

            @Override
            public void onLoadMore() {
                loadMessages(1);
            }
        });

        adapter = new NewsListAdapter(this, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean data) {
                NewsNavigator.openNewsItem(MessageActivity.this, data);
            }
        });
        recyclerView.refreshWithPull();
    }

    /**
     * A type of 0 means refresh and replaces the list; any other value means load-more and
     * appends.
     */
    private void loadMessages(final int type) {
        NewsListSiteDataApply apply = new NewsListSiteDataApply();
        apply.page = page;
        HttpHeaderUtil.get("https://app.portal.example/app/messagelist.jspx", apply, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                showMessages(reply.list_data, type == 0);
                // "-1" marks the end. page then keeps its old value, and the no-more state blocks
                // further load-more calls until a refresh clears it.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 5, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure still goes through the replace-or-append path with a null list. A
                // failed refresh hands null to setDatas, and a failed load-more hands it to
                // addDatas.
                showMessages(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after either outcome, so the pull or load-more indicator is
                // stopped here once instead of in each branch.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showMessages(List<NewsBean> list, boolean isRefresh) {
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
