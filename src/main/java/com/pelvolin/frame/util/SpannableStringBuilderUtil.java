/*
 * Builds styled text piece by piece; each appendTextSize puts its own size span over exactly the
 * range it just appended, and returns this so calls can be chained.
 */
package com.pelvolin.frame.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * 拼接不同样式的文字
 */
public class SpannableStringBuilderUtil {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * 追加一段指定字号的文字
     *
     * @param textSize 字号（px）
     */
    public SpannableStringBuilderUtil appendTextSize(String text, int textSize) {
        if (text != null) {
            int start = builder.length();
            builder.append(text);
            // EXCLUSIVE_EXCLUSIVE stops later text from inheriting this size; appending "12" and
            // then "kg" gives spans 0–2 and 2–4.
            builder.setSpan(new AbsoluteSizeSpan(textSize), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        // Returns the live builder rather than a copy, so later appends also change the returned
        // text.
        return builder;
    }
}
