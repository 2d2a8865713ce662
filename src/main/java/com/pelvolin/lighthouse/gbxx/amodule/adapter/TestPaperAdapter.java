/*
 * Shows exam questions, one row per SubjectBean, using a single-choice or multiple-choice layout
 * chosen from examType. Each row's options are rebuilt as child views on every bind. An option is
 * styled as selected when its name appears in the question's optionIds string, a comma-joined list
 * of chosen names. When selectType is 1, tapping an option writes the new selection straight into
 * the SubjectBean and redraws the list, so the beans themselves hold the answers.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply.OptionsBean;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply.SubjectBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 考试试卷Adapter，用以显示题目列表
 */
public class TestPaperAdapter extends BaseRecyclerAdapter {
    private int selectType = -1;    //答案状态，为1时可以选择，否则不可以选择

    public TestPaperAdapter(int selectType) {
        this.selectType = selectType;
    }

    @Override
    public int getItemViewType(int position) {
        // Using examType directly as the view type keeps the two kinds of rows in separate
        // recycling pools and feeds the layout choice below.
        return ((ExamDetailReply.SubjectBean) getItem(position)).examType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 1) {
            // 1：单选；其他：多选
            return R.layout.lighthouse_view_dyjy_single_choice_layout;
        }
        else {
            return R.layout.lighthouse_view_dyjy_multiple_choice_layout;
        }
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, Object obj) {
        SubjectBean bean = (SubjectBean) obj;
        bindQuestion(holder, position, viewType, bean);
    }

    public void bindQuestion(CommonHolder holder, int position, int type, SubjectBean bean) {
        TextView tvExamination = (TextView) getView(holder, R.id.tv_question);
        TextView tvNumber = (TextView) getView(holder, R.id.tv_num);
        LinearLayout lnOption = (LinearLayout) getView(holder, R.id.ll_layout);

        tvExamination.setText("\t\t\t\t\t\t\t" + bean.examinationTitle);
        // Numbering follows adapter position, so position 0 shows question 1.
        tvNumber.setText((position + 1) + ".");
        // Clearing first is required because recycled rows still hold the previous question's
        // option views; without it options would pile up.
        lnOption.removeAllViews();

        final SubjectBean subjectBean = bean;
        final List<OptionsBean> list = subjectBean.options;
        for (int i = 0; i < list.size(); i++) {
            View rootView = View.inflate(holder.viewParent.getContext(), R.layout.lighthouse_view_dyjy_test_paper_item, null);

            TextView tvOptionSign = (TextView) rootView.findViewById(R.id.tv_option_sign);
            TextView tvOption = (TextView) rootView.findViewById(R.id.tv_option);

            final int optionIndex = i;
            // optionName is the key stored in optionIds, while optionContent is only displayed.
            final String optionName = subjectBean.options.get(optionIndex).optionName;
            tvOptionSign.setText(optionName);
            tvOption.setText(list.get(optionIndex).optionContent);
            setOptionStyle(bean.optionIds, list.get(optionIndex).optionName, tvOptionSign, tvOption);
            lnOption.addView(rootView);

            // With selectType other than 1 the listener is null, which makes the options
            // read-only.
            rootView.setOnClickListener(selectType != 1 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type is the view type passed to bind, which is examType, so 1 means single
                    // choice. Here the tapped option's name replaces optionIds entirely; for
                    // example, tapping "B" makes "B" the whole answer.
                    if (type == 1) {    //单选按钮
                        for (int j = 0; j < subjectBean.options.size(); j++) {
                            if (optionIndex == j) {
                                subjectBean.optionIds = optionName;
                            }
                        }
                    }
                    else {  //多选
                        // Multiple choice toggles: tapping a chosen option removes it from the
                        // comma list and tapping another appends it, so "A,C" plus "B" gives
                        // "A,C,B".
                        if (isOptionSelected(subjectBean.optionIds, optionName)) {
                            subjectBean.optionIds = removeOption(subjectBean.optionIds, optionName);
                        }
                        else {
                            subjectBean.optionIds = addOption(subjectBean.optionIds, optionName);
                        }
                    }
                    // The whole list is redrawn so every option view is restyled from the updated
                    // optionIds.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOptionStyle(String selectedOptionSign, String optionSign, TextView textView1, TextView textView2) {
        // A null optionIds means nothing is chosen; the match is String.contains on the joined
        // string.
        if (selectedOptionSign != null && selectedOptionSign.contains(optionSign)) {
            textView1.setTextColor(Color.parseColor("#ffffff"));
            textView1.setBackgroundResource(R.drawable.lighthouse_dyjy_test_paper_red_option_shape);
            textView2.setTextColor(Color.parseColor("#e60000"));
        }
        else {
            textView1.setTextColor(Color.parseColor("#000000"));
            textView1.setBackgroundResource(R.drawable.lighthouse_dyjy_test_paper_gray_option_shape);
            textView2.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * 判断该选项是否被选择
     */
    private boolean isOptionSelected(String selectedIds, String id) {
        // Membership is decided by GbxxApi.isInCommaList on the comma-joined string.
        return GbxxApi.isInCommaList(selectedIds, id);
    }

    /**
     * 把多选选项移除
     */
    private String removeOption(String options, String option) {
        // Splitting on commas and rebuilding without the matching entry drops every copy of it.
        // For example, "A,B,C" minus "B" gives "A,C" once the trailing comma is cut; null or empty
        // input is returned unchanged.
        if (!TextUtils.isEmpty(options)) {
            String[] optionArr = options.split(",");
            StringBuilder builder = new StringBuilder();
            for (String str : optionArr) {
                if (str != null && !str.equals(option)) {
                    builder.append(str).append(",");
                }
            }
            // There is a trailing comma to cut only if at least one entry survives; removing the
            // last entry yields an empty string.
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            options = builder.toString();
        }
        return options;
    }

    /**
     * 把多选选项加入
     */
    private String addOption(String options, String option) {
        // A null or empty list becomes just the new option, avoiding a leading comma.
        if (options == null || options.length() <= 0) {
            return option;
        }
        else {
            return options + "," + option;
        }
    }

}
