// Stand-in for the zcolin gui library's ZDialogProgress (not served by any registry): a small dialog with a spinning progress bar and a message.
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZDialogProgress extends ZDialog {

    private final TextView messageView;

    public ZDialogProgress(Context context) {
        super(context, 0);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText("正在加载……");
        root.addView(messageView);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public ZDialogProgress setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
