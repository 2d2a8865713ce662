// Stand-in for the zcolin gui library's ZKeyValueView (not served by any registry): a row showing a key text on the left and a value text to its right.
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ZKeyValueView extends RelativeLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView tvKey;
    private final TextView tvValue;

    public ZKeyValueView(Context context) {
        this(context, null);
    }

    public ZKeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        tvKey = new TextView(context);
        tvKey.setId(View.generateViewId());
        tvKey.setTextColor(Color.BLACK);
        tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams keyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keyParams.addRule(ALIGN_PARENT_LEFT);
        keyParams.addRule(CENTER_VERTICAL);
        addView(tvKey, keyParams);

        tvValue = new TextView(context);
        tvValue.setTextColor(Color.GRAY);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.addRule(RIGHT_OF, tvKey.getId());
        valueParams.addRule(ALIGN_PARENT_RIGHT);
        valueParams.addRule(CENTER_VERTICAL);
        valueParams.leftMargin = padding;
        addView(tvValue, valueParams);

        // The key may come from a plain android:text attribute in a layout.
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (textRes != 0) {
                tvKey.setText(textRes);
            } else {
                tvKey.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
            }
        }
    }

    /**
     * The value text view (its layout params are RelativeLayout params).
     */
    public TextView getTvValue() {
        return tvValue;
    }

    public void setValueText(String text) {
        tvValue.setText(text);
    }
}
