/*
 * Shows class announcements, each row holding the announcement name and its publish time formatted
 * as a date by CalendarUtil. setUpData casts each list item to the announcement bean and passes it
 * to bindItem, which fills only the two text views.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassAnnouncementAdapter extends BaseRecyclerAdapter {
    private boolean isEnabled;

    @Override public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (ClassAnncounceListReply.DataBean) data);
    }

    /**
     * The flag given here is kept in isEnabled for the adapter's lifetime.
     */
    public ClassAnnouncementAdapter(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_class_announcement;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final ClassAnncounceListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        tvTitle.setText(bean.announceName);
        tvTime.setText(CalendarUtil.getDate(bean.publishTime));

    }
}
