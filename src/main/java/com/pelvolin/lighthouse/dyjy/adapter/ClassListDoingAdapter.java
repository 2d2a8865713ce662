/*
 * Binds in-progress class entries: class name, publish date, total, finished and studying course
 * counts, and the member count. Count fields are set as text exactly as received when non-null. An
 * openFlag of "1" shows "全部" in place of a number. Otherwise a non-empty classUserNum is shown
 * large at 21dp with a 14dp "人" after it, and a null or empty value clears the view.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassListDoingAdapter extends BaseRecyclerAdapter<ClassListReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_class_list_doing;
    }

    @Override
    public void setUpData(CommonHolder viewHolder, int position, int viewType, ClassListReply.DataBean data) {
        bindClassListItem(viewHolder, position, viewType, data);
    }

    public void bindClassListItem(CommonHolder holder, int position, int viewType, final ClassListReply.DataBean bean) {
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_total_subject = getView(holder, R.id.tv_total_subject);
        TextView tv_done_subject = getView(holder, R.id.tv_done_subject);
        TextView tv_doing_subject = getView(holder, R.id.tv_doing_subject);
        TextView tv_people_num = getView(holder, R.id.tv_people_num);

        // A null className leaves the title view as it was, including text from a recycled row.
        if(bean.className != null){
            tv_title.setText(bean.className);
        }

        tv_time.setText(CalendarUtil.getDate(bean.publishTime));

        if(bean.totalCourseCount != null){
            // Each count is set only when non-null; a null leaves the previous text in place.
            tv_total_subject.setText(bean.totalCourseCount);
        }
        if(bean.finishedCourseCount != null){
            tv_done_subject.setText(bean.finishedCourseCount);
        }
        if(bean.studyingCourseCount != null){
            tv_doing_subject.setText(bean.studyingCourseCount);
        }
        if("1".equals(bean.openFlag)){
            tv_people_num.setText("全部");
        }else{
            // TextUtils.isEmpty is true for both null and "", so either one reaches the branch
            // that clears the view.
            if(!TextUtils.isEmpty(bean.classUserNum)){
                tv_people_num.setText(new SpannableStringBuilderUtil().appendTextSize(bean.classUserNum, DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                        .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14)).build());
            }else{
                // Setting null empties the view so a recycled row does not show another class's
                // member count.
                tv_people_num.setText(null);
            }
        }
	}
}
