/*
 * Searches news by keyword, with pull-to-refresh and load-more paging. The search button stores
 * the trimmed keyword and starts a refresh. The refresh listener resets the page to "1" and runs
 * search(0), which replaces the list, while load-more runs search(1), which appends. The page
 * token sent with each request is the next_page value from the previous reply, and "-1" marks the
 * last page. keyword and page are shared between the listeners and the request callbacks.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.adapter.NewsListAdapter;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.NewsListSiteDataReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 新闻搜索
 */
public class SearchActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText        searchEdit;
    private ZRecyclerView   recyclerView;
    private NewsListAdapter adapter;
    /**
     * Null until the first search is submitted; a new search replaces it and restarts from page 1.
     */
    private String          keyword;
    /**
     * Not a counter: after the first page, it holds whatever next_page token the server returned.
     */
    private String          page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_search);
        setTitle("搜索");

        searchEdit = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets the page token and re-enables load-more before the request, so a new
                // keyword does not continue from an old page.
                page = "1";
                recyclerView.setNoMore(false);
                search(0);
            }

            @Override
            public void onLoadMore() {
                // Requests whatever page token the last successful reply left behind.
                search(1);
            }
        });

        adapter = new NewsListAdapter(this, true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean data) {
                NewsNavigator.openNewsItem(SearchActivity.this, data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            String text = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.toastShort("请输入搜索内容");
                return;
            }
            keyword = text;
            // Goes through the recycler's refresh instead of calling search directly, so the page
            // reset in onRefresh applies.
            recyclerView.refreshWithPull();
        }
    }

    /**
     * @param type 0 新搜索，1 加载下一页
     */
    private void search(final int type) {
        // A pull before any keyword is entered only stops the indicator and sends no request.
        if (keyword == null) {
            recyclerView.setPullLoadMoreCompleted();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", page);
        ZHttp.get("https://app.portal.example/app/search.jspx", params, new ZResponse<NewsListSiteDataReply>(NewsListSiteDataReply.class) {
            @Override
            public void onSuccess(Response response, NewsListSiteDataReply reply) {
                // type 0 replaces the list and type 1 appends to it.
                showNews(reply.list_data, type == 0);
                // For example, next_page "3" is stored and the next load-more asks for page 3;
                // "-1" turns load-more off and leaves page as it was.
                if ("-1".equals(reply.next_page)) {
                    recyclerView.setNoMore(true, 5, adapter.getDatas());
                } else {
                    page = reply.next_page;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On a failed refresh the list is set to null data, so results for a previous
                // keyword are not left showing.
                showNews(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load indicator once the request has finished.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * isRefresh decides between replacing the adapter's data and appending to it.
     */
    private void showNews(List<NewsBean> list, boolean isRefresh) {
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
    }
}
