/*
 * Binds each browsing-history record to one row of a recycler list, showing only the record's
 * title text in the history item layout.
 */
package com.pelvolin.lighthouse.master.amodule.personal.history.a;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class HistoryNewsAdapter extends BaseRecyclerAdapter<NewsHistory> {
    private boolean fragment;

    public HistoryNewsAdapter(boolean fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_history_news;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int type, NewsHistory newsBean) {
        bindHistoryItem(holder, position, type, newsBean);
    }

    /**
     * Called from setUpData for every bound row; only the title view is filled, so any other views
     * in the layout keep whatever the layout gives them.
     */
    public void bindHistoryItem(CommonHolder holder, int position, int type, NewsHistory newsBean) {
        TextView tv_title = (TextView) getView(holder, R.id.tv_title);
        tv_title.setText(newsBean.title);
    }
}
