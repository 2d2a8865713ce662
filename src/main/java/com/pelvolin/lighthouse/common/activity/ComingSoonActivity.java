/*
 * Placeholder screen for features that are not open yet: a centred grey message on the background
 * colour, titled through the shared toolbar.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;

/**
 * 暂未开通的功能
 */
public class ComingSoonActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("该功能暂未开通，敬请期待");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(this, R.color.lhframe_text_gray));
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.lhframe_background));
        // Going through ToolbarActivity.setContentView puts the text below the toolbar and
        // stretches it over the remaining height, so the message is centred in that area.
        setContentView(textView);
        setTitle("敬请期待");
    }
}
