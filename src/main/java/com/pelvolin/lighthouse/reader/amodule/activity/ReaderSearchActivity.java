/*
 * Searches library resources by keyword and keeps recent keywords in the local KeyTime table. The
 * search button and history entries both go through startSearch, which records the word with the
 * current time, swaps the history panel for the result list and starts a pull refresh. Refresh
 * resets page to "1" and calls search(0), which replaces the list; load-more calls search(1),
 * which appends the page named by the last reply. Tapping a result opens ReaderPageActivity.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.database.DatabaseManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceListAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.entity.KeyTime;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import okhttp3.Response;

/**
 * 搜索书刊；保存最近的搜索词
 */
public class ReaderSearchActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText            searchEdit;
    private View                historyLayout;
    private LinearLayout        historyList;
    private ZRecyclerView       recyclerView;
    private ResourceListAdapter adapter;

    /**
     * Set by startSearch and reused by every later page request, including load-more.
     */
    private String keyword;
    /**
     * Next page to request, kept as a string: "1" on refresh, then whatever next_page the last
     * reply gave.
     */
    private String page = "1";
    /**
     * Holds only the latest request's tag, which onDestroy cancels.
     */
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_reader_search);
        setTitle("搜索");

        searchEdit = findViewById(R.id.et_search);
        historyLayout = findViewById(R.id.ll_search_history);
        historyList = findViewById(R.id.ll_history_list);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_clear_history).setOnClickListener(this);

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting page and the no-more state lets a new keyword start from the first
                // page even after the previous one ran out.
                page = "1";
                recyclerView.setNoMore(false);
                search(0);
            }

            @Override
            public void onLoadMore() {
                search(1);
            }
        });
        adapter = new ResourceListAdapter(0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
            @Override
            public void onItemClick(View view, int position, ReaderResourceInfo data) {
                Intent intent = new Intent(ReaderSearchActivity.this, ReaderPageActivity.class);
                // Passed whole under "resourceInfo", the extra ReaderPageActivity reads.
                intent.putExtra("resourceInfo", data);
                startActivity(intent);
            }
        });

        // Results stay hidden until the first search; the history panel shows instead.
        recyclerView.setVisibility(View.GONE);
        showHistory();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            startSearch(searchEdit.getText().toString().trim());
        } else if (v.getId() == R.id.tv_clear_history) {
            // Loads every stored keyword and deletes them all, after which showHistory finds none
            // and hides the panel.
            List<KeyTime> all = DatabaseManager.getDaoHelper().queryObjects(DatabaseManager.getDaoHelper().getQueryBuilder(KeyTime.class));
            DatabaseManager.getDaoHelper().deleteMultObject(all, KeyTime.class);
            showHistory();
        }
    }

    private void startSearch(String text) {
        // onClick trims the text first, so whitespace-only input is rejected here too.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShort("请输入书刊名称");
            return;
        }
        keyword = text;
        // Each search is stored with the current time, so the newest-first history puts it at the
        // top.
        KeyTime history = new KeyTime();
        history.setKey(text);
        history.setTime(System.currentTimeMillis());
        DatabaseManager.getDaoHelper().insertOrReplaceObject(history);

        historyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.refreshWithPull();
    }

    /**
     * 最近10条搜索词
     */
    private void showHistory() {
        // Sorting by Time descending before the limit keeps the 10 newest entries, not the 10
        // oldest.
        QueryBuilder<KeyTime> queryBuilder = DatabaseManager.getDaoHelper().getQueryBuilder(KeyTime.class);
        queryBuilder.orderDesc(ReaderSearchHistoryDao.Properties.Time);
        queryBuilder.limit(10);
        List<KeyTime> histories = DatabaseManager.getDaoHelper().queryObjects(queryBuilder);

        // The panel is rebuilt from scratch on each call so entries are not duplicated.
        historyList.removeAllViews();
        for (final KeyTime history : histories) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.lighthouse_item_reader_search_history, historyList, false);
            textView.setText(history.getKey());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A history tap fills the box and reruns that search, recording the word again
                    // with the new time.
                    searchEdit.setText(history.getKey());
                    startSearch(history.getKey());
                }
            });
            historyList.addView(textView);
        }
        // With no history the whole panel is hidden.
        historyLayout.setVisibility(histories.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * type 0 is a refresh and replaces the list; any other value appends a further page.
     */
    private void search(final int type) {
        requestTag = ReaderApi.searchBooks(0, keyword, page, new ZResponse<ReaderResourceListReply>(ReaderResourceListReply.class) {
            @Override
            public void onSuccess(Response response, ReaderResourceListReply reply) {
                showList(reply.list_data, type == 0);
                // "-1" marks the last page and stops load-more; otherwise page advances, so a
                // reply with next_page "2" makes the next load-more ask for page 2.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 10, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A failure still goes through showList with null data, on the same refresh or
                // append path as a success.
                showList(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more state in onFinished rather than in each result
                // branch.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void showList(List<ReaderResourceInfo> list, boolean isRefresh) {
        // isRefresh replaces the adapter's data; otherwise the page is appended.
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
