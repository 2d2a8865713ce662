/*
 * Shows collected reading resources as a paged, pull-to-refresh list and lets a host activity run
 * a selection mode for deleting entries. A pull resets the page cursor to "1" and replaces the
 * rows, while loading more sends the server's last next_page and appends. The adapter is built
 * lazily on the first reply, so hasChecked and deleteChecked rely on a load having finished.
 * Tapping a row opens the reader page unless the COLLECT_IS_CHECKED preference flag marks
 * selection mode. A RESULT_OK from that page triggers a full reload.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.favorites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.ReaderCollectAdapter;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 阅读收藏
 */


public class ReaderCollectFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private ReaderCollectAdapter adapter;
    /**
     * Page cursor for the next request. It is reset to "1" on refresh, advanced to the reply's
     * next_page, and left unchanged when next_page is "-1".
     */
    private String page = "1";

    public static ReaderCollectFragment newInstance() {
        // The arguments bundle stays empty because nothing is passed in.
        Bundle args = new Bundle();
        ReaderCollectFragment fragment = new ReaderCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_collect;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        recyclerView = getView(R.id.pullLoadMoreRecyclerView);
        // 设置空视图
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null);
        recyclerView.setEmptyView(emptyView);
        // Refresh clears the no-more state along with the cursor, so a list that had reached its
        // end can load further pages again.
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = "1";
                recyclerView.setNoMore(false);
                // Load type 0 replaces the rows, while load more passes 1 to append.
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
        // The first load goes through the list's pull refresh, which shares the reset path with a
        // manual pull.
        reload();
    }

    private void reload() {
        recyclerView.refreshWithPull();
    }


    /**
     * Requests the page held in page and passes the reply to updateList. The loadType == 0 test
     * picks replace or append.
     */
    public void loadPage(final int loadType) {
        ReaderCollectListApply apply = new ReaderCollectListApply();
        apply.page = page;
        HttpHeaderUtil.get("https://app.portal.example/app/listcolbook.jspx", apply, new ZResponse<ReaderCollectListReply>(ReaderCollectListReply.class) {
            @Override
            public void onSuccess(Response r, ZReply zReply) {
                handleReply(r, (ReaderCollectListReply) zReply);
            }

            public void handleReply(Response r, final ReaderCollectListReply reply) {
                updateList(reply.list_data, loadType == 0);
                // 表示下一页为-1，此处判断是否还有下一页
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 4, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // A failed request still goes through updateList with a null list, so the adapter
                // gets created even when the first load fails.
                updateList(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh or load-more indicator once the request is done.
                recyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * Builds and attaches the adapter once, on first call, and wires item taps there. Every call
     * then replaces the rows when isRefresh is true, or appends them otherwise.
     */
    public void updateList(List<ReaderResourceInfo> datas, boolean isRefresh) {
        if (adapter == null) {
            adapter = new ReaderCollectAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos, Object o) {
                    openReaderPage(view, pos, (ReaderResourceInfo) o);
                }

                public void openReaderPage(View view, int pos, ReaderResourceInfo readerResourceInfo) {
                    // 处于选择状态，不允许打开详情
                    if (SPUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                        return;
                    }

                    // 启动详情Activity
                    Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                    // The reader page receives the tapped resource under the key "resourceInfo".
                    intent.putExtra("resourceInfo", readerResourceInfo);
                    // The callback form is used so the result code from the reader page can be
                    // acted on here.
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int code, Intent data) {
                            if (code == Activity.RESULT_OK) {//成功修改状态
                                // Reloads via pull refresh, so the cursor returns to "1" and the
                                // rows are replaced.
                                reload();
                            }
                        }
                    });
                }
            });
        }

        if (isRefresh) {
            adapter.setDatas(datas);
        } else {
            adapter.addDatas(datas);
        }
    }

    /**
     * When showCheckState is true, isChecked is reset on every row so a new selection starts
     * empty. The adapter is redrawn in both cases. Nothing happens before the adapter exists.
     */
    public void updateCheckState(boolean showCheckState) {
        if (adapter != null) {
            if (showCheckState) {
                List<ReaderResourceInfo> datas = adapter.getDatas();
                for (ReaderResourceInfo data :
                        datas) {
                    data.isChecked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first checked row and returns true; a null row list means nothing is checked.
     * It requires the adapter created by the first updateList.
     */
    public boolean hasChecked() {
        List<ReaderResourceInfo> datas = adapter.getDatas();
        if (datas != null) {
            for (ReaderResourceInfo data :
                    datas) {
                if (data.isChecked) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the checked ids into one comma-separated value and sends it with operate=0. Success
     * and error both refresh the list and invoke the callback, so the caller always learns the
     * request ended.
     */
    public void deleteChecked(final CollectActivity.ActionCallback callback) {
        List<ReaderResourceInfo> datas = adapter.getDatas();
        if (datas != null) {
            StringBuilder newsIds = new StringBuilder();
            for (ReaderResourceInfo data :
                    datas) {
                if (data.isChecked) {
                    newsIds.append(data.id).append(",");
                }
            }
            if (newsIds.length() > 0) {
                // Removes the trailing comma: ids 3 and 9 build "3,9," and end as "3,9".
                newsIds.delete(newsIds.length() - 1, newsIds.length());
            }
            HttpHeaderUtil.get("https://app.portal.example/app/addcolbook.jspx?id=" + newsIds + "&operate=0", new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class, mActivity) {
                @Override
                public void onSuccess(Response r, ZReply zReply) {
                    handleDeleteReply(r, (ReaderCollectStateReply) zReply);
                }

                public void handleDeleteReply(Response r, final ReaderCollectStateReply reply) {
                    // Refreshes the list before notifying the caller, so the rows are fetched
                    // again after the change on the server.
                    recyclerView.refreshWithPull();
                    callback.onComplete();
                }

                @Override
                public void onError(int code, String errorMsg) {
                    recyclerView.refreshWithPull();
                    callback.onComplete();
                }
            });
        }
    }
}
