/*
 * Binds each class announcement to a row that shows its name and its publish date, formatted
 * through CalendarUtil.getDate, using one fixed item layout.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassAnnouncementAdapter extends BaseRecyclerAdapter<ClassAnncounceListReply.DataBean> {
    public ClassAnnouncementAdapter(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_class_announcement;
    }

    @Override
    public void setUpData(CommonHolder viewHolder, int position, int viewType, ClassAnncounceListReply.DataBean data) {
        bindAnnouncementItem(viewHolder, position, viewType, data);
    }

    /**
     * Only announceName and publishTime are read, and no click listener is attached to the row
     * here.
     */
    public void bindAnnouncementItem(CommonHolder holder, int position, int viewType, final ClassAnncounceListReply.DataBean data) {
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        tv_title.setText(data.announceName);
        tv_time.setText(CalendarUtil.getDate(data.publishTime));
    }
}
