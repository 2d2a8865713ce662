/*
 * Binds notice rows from NoticeListReply.ListBean, showing each announcement title and its publish
 * time formatted through CalendarUtil.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NoticeAdapter extends BaseRecyclerAdapter {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_ebranch_announcement;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, Object obj) {
        bindNotice(holder, position, viewType, (NoticeListReply.ListBean) obj);
    }

    public void bindNotice(CommonHolder holder, int position, int viewType, NoticeListReply.ListBean bean) {
        TextView tvName = (TextView) getView(holder, R.id.tv_name);
        TextView tvTime = (TextView) getView(holder, R.id.tv_time);
        tvName.setText(bean.announcementTitle);
        // The pattern stops at minutes, so two notices published within the same minute show the
        // same time.
        tvTime.setText(CalendarUtil.getDateTime(bean.publishTime,"yyyy-MM-dd HH:mm"));
    }
}
