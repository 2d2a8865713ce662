/*
 * Compound view for one vote item, made of a numbered title, three option buttons and a commit
 * button. Options behave as a single choice through their selected state. Clicking commit reports
 * the index of the selected option, or -1 when none is selected, to the listener. setShowCommit
 * hides commit and disables the options, so a submitted vote can no longer be changed.
 */
package com.pelvolin.lighthouse.ebranch.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

public class VoteItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Array order defines the indices reported to OnSubmitListener and used by setSelectPosition:
     * agree 0, oppose 1, abstention 2.
     */
    private TextView[] optionViews = new TextView[3];
    private TextView title;
    private TextView titlePre;
    private TextView commitButton;
    private OnSubmitListener submitListener;

    public VoteItemView(Context context) {
        this(context, null);
    }

    public VoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.lighthouse_activity_ebranch_orgdetail_vote_item, this);
        optionViews[0] = findViewById(R.id.tv_agree);
        optionViews[1] = findViewById(R.id.tv_oppose);
        optionViews[2] = findViewById(R.id.tv_abstention);
        titlePre = findViewById(R.id.tv_title_pre);
        title = findViewById(R.id.tv_title);
        commitButton = findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        for (TextView option : optionViews) {
            option.setOnClickListener(this);
        }
    }

    /**
     * Any index outside 0 to 2, such as -1, clears every option.
     */
    public void setSelectPosition(int position) {
        for (int i = 0; i < optionViews.length; i++) {
            if (i == position) {
                optionViews[i].setSelected(true);
            } else {
                optionViews[i].setSelected(false);
            }
        }
    }

    public void setShowCommit(boolean show) {
        commitButton.setVisibility(show ? View.VISIBLE : View.GONE);
        for (int i = 0; i < optionViews.length; i++) {
            // Disabled views receive no clicks, so this is what makes option clicks count only
            // before submission.
            optionViews[i].setEnabled(show);
        }
    }

    public void bindTitle(String title, boolean isShow, int position) {
        // Position is zero-based, so position 0 shows the label with 1.
        titlePre.setText("表决" + (position + 1));
        // isShow chooses between the named and anonymous suffix in parentheses.
        this.title.setText(title + "(" + (isShow ? "记名" : "不记名") + ")");
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // Without a listener the commit click does nothing.
            if (submitListener != null) {
                for (int i = 0; i < optionViews.length; i++) {
                    if (optionViews[i].isSelected()) {
                        // Returns on the first selected option; option clicks keep at most one
                        // selected.
                        submitListener.onSubmit(i);
                        return;
                    }
                }
                submitListener.onSubmit(-1);
            }
        } else {
            for (TextView textView : optionViews) {//未提交时，点击才有效
                if (textView == v) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }

    public interface OnSubmitListener {
        /**
         * @param position 0：通过，1：否决，2：弃权, -1：无选择
         */
        void onSubmit(int position);
    }
}
