/*
 * Binds time-ranking rows that show a rank number taken from the list position, the nickname and
 * the formatted hours, with backgrounds alternating between two shapes so rows are easier to tell
 * apart.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.StringFormatUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 时长排行的 Adapter
 */
public class TimeRankAdapter extends BaseRecyclerAdapter {


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_time_rank;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, Object data) {
        bindRank(holder, position, itemViewType, (TimeRankReply.DataBean) data);
    }


    /**
     * 设置时长排名的某一项
     */
    public void bindRank(CommonHolder holder, int position, int viewType, TimeRankReply.DataBean data) {
        ViewGroup ll_item = getView(holder, R.id.ll_item);
        TextView tv_sign = getView(holder, R.id.tv_sign);
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView tv_hour = getView(holder, R.id.tv_hour);

        tv_name.setText(data.nickName);

        //设置值
        tv_hour.setText(StringFormatUtil.formatFloat(data.hours));

        // The rank comes only from the list position, so the data must already be in ranking
        // order; the first item shows "1".
        tv_sign.setText(position + 1 + "");

        //间隔两种颜色显示
        if (position % 2 == 0) {
            ll_item.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_tranparent_item_shape);
        } else {
            ll_item.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
