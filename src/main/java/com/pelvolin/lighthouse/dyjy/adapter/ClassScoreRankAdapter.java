/*
 * Binds score-rank entries to rows showing the rank, nickname and hours, with medal icons on the
 * first three rows. The medal is chosen by list position, not by the bean's rank value, so the
 * list must already be sorted. Each text field is set only when its value is non-null.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassScoreRankAdapter extends BaseRecyclerAdapter<ClassScoreRankReply.ListBean> {

    public ClassScoreRankAdapter(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_class_score_rank;
    }

    @Override
    public void setUpData(CommonHolder viewHolder, int position, int viewType, ClassScoreRankReply.ListBean data) {
        bindScoreRankItem(viewHolder, position, viewType, data);
    }

    public void bindScoreRankItem(CommonHolder holder, int position, int viewType, final ClassScoreRankReply.ListBean bean) {
        TextView tv_rank = getView(holder, R.id.tv_rank);
        ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);
        ImageView iv_rank = getView(holder, R.id.iv_rank);
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView tv_time = getView(holder, R.id.tv_time);

        if(bean.rank != null){
            // Rank and hours are padded with two tab characters on each side, e.g. rank 7 becomes
            // two tabs, "7", two tabs.
            tv_rank.setText("\t\t" + bean.rank + "\t\t");
        }
        if(bean.nickName != null){
            tv_name.setText(bean.nickName);
        }
        if(bean.hour != null){
            tv_time.setText("\t\t" + bean.hour + "\t\t");
        }
        
        // Positions 0, 1 and 2 get the rank_01, rank_02 and rank_03 icons; every other row uses
        // INVISIBLE, which keeps the icon's space in the layout and hides a medal left by a
        // recycled row.
        if(position == 0){
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.drawable.lighthouse_icon_rank_01);
        }else if(position == 1){
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.drawable.lighthouse_icon_rank_02);
        }else if(position == 2){
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.drawable.lighthouse_icon_rank_03);
        }else{
            iv_rank.setVisibility(View.INVISIBLE);
        }

    }
}
