/*
 * Lists completed class courses with a compulsory label, the title, the completion date, the hours
 * gained, the score and a play button. The button opens the course video through
 * CourseVideoLauncher, using the Activity given to the constructor. Most fields are set only when
 * their bean value is non-null. A click starts the video only if the record has courseHours.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.courseplay.CourseVideoLauncher;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassStudyRecordAdapter extends BaseRecyclerAdapter {
    private Activity activity;

    @Override
    public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (ClassStudyRecordListReply.DataBean) data);
    }

    /**
     * The Activity is kept so that the play click can launch the video screen from it.
     */
    public ClassStudyRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_class_learn_record;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final ClassStudyRecordListReply.DataBean bean) {
        TextView tvCompulsory = getView(holder, R.id.tv_compulsory_flag);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvHour = getView(holder, R.id.tv_hour);
        TextView tvScore = getView(holder, R.id.tv_score);
        TextView tvPlay = getView(holder, R.id.tv_play);

        // A null flag leaves the label as it was last bound; "1" means compulsory and any other
        // value means elective.
        if (bean.compulsoryFlag != null) {
            if ("1".equals(bean.compulsoryFlag)) {
                tvCompulsory.setText("必修");
            }
            else {
                tvCompulsory.setText("选修");
            }
        }

        if (bean.courseName != null) {
            // The title is prefixed with five tabs, and requestLayout asks for a new measure pass
            // after the text changes.
            tvTitle.setText("\t\t\t\t\t" + bean.courseName);
            tvTitle.requestLayout();
        }

        // endTime is parsed and formatted as month and day only, each with its Chinese unit
        // character, then shown after the completion-date prefix.
        String formatTime = CalendarUtil.getDateTime(CalendarUtil.getCalendar(bean.endTime).getTime(), "MM月dd日");
        if (bean != null) {
            tvTime.setText("完成日期 " + formatTime);
        }

        if (bean.courseHours != null) {
            tvHour.setText("所得学时 " + bean.courseHours);
        }
        if (bean.score != null) {
            tvScore.setText("成绩 " + bean.score);
        }

        // A new listener is set on every bind and replaces the one from the row's previous bean,
        // so a click always uses the current bean.
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record whose courseHours is null does nothing when clicked.
                if (bean.courseHours != null) {
                    CourseVideoLauncher.openCourseVideo(activity, "学习记录", bean.courseId);
                }
            }
        });

    }

}
