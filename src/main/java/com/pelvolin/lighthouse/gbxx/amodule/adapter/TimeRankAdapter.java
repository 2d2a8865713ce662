/*
 * Lists people ranked by study hours from TimeRankReply.DataBean, showing rank, nickname and hours
 * formatted by StringFormatUtil, with alternating row backgrounds.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.StringFormatUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply.DataBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class TimeRankAdapter extends BaseRecyclerAdapter {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_time_rank;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, Object obj) {
        bindTimeRank(holder, position, viewType, (DataBean) obj);
    }

    public void bindTimeRank(CommonHolder holder, int position, int viewType, DataBean bean) {
        ViewGroup llItem = (ViewGroup) getView(holder, R.id.ll_item);
        TextView tvTitle = (TextView) getView(holder, R.id.tv_sign);
        TextView tvName = (TextView) getView(holder, R.id.tv_name);
        TextView tvHour = (TextView) getView(holder, R.id.tv_hour);

        tvName.setText(bean.nickName);
        tvHour.setText(StringFormatUtil.formatFloat(bean.hours));
        // The rank shown is position plus one, so the order comes from the data as supplied;
        // nothing is sorted here.
        tvTitle.setText("" + (position + 1));

        // Even positions (ranks 1, 3, 5) get the transparent background and odd positions the gray
        // one, giving alternating stripes.
        if (position % 2 == 0) {
            llItem.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_tranparent_item_shape);
        }
        else {
            llItem.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
