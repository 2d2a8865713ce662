/*
 * Renders one exam question per row, choosing a single-choice layout for examType 1 and a
 * multiple-choice layout for any other type. Each bind clears and re-inflates the option views,
 * and highlights an option when its name appears in the subject's optionIds string. Outside review
 * mode, tapping an option rewrites optionIds on the subject bean and then redraws the whole list,
 * so the beans themselves hold the answers. For single choice the tap replaces the answer; for
 * multiple choice it toggles the option in a comma-separated list. In review mode no listeners are
 * attached.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 题目试卷Adapter
 */
public class TestPaperAdapter extends BaseRecyclerAdapter {
    /**
     * Any value other than SELECT_MODE_REVIEW makes the options tappable.
     */
    private int selectMode;//选项的选择模式

    public static final int SELECT_MODE_REVIEW = 1;//查看模式，选项不可点击

    public TestPaperAdapter(int selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getItemViewType(int position) {
        ExamDetailReply.SubjectBean bean = (ExamDetailReply.SubjectBean) getItem(position);
        // The question's examType is used directly as the view type, so getItemLayoutId receives
        // the same value.
        return bean.examType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 1: {
                //单选
                return R.layout.lighthouse_view_dyjy_single_choice_layout;
            }
            default: {
                //多选
                return R.layout.lighthouse_view_dyjy_multiple_choice_layout;
            }
        }
    }

    /**
     * 绑定题目的选项
     */
    public void bindQuestion(final CommonHolder holder, int position, final int viewType, final ExamDetailReply.SubjectBean subject) {
        TextView tv_question = getView(holder, R.id.tv_question);
        TextView tv_num = getView(holder, R.id.tv_num);
        LinearLayout ll_layout = getView(holder, R.id.ll_layout);
        tv_question.setText("\t\t\t\t\t\t\t" + subject.examinationTitle);
        // Question numbers are 1-based: position 0 shows "1.".
        tv_num.setText((position + 1) + ".");
        //绑定选项，先清空然后在添加
        ll_layout.removeAllViews();

        List<ExamDetailReply.OptionsBean> options = subject.options;
        for (int i = 0; i < options.size(); i++) {
            View inflate = View.inflate(holder.viewParent.getContext(), R.layout.lighthouse_view_dyjy_test_paper_item, null);
            TextView tv_option_sign = (TextView) inflate.findViewById(R.id.tv_option_sign);
            TextView tv_option = (TextView) inflate.findViewById(R.id.tv_option);
            final String optionName = subject.options.get(i).optionName;//选项的值
            tv_option_sign.setText(optionName);
            tv_option.setText(options.get(i).optionContent);

            //根据选项选中的值，设置样式
            setOptionStyle(subject.optionIds, options.get(i).optionName, tv_option_sign, tv_option);
            ll_layout.addView(inflate);

            //根据选择模式，绑定点击事件
            final int finalI = i;
            View.OnClickListener onClickListener = null;
            switch (selectMode) {
                case SELECT_MODE_REVIEW: {  //			回顾试卷模式
                    onClickListener = null;
                    break;
                }
                default: { //			在线考试模式
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The inner loop matches only when j equals the tapped index, so its
                            // net effect is to set optionIds to this one option and drop any
                            // earlier choice.
                            if (viewType == 1) {//单选
                                for (int j = 0; j < subject.options.size(); j++) {
                                    if (finalI == j) {
                                        subject.optionIds = optionName;
                                    }
                                }
                            } else {//多选
                                if (isOptionChecked(subject.optionIds, optionName)) {
                                    subject.optionIds = removeOption(subject.optionIds, optionName);
                                } else {
                                    subject.optionIds = addOption(subject.optionIds, optionName);
                                }
                            }
                            // Refreshes every row so the highlight follows the new optionIds.
                            notifyDataSetChanged();
                        }
                    };
                    break;
                }
            }

            inflate.setOnClickListener(onClickListener);
        }
    }

    /**
     * 根据选项的选择情况，展示不同的样式
     */
    public void setOptionStyle(String optionIds, String optionName, TextView tv_option_sign, TextView tv_option) {
        // An option is highlighted when its name occurs anywhere in optionIds, e.g. "A,C"
        // highlights A and C; a null value highlights nothing.
        if (optionIds != null && optionIds.contains(optionName)) {
            //点击后选中的样式 白色的字体   红色的背景   红色的TextView
            tv_option_sign.setTextColor(Color.parseColor("#ffffff"));
            tv_option_sign.setBackgroundResource(R.drawable.lighthouse_dyjy_test_paper_red_option_shape);
            tv_option.setTextColor(Color.parseColor("#e60000"));
        } else {
            //未点击的样式 黑色的字体  灰色的背景   黑色的TextView
            tv_option_sign.setTextColor(Color.parseColor("#000000"));
            tv_option_sign.setBackgroundResource(R.drawable.lighthouse_dyjy_test_paper_gray_option_shape);
            tv_option.setTextColor(Color.parseColor("#000000"));
        }
    }

    //判断是否已经选中
    private boolean isOptionChecked(String checkedString, String checkItemValue) {
        // Decides whether a multiple-choice tap removes or adds the option.
        return DyjyRequests.isInCommaList(checkedString, checkItemValue);
    }

    //移除选中的选项
    private String removeOption(String checkedString, String checkItemValue) {
        // A null or empty list is returned unchanged.
        if (!TextUtils.isEmpty(checkedString)) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] split = checkedString.split(",");
            for (String aSplit : split) {
                // Rebuilds the list, keeping every entry that is not an exact match: "A,B,C"
                // without "B" gives "A,C,", and the trailing comma is trimmed below.
                if (aSplit != null && !aSplit.equals(checkItemValue)) {
                    stringBuilder.append(aSplit).append(",");
                }
            }
            // If every entry was removed, the builder is empty and the result is "".
            if (stringBuilder.length() > 0) {
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            }
            checkedString = stringBuilder.toString();
        }
        return checkedString;
    }

    //添加选中的选项
    private String addOption(String checkedString, String checkItemValue) {
        // For example, "A" plus "C" gives "A,C", and null or "" plus "C" gives "C"; there is no
        // duplicate check, since the caller adds only options that are not already selected.
        if (checkedString != null && checkedString.length() > 0) {
            checkedString += "," + checkItemValue;
        } else {
            checkedString = checkItemValue;
        }
        return checkedString;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, Object data) {
        // Every data item must be an ExamDetailReply.SubjectBean, or this cast throws.
        bindQuestion(holder, position, itemViewType, (ExamDetailReply.SubjectBean) data);
    }
}
