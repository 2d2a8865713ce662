/*
 * Binds policy and regulation news items into list rows that show only the title, with row
 * backgrounds alternating by position.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.a;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 政策法规 列表适配器
 */
public class ZcfgkNewsAdapter extends BaseRecyclerAdapter<NewsBean> {

    public ZcfgkNewsAdapter() {
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_zcfgk_news;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int type, NewsBean o) {
        bindChannelNews(holder, position, type, o);
    }

    public void bindChannelNews(CommonHolder holder, int position, int type, NewsBean o) {
        final TextView tv_name = (TextView) getView(holder, R.id.tv_name);
        // Even positions (0, 2, 4…) use background _1 and odd positions use _2, so adjacent rows
        // always differ.
        if (position % 2 == 0) {
            tv_name.setBackgroundResource(R.drawable.lighthouse_bg_zcfgk_item_news_1);
        } else {
            tv_name.setBackgroundResource(R.drawable.lighthouse_bg_zcfgk_item_news_2);
        }
        tv_name.setText(o.title);
    }
}
