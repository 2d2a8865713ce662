/*
 * Shows the branch's meetings one month at a time. month holds the first day of the displayed
 * month, the prev and next buttons shift it, and showMonth relabels the header and triggers a
 * refresh. The refresh calls loadMonth, which cancels any earlier request before asking BranchApi
 * for that month. The whole month arrives in one reply, so load-more is disabled. Tapping a row
 * opens OrgDetailActivity with the meeting id.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingCalendarReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.Calendar;

import okhttp3.Response;

/**
 * 组织活动日历：按月列出支部的会议，可前后翻月，点击进入会议详情
 */
public class OrgActivitiesCalendarActivity extends ToolbarActivity implements View.OnClickListener {
    private TextView       tvMonth;
    private ZRecyclerView  recyclerView;
    private MeetingAdapter adapter;
    /**
     * Starts at the current date. onCreate pins it to day 1 before the first load.
     */
    private Calendar       month      = Calendar.getInstance();
    private String[]       requestIds = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_ebranch_calendar);
        setTitle("活动日历");
        tvMonth = findViewById(R.id.tv_month);
        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        findViewById(R.id.tv_prev).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        // Day 1 keeps month steps exact. From the 31st, Calendar.add clamps to a shorter month's
        // last day, and the lower day then sticks: 31 becomes 28 in February and stays 28 in
        // March.
        month.set(Calendar.DAY_OF_MONTH, 1);
        recyclerView.setEmptyView(this, R.layout.lighthouse_view_pullrecycler_empty);
        recyclerView.setIsShowNoMore(false);
        adapter = new MeetingAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MeetingCalendarReply.ListBean>() {
            @Override
            public void onItemClick(View view, int position, MeetingCalendarReply.ListBean data) {
                ActivityUtil.startActivity(OrgActivitiesCalendarActivity.this, OrgDetailActivity.class, "id", data.meetingId);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadMonth();
            }

            @Override
            public void onLoadMore() {
                //一次返回整月的会议
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        // Marked no-more at once, so a load-more never starts a request.
        recyclerView.setNoMore(true);
        showMonth();
    }

    private void showMonth() {
        // Shows only the year and month, matching the month that loadMonth will request.
        tvMonth.setText(CalendarUtil.getDateTime(month.getTime(), "yyyy年MM月"));
        recyclerView.refreshWithPull();
    }

    private void loadMonth() {
        // Cancels the previous request first, so a late reply for a month no longer shown does not
        // replace the list.
        ZHttp.cancelRequest(requestIds);
        requestIds[0] = BranchApi.getMeetingCalendar(month.getTime(), new ZResponse<MeetingCalendarReply>(MeetingCalendarReply.class) {
            @Override
            public void onSuccess(Response response, MeetingCalendarReply reply) {
                adapter.setDatas(reply.list);
            }

            @Override
            public void onError(int code, String msg) {
                if (code != 204) {
                    super.onError(code, msg);
                }
                // Errors and 204 alike clear the list, so the empty view shows instead of the
                // previous month's meetings. Only codes other than 204 go to the default error
                // handling.
                adapter.setDatas(null);
            }

            @Override
            public void onFinished() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_prev) {
            month.add(Calendar.MONTH, -1);
            showMonth();
        } else if (v.getId() == R.id.tv_next) {
            month.add(Calendar.MONTH, 1);
            showMonth();
        }
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    static class MeetingAdapter extends BaseRecyclerAdapter<MeetingCalendarReply.ListBean> {
        @Override
        public int getItemLayoutId(int viewType) {
            // Reuses the announcement row layout: the meeting name goes in tv_name and the start
            // time in tv_time.
            return R.layout.lighthouse_recycler_item_ebranch_announcement;
        }

        @Override
        public void setUpData(CommonHolder holder, int position, int viewType, MeetingCalendarReply.ListBean data) {
            TextView tvName = getView(holder, R.id.tv_name);
            TextView tvTime = getView(holder, R.id.tv_time);
            tvName.setText(data.meetingName);
            tvTime.setText(data.startTime);
        }
    }
}
