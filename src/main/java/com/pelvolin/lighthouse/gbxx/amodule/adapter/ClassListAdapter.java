/*
 * Binds class summary rows: the name, the publish date, the total, finished and in-progress course
 * counts, and a people count. Each of the title and count fields is set only when its bean value
 * is non-null, so a null value leaves whatever the recycled view last showed. The people cell
 * shows a fixed label when openFlag is "1". Otherwise it shows the member count with a smaller
 * unit suffix, or nothing.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassListAdapter extends BaseRecyclerAdapter {
    @Override
    public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (ClassListReply.DataBean) data);
    }

    @Override
    public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_class_list_doing;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final ClassListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvTotalSubject = getView(holder, R.id.tv_total_subject);
        TextView tvDoneSubject = getView(holder, R.id.tv_done_subject);
        TextView tvDoingSubject = getView(holder, R.id.tv_doing_subject);
        TextView tvPeopleNum = getView(holder, R.id.tv_people_num);
        if (bean.className != null) {
            tvTitle.setText(bean.className);
        }
        String classTime = CalendarUtil.getDate(bean.publishTime);
        tvTime.setText(classTime);
        if (bean.totalCourseCount != null) {
            tvTotalSubject.setText(bean.totalCourseCount);
        }
        if (bean.finishedCourseCount != null) {
            tvDoneSubject.setText(bean.finishedCourseCount);
        }
        if (bean.studyingCourseCount != null) {
            tvDoingSubject.setText(bean.studyingCourseCount);
        }
        // Only openFlag equal to "1" shows the fixed label; null or any other value goes on to the
        // count.
        if ("1".equals(bean.openFlag)) {
            tvPeopleNum.setText("全部");
        }
        else {
            // isEmpty covers both null and "", and in that case the text is cleared explicitly so
            // a recycled row does not keep a previous class's count.
            if (!TextUtils.isEmpty(bean.classUserNum)) {
                // The number is drawn at 21dp and the unit character at 14dp, both converted to
                // pixels for the current display.
                CharSequence peopleNum = new SpannableStringBuilderUtil().appendTextSize(bean.classUserNum, DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                        .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14)).build();
                tvPeopleNum.setText(peopleNum);
            }
            else {
                tvPeopleNum.setText(null);
            }
        }
    }
}
