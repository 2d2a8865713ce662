/*
 * Searches a policy and regulation news list by keyword and optional channel, with pull-to-refresh
 * and load-more paging. Three fields shape every request: keyword from the search button,
 * channelId from the filter dialog, and page, the server cursor. Any change to keyword or channel
 * calls refreshWithPull, which resets page to "1" and reloads through loadNews(0). The channel
 * tree is preloaded in onCreate and reused by the filter dialog. If it is still missing when the
 * filter is tapped, it is fetched again and the dialog opens when it arrives.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.zcfgk.a.ZcfgkNewsAdapter;
import com.pelvolin.lighthouse.master.amodule.zcfgk.b.ZcfgkFilterDialog;
import com.pelvolin.lighthouse.master.biz.ZcfgNewsApi;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 政策法规库：关键字搜索，按栏目筛选
 */
public class ZCFGKActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText         searchEdit;
    private TextView         filterView;
    private ZRecyclerView    recyclerView;
    private ZcfgkNewsAdapter adapter;

    /**
     * Null until getChannelList succeeds, so null also covers a failed or still running preload.
     */
    private ArrayList<ChannelListReply.ChannleList> channelGroups;
    private String channelId;   //null 不限栏目
    /**
     * Null until the first search. After that it holds the trimmed input, so clearing the box
     * sends "" rather than null.
     */
    private String keyword;
    /**
     * Server cursor: "1" on refresh, then each reply's next_page until "-1".
     */
    private String page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_zcfgk);
        setTitle("政策法规库");

        searchEdit = findViewById(R.id.et_search);
        filterView = findViewById(R.id.tv_filter);
        findViewById(R.id.tv_search).setOnClickListener(this);
        filterView.setOnClickListener(this);

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = "1";
                recyclerView.setNoMore(false);
                loadNews(0);
            }

            @Override
            public void onLoadMore() {
                loadNews(1);
            }
        });
        adapter = new ZcfgkNewsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean data) {
                NewsNavigator.openNewsItem(ZCFGKActivity.this, data);
            }
        });

        // The channel preload runs alongside the first news load and does not affect it.
        loadChannels(false);
        recyclerView.refreshWithPull();
    }

    /**
     * @param showFilter 加载完成后显示筛选框
     */
    private void loadChannels(final boolean showFilter) {
        // The activity is passed only when the user asked for the filter, so only that load is
        // tied to this screen's progress display. A tap during a pending silent preload starts a
        // second request.
        ZcfgNewsApi.getChannelList(new ZResponse<ChannelListReply>(ChannelListReply.class, showFilter ? this : null) {
            @Override
            public void onSuccess(Response response, ChannelListReply reply) {
                channelGroups = reply.list_data;
                if (showFilter) {
                    showFilterDialog();
                }
            }
        });
    }

    private void showFilterDialog() {
        // A successful reply with an empty group list also stops here, so the user gets a toast
        // instead of an empty dialog.
        if (channelGroups == null || channelGroups.size() == 0) {
            ToastUtil.toastShort("暂无筛选栏目");
            return;
        }
        new ZcfgkFilterDialog(this, channelGroups).setSubmitListener(new ZDialog.ZDialogParamSubmitInterface<ArrayList>() {
            @Override
            public boolean submit(ArrayList param) {
                //[栏目组, 栏目]
                ChannelListReply.Channel channel = (ChannelListReply.Channel) param.get(1);
                // The dialog returns [group, channel]. A null channel or the id "-1" means no
                // restriction and restores the default label. For example, choosing a channel with
                // id "12" sets channelId to "12" and shows that channel's name on the label.
                if (channel == null || "-1".equals(channel.channel_id)) {
                    channelId = null;
                    filterView.setText("筛选");
                } else {
                    channelId = channel.channel_id;
                    filterView.setText(channel.channel);
                }
                // Refreshing restarts from page "1", so results for the previous channel are
                // replaced, not appended.
                recyclerView.refreshWithPull();
                return true;
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            // The keyword takes effect only on tap; typing alone triggers no request.
            keyword = searchEdit.getText().toString().trim();
            recyclerView.refreshWithPull();
        } else if (v.getId() == R.id.tv_filter) {
            if (channelGroups == null) {
                loadChannels(true);
            } else {
                showFilterDialog();
            }
        }
    }

    private void loadNews(final int type) {
        // A null channelId or keyword is passed through as is; ZcfgNewsApi decides how an unset
        // filter is sent.
        ZcfgNewsApi.getNewsList(channelId, keyword, page, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                showNews(reply.list_data, type == 0);
                // "-1" ends paging and leaves page unchanged until the next refresh resets it.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 5, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure a null list goes through showNews, replacing on refresh and appending
                // on load-more.
                showNews(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either outcome, so the pull or load-more indicator is always
                // released.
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
