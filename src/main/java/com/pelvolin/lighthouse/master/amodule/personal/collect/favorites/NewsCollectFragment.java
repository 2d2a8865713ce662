/*
 * Shows collected news as a paged, pull-to-refresh list and lets a host activity run a selection
 * mode for deleting entries. Pulling resets the page cursor and loads the first page, and loading
 * more sends the cursor the server returned last. Each reply either replaces or extends the
 * adapter's rows. The adapter is created on the first reply, so hasChecked and deleteChecked need
 * at least one load to have finished. Selection mode is shared through the COLLECT_IS_CHECKED
 * preference flag, which item taps read before opening a detail screen.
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
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.NewsCollectAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataApply;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 新闻收藏
 */
public class NewsCollectFragment extends ZClickFragment {
    private ZRecyclerView  recyclerView;
    private NewsCollectAdapter adapter;
    /**
     * Page cursor sent with the next request. It is "1" after each refresh and the server's
     * next_page after each reply that has more pages, and it stays unchanged once next_page is
     * "-1".
     */
    private String         page = "1";

    public static NewsCollectFragment newInstance() {
        // The arguments bundle stays empty because the fragment takes no parameters.
        Bundle             args     = new Bundle();
        NewsCollectFragment fragment = new NewsCollectFragment();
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
        // Refresh resets the cursor and clears the no-more state before loading, so a list that
        // had reached its end can page again. Load more just uses the current cursor.
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = "1";
                recyclerView.setNoMore(false);
                // Load type 0 replaces the rows; any other value appends them.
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
        // The first load goes through the list's pull refresh rather than calling loadPage
        // directly.
        reload();
    }

    private void reload() {
        recyclerView.refreshWithPull();
    }


    /**
     * Requests the page held in page and sends the reply to updateList. The loadType == 0 test
     * decides whether rows are replaced or appended.
     */
    public void loadPage(final int loadType) {
        NewsListSiteDataApply newsListSiteDataApply = new NewsListSiteDataApply();
        newsListSiteDataApply.page = page;
        HttpHeaderUtil.get("https://app.portal.example/app/listcollection.jspx", newsListSiteDataApply, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response r, ZReply zReply) {
                handleReply(r, (NewsListSiteDataReply) zReply);
            }

            public void handleReply(Response r, final NewsListSiteDataReply reply) {
                updateList(reply.list_data, loadType == 0);
                // 表示下一页为-1，此处判断是否还有下一页
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 5, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // On failure a null list goes down the same replace-or-append path, so even a
                // failed first load creates the adapter.
                updateList(null, loadType == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more indicator once the request is done.
                recyclerView.setPullLoadMoreCompleted();
            }
        });

    }

    /**
     * On first use this creates and attaches the adapter and wires item taps once. Later calls
     * only replace (isRefresh) or append rows.
     */
    public void updateList(List<NewsBean> datas, boolean isRefresh) {
        if (adapter == null) {
            adapter = new NewsCollectAdapter(this, false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos, Object o) {
                    openNewsDetail(view, pos, (NewsBean) o);
                }

                public void openNewsDetail(View view, int pos, NewsBean newsBean) {
                    // 处于选择状态，不允许打开详情
                    if (SPUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                        return;
                    }

                    // 启动详情Activity
                    NewsNavigator.openNewsItemForResult((ToolbarActivity) mActivity, newsBean, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int code, Intent data) {
                            if (code == Activity.RESULT_OK) {//成功修改状态
                                // Reloads through the pull refresh, so paging restarts from the
                                // first page.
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
     * When showCheckState is true, every row's isChecked is cleared so no earlier selection
     * carries over. In both cases the adapter redraws, so the rows reflect the new mode.
     */
    public void updateCheckState(boolean showCheckState) {
        if (adapter != null) {
            if (showCheckState) {
                List<NewsBean> datas = adapter.getDatas();
                for (NewsBean data : datas) {
                    data.isChecked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true at the first checked row; a null row list counts as nothing checked. It needs
     * the adapter, which exists only after the first updateList.
     */
    public boolean hasChecked() {
        List<NewsBean> datas = adapter.getDatas();
        if (datas != null) {
            for (NewsBean data : datas) {
                if (data.isChecked) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends every checked id in one comma-separated list with operate=0. Success and error both
     * refresh the list and call the callback, so the caller is told the action is over either way.
     */
    public void deleteChecked(final CollectActivity.ActionCallback callback) {
        List<NewsBean> datas = adapter.getDatas();
        if (datas != null) {
            StringBuilder newsIds = new StringBuilder();
            for (NewsBean data : datas) {
                if (data.isChecked) {
                    newsIds.append(data.id).append(",");
                }
            }
            if (newsIds.length() > 0) {
                // Drops the trailing comma: checking rows 7 and 12 gives "7,12," and then "7,12".
                newsIds.delete(newsIds.length() - 1, newsIds.length());
            }
            HttpHeaderUtil.get("https://app.portal.example/app/addcollection.jspx?id=" + newsIds + "&operate=0", new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class, mActivity) {
                @Override
                public void onSuccess(Response r, ZReply zReply) {
                    handleDeleteReply(r, (ReaderCollectStateReply) zReply);
                }

                public void handleDeleteReply(Response r, final ReaderCollectStateReply reply) {
                    // Refreshes before notifying the caller, so the list is fetched again after
                    // the server-side change.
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
