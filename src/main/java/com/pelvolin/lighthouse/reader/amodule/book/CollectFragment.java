/*
 * Shows the locally stored collected ReaderResource records as a four-column grid, read from the
 * database 20 rows per page. Pull-to-refresh resets the page counter and replaces the adapter
 * data. Load-more appends the next page until a query comes back empty. Both listener callbacks
 * share the page field, which holds the index of the next page to read. Tapping an item opens the
 * reader unless a stored flag is set, and resetChecked and deleteChecked act on each item's
 * selected mark.
 */
package com.pelvolin.lighthouse.reader.amodule.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.database.DatabaseManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.CollectShelfAdapter;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderResource;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 收藏列表
 */
public class CollectFragment extends ZClickFragment {
    private ZRecyclerView recyclerView;
    private CollectShelfAdapter adapter;
    private List<ReaderResource> records;
    /**
     * Zero-based index of the next page to query. After a refresh reads page 0 it becomes 1, so
     * the first load-more reads from offset 20.
     */
    private int page = 0;

    /**
     * 获取收藏列表Frangment
     *
     * @return CollectFragment
     */
    public static CollectFragment newInstance() {
        Bundle args = new Bundle();

        CollectFragment collectFragment = new CollectFragment();
        collectFragment.setArguments(args);
        return collectFragment;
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
        recyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Go back to the first page and clear the no-more state, so load-more works again
                // after an earlier empty page.
                page = 0;
                recyclerView.setNoMore(false);
                records = queryPage(page);
                updateList(records,true);
                recyclerView.setPullLoadMoreCompleted();
                // Advanced after the query, so the next load-more continues with the page after
                // the one just shown.
                page++;
            }

            @Override
            public void onLoadMore() {
                records = queryPage(page);
                // An empty page ends paging until the next refresh, and page is not advanced. This
                // includes the empty list that queryPage returns when the query fails.
                if (records == null || records.size() == 0) {
                    recyclerView.setNoMore(true);
                } else {
                    updateList(records,false);
                    page++;
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        });

        super.createView(savedInstanceState);
    }

    /**
     * 懒加载  显示时加载
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // recyclerView is only assigned in createView, so this guard skips the refresh when
        // onResume runs before the view exists.
        if (recyclerView != null) {
            refresh();
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        recyclerView.refreshWithPull();
    }

    /**
     * 查询本地数据
     */
    private List<ReaderResource> queryPage(int page) {
        List<ReaderResource> records;
        int pageSize = 20;
        try {
            QueryBuilder<ReaderResource> queryBuilder = DatabaseManager.getDaoHelper().getQueryBuilder(ReaderResource.class);
            // The offset is page times page size. For example, page 2 skips 40 rows and reads rows
            // 40 to 59.
            queryBuilder.offset(page * pageSize);
            queryBuilder.limit(pageSize);
            // Newest first: sorted descending on the Time property.
            queryBuilder.orderDesc(ReaderHistoryDao.Properties.Time);
            records = DatabaseManager.getDaoHelper().queryObjects(queryBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            records = new ArrayList<>();
        }
        return records;
    }

    public void updateList(List<ReaderResource> resources, boolean isRefresh) {
        // The adapter, the grid layout and the click handler are set up once, on the first update,
        // and reused for every later call.
        if (adapter == null) {
            adapter = new CollectShelfAdapter(this,false);
            recyclerView.setAdapter(adapter);
            recyclerView.setGridLayout(true, 4);
            recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResource>() {
                @Override
                public void onItemClick(View view, int position, ReaderResource readerResource) {
                    // Opens the reader only while the stored COLLECT_IS_CHECKED flag is false,
                    // which is also its default; while the flag is true, taps do nothing here.
                    if (!SPUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                        ReaderResourceInfo info = readerResource.toResourceInfo();
                        Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", info);

                        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // The list is reloaded only when the reader returns RESULT_OK.
                                if (resultCode == Activity.RESULT_OK) {
                                    refresh();
                                }
                            }
                        });
                    }
                }
            });
        }

        // A refresh replaces the adapter contents; a load-more appends to them.
        if (isRefresh) {
            adapter.setDatas(resources);
        } else {
            adapter.addDatas(resources);
        }
    }

    /**
     * When checked is true, every item's selected mark is cleared first. In both cases the grid is
     * redrawn, and nothing happens before the adapter exists.
     */
    public void resetChecked(boolean checked) {
        if (adapter != null) {
            if (checked) {
                List<ReaderResource> list = adapter.getDatas();
                for (ReaderResource historyRecord : list) {
                    historyRecord.selected = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteChecked(BookshelfFragment.OnDeleteFinishedListener listener) {
        List<ReaderResource> list = adapter.getDatas();
        List<ReaderResource> deleteList = new ArrayList<>();
        for (ReaderResource historyRecord : list) {
            if (historyRecord.selected) {
                deleteList.add(historyRecord);
            }
        }

        // Only when at least one item is selected does it delete those rows, reload the list and
        // notify the listener. With nothing selected, the listener is not called.
        if (deleteList.size() > 0) {
            DatabaseManager.getDaoHelper().deleteMultObject(deleteList, ReaderResource.class);
            recyclerView.refreshWithPull();
            listener.onFinished();
        }
    }
}
