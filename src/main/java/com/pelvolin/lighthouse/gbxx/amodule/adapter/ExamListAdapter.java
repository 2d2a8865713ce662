/*
 * Renders exam rows from ExamListReply.DataBean, showing dates, duration, question counts and a
 * status area. The status depends on examFlag and on the current time compared with a window built
 * from the start and end dates. Finished exams show a score chart; the others show a text badge
 * for in progress, expired or not started. A finished exam with attempts left inside the window
 * lets a tap on the chart call back into the owning ExamListFragment.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.gbxx.amodule.classes.ExamListFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply.DataBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ExamListAdapter extends BaseRecyclerAdapter {


    /**
     * Receives openExamDetail calls when a finished exam with remaining attempts is tapped.
     */
    private ExamListFragment listener;

    public ExamListAdapter(ExamListFragment listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_exam;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, Object obj) {
        bindExam(holder, position, viewType, (DataBean) obj);
    }


    public void bindExam(CommonHolder holder, int position, int viewType, final DataBean bean) {
        ExamCircleChart chartShow = (ExamCircleChart) getView(holder, R.id.chart_show);
        RelativeLayout rlChartShow = (RelativeLayout) getView(holder, R.id.rl_chart_show);
        TextView tvExamAgain = (TextView) getView(holder, R.id.tv_exam_again);
        TextView chartOther = (TextView) getView(holder, R.id.chart_other);
        TextView tvTime = (TextView) getView(holder, R.id.tv_time);
        TextView tvHour = (TextView) getView(holder, R.id.tv_hour);
        TextView tvTitle = (TextView) getView(holder, R.id.tv_title);
        TextView tvTotalTime = (TextView) getView(holder, R.id.tv_total_time);
        TextView tvSingleNum = (TextView) getView(holder, R.id.tv_single_num);
        TextView tvMultiNum = (TextView) getView(holder, R.id.tv_multi_num);

        tvTime.setText(String.format("开始时间 %s", CalendarUtil.getDate(bean.startTime)));
        tvHour.setText(String.format("结束时间 %s", CalendarUtil.getDate(bean.endTime)));
        tvTitle.setText(bean.unifiedName);
        // examLength is printed as-is, followed by the minutes suffix.
        tvTotalTime.setText(String.format("%s分钟", bean.examLength));
        tvSingleNum.setText(String.valueOf(bean.radioCount));
        tvMultiNum.setText(String.valueOf(bean.checkboxCount));

        long currentTime = System.currentTimeMillis();
        // Both bounds are rebuilt with time-of-day arguments 0,0,0 and 23,59,59, so the window
        // starts at the beginning of the start date and stays open through the whole end date.
        long startTime = CalendarUtil.getCalendarWithTime(bean.startTime, 0, 0, 0).getTimeInMillis();
        long endTime = CalendarUtil.getCalendarWithTime(bean.endTime, 23, 59, 59).getTimeInMillis();

        //2	完成
        if ("2".equals(bean.examFlag)) {
            // Each branch sets the visibility of both the chart and the text badge, because
            // recycled rows keep whatever state the previous exam left.
            chartOther.setVisibility(View.GONE);
            rlChartShow.setVisibility(View.VISIBLE);
            chartShow.setProgress(bean.userScore);
            chartShow.setPassScore(bean.passScore);

            // Attempts left are examNum minus examNo. For example, examNum 3 and examNo 1 give 2,
            // shown as the remaining count; 0 or less hides the retake text.
            int times = bean.examNum - bean.examNo;
            // A retake needs attempts left and a deadline not yet passed; a finished exam past its
            // end date shows only the score.
            if (times > 0 && currentTime < endTime) {
                tvExamAgain.setVisibility(View.VISIBLE);
                tvExamAgain.setText(String.format("剩余%d次", times));
                rlChartShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument 1 is what this retake path passes to openExamDetail.
                        listener.openExamDetail(bean, 1);
                    }
                });
            }
            else {
                tvExamAgain.setVisibility(View.GONE);
                // Clearing the listener matters with recycling; without it a row once bound as
                // retakeable would keep its old click handler.
                rlChartShow.setOnClickListener(null);
            }

        }
        else {
            //1	考试中
            if (currentTime >= startTime && currentTime < endTime) {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);

                // setTextAppearance(int) exists only from API 23 (M); older devices need the
                // overload that takes a Context.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //noinspection deprecation
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.LightHouse_TextStyle_White_Normal);
                }
                else {
                    chartOther.setTextAppearance(R.style.LightHouse_TextStyle_White_Normal);
                }

                // Inside the window, flag "1" shows one label and any other flag shows a two-line
                // label.
                chartOther.setText("1".equals(bean.examFlag) ? "考试中" : "正在\n进行");

                chartOther.setBackgroundResource(R.drawable.lighthouse_dyjy_exam_red_shape);
            }
            else if (currentTime >= endTime) {
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //noinspection deprecation
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.LightHouse_TextStyle_BlackLight_Normal);
                }
                else {
                    chartOther.setTextAppearance(R.style.LightHouse_TextStyle_BlackLight_Normal);
                }
                chartOther.setText("已过期");
                chartOther.setBackgroundResource(R.drawable.lighthouse_dyjy_exam_gray_shape);
            }
            else {
                // The remaining case is before the start-of-day bound, shown with a green
                // not-started badge.
                chartOther.setVisibility(View.VISIBLE);
                rlChartShow.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //noinspection deprecation
                    chartOther.setTextAppearance(holder.itemView.getContext(), R.style.LightHouse_TextStyle_White_Normal);
                }
                else {
                    chartOther.setTextAppearance(R.style.LightHouse_TextStyle_White_Normal);
                }
                chartOther.setText("未开始");
                chartOther.setBackgroundResource(R.drawable.lighthouse_dyjy_exam_green_shape);
            }
        }
    }
}
