/*
 * Binds exam rows with start and end dates, title, length in minutes, single- and multiple-choice
 * counts, and a status badge. When examFlag is "2", a score chart with the pass mark is shown. If
 * attempts remain and the end day has not passed, tapping the chart asks the fragment to open the
 * exam again. For other flags, the badge shows in progress, expired or not started, depending on
 * where the current time falls between midnight of the start day and 23:59:59 of the end day.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.dyjy.fragment.ExamListFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 考试列表的 Adapter
 */
public class ExamListAdapter extends BaseRecyclerAdapter {
    /**
     * Receives retake taps through openExamDetail; only the score branch uses it.
     */
    private ExamListFragment listener;

    public ExamListAdapter(ExamListFragment listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_exam;
    }


    /**
     * 设置考试列表中一项数据
     */
    public void bindExam(CommonHolder holder, int position, final int viewType, final ExamListReply.DataBean data) {
        ExamCircleChart chart_show = getView(holder, R.id.chart_show);
        RelativeLayout rl_chart_show = getView(holder, R.id.rl_chart_show);
        TextView tv_exam_again = getView(holder, R.id.tv_exam_again);
        TextView chart_other = getView(holder, R.id.chart_other);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_hour = getView(holder, R.id.tv_hour);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_total_time = getView(holder, R.id.tv_total_time);
        TextView tv_single_num = getView(holder, R.id.tv_single_num);
        TextView tv_multi_num = getView(holder, R.id.tv_multi_num);

        tv_time.setText(String.format("开始时间 %s", CalendarUtil.getDate(data.startTime)));
        tv_hour.setText(String.format("结束时间 %s", CalendarUtil.getDate(data.endTime)));
        tv_title.setText(data.unifiedName);
        tv_total_time.setText(String.format("%s分钟", data.examLength));
        tv_single_num.setText(String.valueOf(data.radioCount));
        tv_multi_num.setText(String.valueOf(data.checkboxCount));

        //计算当前时间是该考试的状态
        long currentTimeMillis = System.currentTimeMillis();
        // The exam window covers whole days: it opens at 00:00:00 of the start date and closes at
        // 23:59:59 of the end date, so at 23:00 on the end date the exam still counts as open.
        long startTimeLong = CalendarUtil.getCalendarWithTime(data.startTime, 0, 0, 0).getTimeInMillis();
        long endTimeLong = CalendarUtil.getCalendarWithTime(data.endTime, 23, 59, 59).getTimeInMillis();
        if ("2".equals(data.examFlag)) { //examFlag 为 2 时  显示成绩
            chart_other.setVisibility(View.GONE);
            rl_chart_show.setVisibility(View.VISIBLE);

            chart_show.setProgress(data.userScore);//考试成绩
            chart_show.setPassScore(data.passScore);//及格分数
            // For example, examNum 3 and examNo 1 leave 2, shown as "剩余2次"; zero or less hides the
            // retake label and tap.
            int remainingNum = data.examNum - data.examNo;//剩余考试次数
            if (remainingNum > 0 && currentTimeMillis < endTimeLong) { //剩余次数>0 和 未过考试结束时间  显示 "再考"
                tv_exam_again.setVisibility(View.VISIBLE);
                tv_exam_again.setText(String.format("剩余%d次", remainingNum));
                //再考一次
                rl_chart_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openExamDetail(data, 1);
                    }
                });
            } else {
                //不需要显示再考
                tv_exam_again.setVisibility(View.GONE);
                // The listener has to be cleared because holders are reused; otherwise a recycled
                // row could still open a retake for another exam.
                rl_chart_show.setOnClickListener(null);
            }

        } else {  //显示进行中、已过期、未开始
            if (currentTimeMillis >= startTimeLong && currentTimeMillis < endTimeLong) { //正在进行中
                rl_chart_show.setVisibility(View.GONE);
                chart_other.setVisibility(View.VISIBLE);
                // The single-argument setTextAppearance exists only from API 23, so older devices
                // use the overload that takes a Context.
                if (Build.VERSION.SDK_INT < 23) {
                    chart_other.setTextAppearance(holder.itemView.getContext(), R.style.LightHouse_TextStyle_White_Normal);
                } else {
                    chart_other.setTextAppearance(R.style.LightHouse_TextStyle_White_Normal);
                }
                // An examFlag of "1" shows "考试中"; any other flag shows the two-line generic
                // in-progress text.
                chart_other.setText("1".equals(data.examFlag) ? "考试中" : "正在\n进行");
                chart_other.setBackgroundResource(R.drawable.lighthouse_dyjy_exam_red_shape);
            } else if (currentTimeMillis >= endTimeLong) { //已经过了考试时间  过期  不能考试了
                rl_chart_show.setVisibility(View.GONE);
                chart_other.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT < 23) {
                    chart_other.setTextAppearance(holder.itemView.getContext(), R.style.LightHouse_TextStyle_BlackLight_Normal);
                } else {
                    chart_other.setTextAppearance(R.style.LightHouse_TextStyle_BlackLight_Normal);
                }
                chart_other.setText("已过期");
                chart_other.setBackgroundResource(R.drawable.lighthouse_dyjy_exam_gray_shape);
            } else {
                //未开始
                chart_other.setVisibility(View.VISIBLE);
                // Only the case where the current time is before midnight of the start day reaches
                // this branch.
                rl_chart_show.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 23) {
                    chart_other.setTextAppearance(holder.itemView.getContext(), R.style.LightHouse_TextStyle_White_Normal);
                } else {
                    chart_other.setTextAppearance(R.style.LightHouse_TextStyle_White_Normal);
                }
                chart_other.setText("未开始");
                chart_other.setBackgroundResource(R.drawable.lighthouse_dyjy_exam_green_shape);
            }
        }
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, Object data) {
        // Every data item must be an ExamListReply.DataBean, or this cast throws.
        bindExam(holder, position, itemViewType, (ExamListReply.DataBean) data);
    }
}
