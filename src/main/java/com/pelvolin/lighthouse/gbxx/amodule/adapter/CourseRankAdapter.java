/*
 * Shows a numbered course ranking in which each row has its 1-based position and the course title,
 * on alternating transparent and gray backgrounds. Both the number and the striping come from the
 * adapter position, not from any field of the bean.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CourseRankAdapter extends BaseRecyclerAdapter {
    @Override
    public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (CourseRankReply.DataBean) data);
    }

    @Override
    public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_course_rank;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final CourseRankReply.DataBean bean) {

        LinearLayout ll = getView(holder, R.id.ll_item);
        TextView tvSign = getView(holder, R.id.tv_sign);
        TextView tvItem = getView(holder, R.id.tv_item);

        tvItem.setText(bean.courseTitle);
        // Index 0 shows 1 and index 9 shows 10; appending "" makes the number text, so setText
        // does not treat it as a resource id.
        tvSign.setText((indexInAdapter + 1) + "");
        // Even indexes (0, 2, 4 and so on) use the transparent shape and odd ones use the gray
        // shape. Setting the shape in both branches resets recycled rows.
        if (indexInAdapter % 2 == 0) {        //偶数行
            ll.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_tranparent_item_shape);
        }
        else {        //奇数行
            ll.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_gray_item_shape);
        }
    }

}
