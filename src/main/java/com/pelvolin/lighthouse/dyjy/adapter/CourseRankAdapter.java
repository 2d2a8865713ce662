/*
 * Lists course titles in ranked order: the number shown comes from the row's position, and row
 * backgrounds alternate between a transparent and a gray shape.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CourseRankAdapter extends BaseRecyclerAdapter<CourseRankReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_course_rank;
    }

    @Override
    public void setUpData(CommonHolder viewHolder, int position, int viewType, CourseRankReply.DataBean data) {
        bindCourseRankItem(viewHolder, position, viewType, data);
    }

    public void bindCourseRankItem(CommonHolder holder, int position, int viewType, final CourseRankReply.DataBean bean) {
        LinearLayout ll_item = getView(holder, R.id.ll_item);
        TextView tv_sign = getView(holder, R.id.tv_sign);
        TextView tv_item = getView(holder, R.id.tv_item);

        tv_item.setText(bean.courseTitle);
        // The shown number is position + 1, so the list order alone defines the rank: position 0
        // shows "1".
        tv_sign.setText((position + 1) + "");
        
        // Even positions (0, 2, 4…) use the transparent shape and odd ones the gray shape, giving
        // striped rows.
        if(position%2 == 0){
            ll_item.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_tranparent_item_shape);
        }else{
            ll_item.setBackgroundResource(R.drawable.lighthouse_dyjy_curriculum_rank_gray_item_shape);
        }
    }
}
