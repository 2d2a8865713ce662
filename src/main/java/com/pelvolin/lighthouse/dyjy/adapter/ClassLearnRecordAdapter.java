/*
 * Binds class study records: a compulsory/elective tag, course title, completion date, earned
 * hours, score and a play button. The Activity from the constructor is kept so the play button can
 * open the course through CoursePlayLauncher under the title "学习记录". Most fields are written only
 * when their bean value is non-null.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.util.CoursePlayLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassLearnRecordAdapter extends BaseRecyclerAdapter<ClassStudyRecordListReply.DataBean> {
    public ClassLearnRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_class_learn_record;
    }

    @Override
    public void setUpData(CommonHolder viewHolder, int position, int viewType, ClassStudyRecordListReply.DataBean data) {
        bindLearnRecordItem(viewHolder, position, viewType, data);
    }

    public void bindLearnRecordItem(CommonHolder holder, int position, int viewType, final ClassStudyRecordListReply.DataBean bean) {
        TextView tv_compulsory_flag = getView(holder, R.id.tv_compulsory_flag);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_hour = getView(holder, R.id.tv_hour);
        TextView tv_score = getView(holder, R.id.tv_score);
        TextView tv_play = getView(holder, R.id.tv_play);

        // When compulsoryFlag is null the tag view is left untouched and keeps any text from a
        // recycled row; "1" gives 必修, any other non-null value 选修.
        if(bean.compulsoryFlag != null){
            if ("1".equals(bean.compulsoryFlag)) {
                tv_compulsory_flag.setText("必修");
            } else {
                tv_compulsory_flag.setText("选修");
            }
        }
        if(bean.courseName != null){
            // Five tab characters lead the course name, so the title's first line starts indented
            // while wrapped lines begin at the left edge.
            tv_title.setText("\t\t\t\t\t" + bean.courseName);
            tv_title.requestLayout();
        }

        // The completion date keeps only month and day, two digits each, and is shown after "完成日期
        // ".
        String date = CalendarUtil.getDateTime(CalendarUtil.getCalendar(bean.endTime).getTime(), "MM月dd日");
        if(bean != null){
            tv_time.setText("完成日期 " + date);
        }
        if(bean.courseHours != null){
            // Hours and score are shown behind fixed labels, e.g. a courseHours of "2" reads "所得学时
            // 2".
            tv_hour.setText("所得学时 " + bean.courseHours);
        }
        if(bean.score != null){
            tv_score.setText("成绩 " + bean.score);
        }

        // A new listener replaces the old one on every bind; a tap opens the course by courseId
        // only when courseHours is non-null, otherwise it does nothing.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.courseHours != null){
                    CoursePlayLauncher.openCourse(activity, "学习记录", bean.courseId);
                }

            }
        });
    }
}
