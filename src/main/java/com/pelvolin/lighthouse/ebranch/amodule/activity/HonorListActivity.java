/*
 * Loads the branch honor wall twenty items per page into a two-column grid, with pull-to-refresh
 * and load-more. Each reply also reports the total count, kept in totalCount. That total decides
 * when paging stops and is passed to the detail screen with the tapped item's id and time. A
 * refresh resets pageIndex to 1 and replaces the data. A load-more appends and advances the page
 * only while items remain. The request slot is cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 支部荣誉墙：两列，每页 20 项，点击进入荣誉详情
 */
public class HonorListActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private HonorAdapter  adapter;
    /**
     * The 1-based page to request next. It advances only after a page that still leaves items to
     * fetch.
     */
    private int           pageIndex  = 1;
    /**
     * The total from the latest successful reply, read when a row is tapped.
     */
    private int           totalCount;
    private String[]      requestIds = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("支部荣誉");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        // Lays the items out in two columns.
        recyclerView.setGridLayout(true, 2);
        recyclerView.setEmptyView(this, R.layout.lighthouse_view_pullrecycler_empty);
        adapter = new HonorAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HonorListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, HonorListReply.DataBean data) {
                Intent intent = new Intent(HonorListActivity.this, HonorDetailActivity.class);
                // Every row passes the same total, which HonorDetailActivity shows as the branch's
                // honor count.
                intent.putExtra("count", totalCount);
                intent.putExtra("id", data.honorrollId);
                intent.putExtra("time", data.createTime);
                startActivity(intent);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
        recyclerView.refreshWithPull();
    }

    private void loadPage(final boolean isRefresh) {
        // A page size of 20 is sent along with pageIndex.
        requestIds[0] = BranchApi.getHonorList(pageIndex, 20, new ZResponse<HonorListReply>(HonorListReply.class) {
            @Override
            public void onSuccess(Response response, HonorListReply reply) {
                totalCount = reply.count;
                if (isRefresh) {
                    adapter.setDatas(reply.data);
                } else {
                    adapter.addDatas(reply.data);
                }
                // Paging stops when the adapter holds the reported total or a page comes back
                // empty. Example: with count 45, pages of 20, 20 and 5 arrive. After the third
                // page the adapter holds 45, so no-more is set and pageIndex stays at 3.
                if (adapter.getItemCount() >= reply.count || reply.data == null || reply.data.isEmpty()) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A 204 means nothing was found. On a refresh the grid is emptied so the empty
                // view shows. On a load-more the existing items stay. Paging stops either way.
                if (code == 204) {          //没有数据
                    if (isRefresh) {
                        adapter.setDatas(null);
                    }
                    recyclerView.setNoMore(true);
                } else {
                    super.onError(code, msg);
                }
            }

            @Override
            public void onFinished() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    static class HonorAdapter extends BaseRecyclerAdapter<HonorListReply.DataBean> {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.lighthouse_recycler_item_ebranch_honor;
        }

        @Override
        public void setUpData(CommonHolder holder, int position, int viewType, HonorListReply.DataBean data) {
            ImageView ivHonor = getView(holder, R.id.iv_honor);
            TextView tvTitle = getView(holder, R.id.tv_title);
            TextView tvTime = getView(holder, R.id.tv_time);
            // The first attachment serves as the cover. With no attachment the placeholder is set
            // directly, so a recycled cell never keeps the previous item's picture.
            if (data.attemptItemDtos != null && !data.attemptItemDtos.isEmpty()) {
                ImageLoaderUtils.displayImage(holder.itemView.getContext(), "http://img.example/img320/images/" + data.attemptItemDtos.get(0).attachmentAddr,
                        ivHonor, R.drawable.lighthouse_bg_placeholder);
            } else {
                ivHonor.setImageResource(R.drawable.lighthouse_bg_placeholder);
            }
            tvTitle.setText(data.honorrollTitle);
            tvTime.setText(data.createTime);
        }
    }
}
