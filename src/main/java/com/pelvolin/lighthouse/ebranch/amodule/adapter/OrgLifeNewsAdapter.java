/*
 * Binds meeting list rows: the meeting name in one view, and the start time followed by the
 * address in the other.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 组织生活（会议）列表：会议名称，时间和地点
 */
public class OrgLifeNewsAdapter extends BaseRecyclerAdapter<OrgLifeNewsListReply.OrgLifeNewsBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        // Reuses the announcement row layout, so only its name and time views are filled.
        return R.layout.lighthouse_recycler_item_ebranch_announcement;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, OrgLifeNewsListReply.OrgLifeNewsBean data) {
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvTime = getView(holder, R.id.tv_time);
        tvName.setText(data.meetingName);
        String time = data.startTime == null ? "" : data.startTime;
        // For example, start 09:00 with address X gives "09:00  X". An empty address shows only
        // the time, and a null start becomes empty.
        tvTime.setText(TextUtils.isEmpty(data.meetingAddress) ? time : time + "  " + data.meetingAddress);
    }
}
