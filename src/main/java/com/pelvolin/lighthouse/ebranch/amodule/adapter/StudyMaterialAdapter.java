/*
 * Binds each study-material list entry into one row showing its title and creation time, using
 * BaseRecyclerAdapter's layout and view-binding hooks.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.StudyMaterialListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 学习资料（文章）列表：标题和发布时间
 */
public class StudyMaterialAdapter extends BaseRecyclerAdapter<StudyMaterialListReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        // Reuses the announcement row layout, so that layout must contain the tv_name and tv_time
        // views that setUpData looks up.
        return R.layout.lighthouse_recycler_item_ebranch_announcement;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, StudyMaterialListReply.DataBean data) {
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvTime = getView(holder, R.id.tv_time);
        tvName.setText(data.studyMaterialTitle);
        tvTime.setText(data.createTime);
    }
}
