/*
 * Shows suggested authors in a three-column grid, fetched page by page through
 * DataInvokeUtil.guanzhuliebiao with the activity as the xUtils callback. loadNext asks for the
 * page after the last one loaded and closes the loading gate. onSuccess appends the page to
 * records and refreshes the adapter, and onFinished reopens the gate, so only one request runs at
 * a time. Scrolling to the bottom repeats this until a short or empty page clears more, and
 * onDestroy cancels any request still running.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.HammerAdapter;
import com.ixnevex.newsmodule.guanzhu.GuanZhuModel;
import com.ixnevex.newsmodule.guanzhu.PageRecords;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" of the followed-authors strip (extra "title"): every author the spider service suggests,
 * page by page as the grid is scrolled to its end; a tap opens the author's home page like the
 * strip does.
 */
public class HAMAPActivity extends BaseBackActivity implements View.OnClickListener, Callback.CommonCallback<GuanZhuModel> {

    /**
     * Page size sent with each request; a page shorter than this is taken as the last one.
     */
    static final int PAGE_SIZE = 18;

    RecyclerView authorList;
    HammerAdapter hammerAdapter;
    final List<PageRecords> records = new ArrayList<PageRecords>();
    /**
     * Number of pages loaded so far; the request asks for pageNum + 1, so the first request is
     * page 1.
     */
    int pageNum = 0;
    /**
     * Set by loadNext and cleared only in onFinished, so the many onScrolled calls made at the
     * bottom start a single request.
     */
    boolean loading;
    boolean more = true;
    Callback.Cancelable cancelable;

    @Override
    public int getLayoutResID() {
        return R.layout.newslists_activity_hamap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        authorList = (RecyclerView) findViewById(R.id.authorList);
        authorList.setLayoutManager(new GridLayoutManager(this, 3));
        hammerAdapter = new HammerAdapter(records, this);
        authorList.setAdapter(hammerAdapter);
        // Every attached row view gets the activity as its click listener, so onClick finds the
        // row's position from the view itself.
        authorList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(HAMAPActivity.this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        authorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // False once the grid cannot scroll further down, that is, once the last row is
                // shown.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNext();
                }
            }
        });
        loadNext();
    }

    void loadNext() {
        if (loading || !more) {
            return;
        }
        loading = true;
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The token is sent only for a logged-in user, and an empty token is sent as null.
        String token = userInfo.isLogin() ? userInfo.getCmsAccessToken() : null;
        cancelable = DataInvokeUtil.guanzhuliebiao(pageNum + 1, PAGE_SIZE, TextUtils.isEmpty(token) ? null : token, this);
    }

    @Override
    public void onClick(View v) {
        int position = authorList.getChildAdapterPosition(v);
        PageRecords record = hammerAdapter.getItem(position);
        // Only a record whose getAuthorIconUrl value is an http or https URL opens; that value
        // becomes the item's url.
        if (record != null && URLUtil.isNetworkUrl(record.getAuthorIconUrl())) {
            ArticleItem item = new ArticleItem();
            item.setTitle(record.getUserNickName());
            item.setType(4);
            item.setLinkNews(false);
            item.setUrl(record.getAuthorIconUrl());
            NewsItemClickUtils.OpenItemNewsHandle(this, 4, item, null, 2, false, true);
        }
    }

    @Override
    public void onSuccess(GuanZhuModel guanZhuModel) {
        List<PageRecords> page = guanZhuModel == null || guanZhuModel.getData() == null ? null : guanZhuModel.getData().getPageRecords();
        if (page == null || page.size() == 0) {
            more = false;
            return;
        }
        pageNum++;
        // Example: a first page of 18 records gives pageNum 1 and more true; a following page of 7
        // gives pageNum 2 and more false, which ends the paging.
        more = page.size() >= PAGE_SIZE;
        records.addAll(page);
        hammerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
        // xUtils calls this after success, error or cancel alike, so the gate reopens whatever the
        // outcome.
        loading = false;
    }

    @Override
    protected void onDestroy() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }
}
