/*
 * Shows a class score ranking in which each row has the rank, the nickname and the hours, with the
 * rank and the hours padded by two tabs on each side. The first three adapter positions get medal
 * icons, and later rows hide the icon. Medals follow the list position, not bean.rank, so the list
 * must arrive already sorted.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassScoreRankAdapter extends BaseRecyclerAdapter {
    private boolean isEnabled;

    @Override public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (ClassScoreRankReply.ListBean) data);
    }

    public ClassScoreRankAdapter(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_class_score_rank;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final ClassScoreRankReply.ListBean bean) {
        TextView tvRank = getView(holder, R.id.tv_rank);
        ImageView ivHeader = getView(holder, R.id.iv_headerIcon);
        ImageView ivRank = getView(holder, R.id.iv_rank);
        TextView tvName = getView(holder, R.id.tv_name);
        TextView tvHour = getView(holder, R.id.tv_time);

        // A null rank, name or hour skips setText and leaves the text the recycled view had
        // before.
        if (bean.rank != null) {
            tvRank.setText("\t\t" + bean.rank + "\t\t");
        }
        if (bean.nickName != null) {
            tvName.setText(bean.nickName);
        }
        if (bean.hour != null) {
            tvHour.setText("\t\t" + bean.hour + "\t\t");
        }
        // Positions 0, 1 and 2 map to drawables 01, 02 and 03; for example, the item at index 4
        // gets no medal whatever its rank text says.
        if (indexInAdapter == 0) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.lighthouse_icon_rank_01);
        }
        else if (indexInAdapter == 1) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.lighthouse_icon_rank_02);
        }
        else if (indexInAdapter == 2) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.lighthouse_icon_rank_03);
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows without a medal keep the
            // same spacing as medal rows.
            ivRank.setVisibility(View.INVISIBLE);
        }
    }

}
