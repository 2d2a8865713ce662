/*
 * Lists the videos and subchannels of one channel, with pull-to-refresh and load-more paging. The
 * channel id comes from the "data" extra, and the first page loads at start through
 * refreshWithPull. Paging follows the same token scheme as the news search: page starts at "1", is
 * replaced by each reply's next_page, and "-1" ends loading. A tap on an item with an id opens
 * VideoPlayActivity for that id. An item with no id is treated as a subchannel and opens another
 * instance of this activity with its channel_id, so channels nest on the back stack.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.VideoListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListChannelDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 视频栏目列表；条目是视频时播放，是子栏目时打开子栏目列表
 */
public class VideoListActivity extends ToolbarActivity {

    private ZRecyclerView    recyclerView;
    private VideoListAdapter adapter;
    /**
     * Null when the "data" extra is missing; it is sent unchanged in every request.
     */
    private String           channelId;
    /**
     * Next page token to request; it is reset to "1" on refresh.
     */
    private String           page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("视频");
        channelId = getIntent().getStringExtra("data");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The reset comes before loadVideos, so the refresh always requests the first page
                // and load-more is turned back on.
                page = "1";
                recyclerView.setNoMore(false);
                loadVideos(0);
            }

            @Override
            public void onLoadMore() {
                loadVideos(1);
            }
        });

        adapter = new VideoListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean data) {
                // An empty or null id marks a subchannel. For example, an item with id "" and
                // channel_id "12" opens a new list for channel 12.
                if (!TextUtils.isEmpty(data.id)) {
                    Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                    intent.putExtra("data", data.id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VideoListActivity.this, VideoListActivity.class);
                    intent.putExtra("data", data.channel_id);
                    startActivity(intent);
                }
            }
        });
        // The initial load goes through the refresh path, so it gets the page reset and replace
        // behaviour.
        recyclerView.refreshWithPull();
    }

    private void loadVideos(final int type) {
        // Builds the request from the current channelId and page token; the page value is read
        // when the request is built.
        NewsListChannelDataApply apply = new NewsListChannelDataApply();
        apply.channelId = channelId;
        apply.page = page;
        HttpHeaderUtil.get("https://app.newsportal.example/app/channelpage.jspx", apply, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                // type 0 replaces the list and type 1 appends to it.
                showVideos(reply.list_data, type == 0);
                // The token "-1" stops load-more; any other value becomes the page for the next
                // load-more.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 5, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failed refresh clears the list instead of keeping stale items.
                showVideos(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh or load-more indicator after the request.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showVideos(List<NewsBean> list, boolean isRefresh) {
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
