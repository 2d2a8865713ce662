/*
 * Shows the locally stored reading history one day at a time, starting from today, with buttons to
 * step back or forward a day. showDate sets the shared currentDate and readTime, updates the count
 * and triggers a pull refresh. The refresh resets page, and loadPage then reads that day's records
 * synchronously from NewsHistoryHelper, replacing or appending adapter data. Tapping an item opens
 * it as a video or as a news article depending on its media type.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.main.navigation.NewsNavigator;
import com.pelvolin.lighthouse.master.amodule.personal.history.a.HistoryNewsAdapter;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.reader.data.NewsHistoryHelper;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.Date;
import java.util.List;

/**
 * 浏览历史：按天查看，可切换到前一天、后一天
 */
public class HistoryActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView           dateView;
    private TextView           countView;
    private ZRecyclerView      recyclerView;
    private HistoryNewsAdapter adapter;

    private Date   currentDate;
    /**
     * Day key for both the count and the page queries. showDate derives it from currentDate, so
     * the two always change together.
     */
    private String readTime;   //yyyy-MM-dd
    private int    page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_history);
        setTitle("浏览历史");

        dateView = findViewById(R.id.tv_date);
        countView = findViewById(R.id.tv_count);
        findViewById(R.id.tv_prev_day).setOnClickListener(this);
        findViewById(R.id.tv_next_day).setOnClickListener(this);

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.lighthouse_view_pullrecycler_empty, null));
        recyclerView.setIsShowNoMore(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting page and clearing no-more lets a newly chosen day start from its first
                // page, even after the previous day reached its end.
                page = 0;
                recyclerView.setNoMore(false);
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });

        adapter = new HistoryNewsAdapter(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NewsHistory>() {
            @Override
            public void onItemClick(View view, int position, NewsHistory data) {
                openHistory(data);
            }
        });

        showDate(new Date());
    }

    private void showDate(Date date) {
        currentDate = date;
        readTime = CalendarUtil.getDate(date);
        dateView.setText(readTime);
        // The count covers the whole day, not just the rows loaded so far.
        countView.setText("共" + NewsHistoryHelper.countHistoryByDate(readTime) + "条");
        recyclerView.refreshWithPull();
    }

    private void loadPage(boolean isRefresh) {
        List<NewsHistory> list = NewsHistoryHelper.getHistoryPage(page, readTime);
        if (isRefresh) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
        // A page shorter than 20 ends paging; otherwise page advances. For example, 45 records
        // load as 20, 20 and 5, and the third call sets no-more with page left at 2. Exactly 40
        // records need one extra load that returns nothing before no-more is set.
        if (list.size() < 20) {
            recyclerView.setNoMore(true);
        } else {
            page++;
        }
        recyclerView.setPullLoadMoreCompleted();
    }

    private void openHistory(NewsHistory history) {
        // Only a media_type of "1" opens the video player, passing the id as the "data" extra. Any
        // other value, including null, goes to the article screen by id.
        if ("1".equals(history.media_type)) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("data", history.id);
            startActivity(intent);
        } else {
            NewsNavigator.openNewsById(this, history.id);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_prev_day) {
            showDate(CalendarUtil.addDays(currentDate, -1));
        } else if (v.getId() == R.id.tv_next_day) {
            //不能超过今天
            if (readTime.compareTo(CalendarUtil.getDate()) < 0) {
                showDate(CalendarUtil.addDays(currentDate, 1));
            }
        }
    }
}
