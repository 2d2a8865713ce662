/*
 * Shows long text collapsed: the first COLLAPSED_LENGTH characters, an ellipsis and a clickable
 * full-text label. Tapping the label sets the whole string and tells expandListener. Every
 * constructor installs LinkMovementMethod, which routes taps to the ClickableSpan; without it the
 * label would not respond.
 */
package com.lanmelor.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevex.newsmodule.R;

/**
 * 折叠显示长文字：setShowText 超过 COLLAPSED_LENGTH 个字时只显示开头和“全文”，点“全文”展开并通知
 * expandListener。点其余部分不被自己处理（可由外层处理点击）。
 */
public class CollapsedTextView extends AppCompatTextView {

    /**
     * Measured in Java chars: a text of 101 chars is collapsed, while one of 100 is shown whole.
     */
    static final int COLLAPSED_LENGTH = 100;

    public ExpandListener expandListener;

    public CollapsedTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setShowText(final String text) {
        // Null or short text is shown as it is, and setText replaces any earlier collapsed span.
        if (text == null || text.length() <= COLLAPSED_LENGTH) {
            setText(text);
            return;
        }
        SpannableStringBuilder collapsed = new SpannableStringBuilder(text.substring(0, COLLAPSED_LENGTH)).append("…");
        // start marks where the label begins. With a 150-char text, the 100 kept chars plus the
        // ellipsis make start 101, and the span runs from 101 to the end.
        int start = collapsed.length();
        collapsed.append(getResources().getString(R.string.lanmelor_full_text));
        collapsed.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Expanding sets plain text, so the label and its span disappear. Only another
                // setShowText call collapses the text again.
                setText(text);
                if (expandListener != null) {
                    expandListener.isExpand(true);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.lanmelor_full_text));
                // Colours the label and removes the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        }, start, collapsed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(collapsed);
    }

    public interface ExpandListener {
        void isExpand(boolean isExpand);
    }
}
