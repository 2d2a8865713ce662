// Stand-in for the ultra-ptr fork's PtrClassicFrameLayout (the served ultra-ptr 1.0.11 lacks load-more): a PtrFrameLayout
// with a built-in header and footer, each a spinner and a line of text that follows the pull's state.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final LinearLayout header;
    private final LinearLayout footer;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = createIndicator(context);
        footer = createIndicator(context);
        setIndicatorViews(header, footer);
        onIndicatorState(true, STATE_PULL);
        onIndicatorState(false, STATE_PULL);
    }

    private static LinearLayout createIndicator(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(14 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = Math.round(20 * density);
        layout.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    void onIndicatorState(boolean isHeader, int state) {
        LinearLayout indicator = isHeader ? header : footer;
        if (indicator == null) {
            return;
        }
        indicator.getChildAt(0).setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        String text;
        switch (state) {
            case STATE_RELEASE:
                text = isHeader ? "Release to refresh" : "Release to load more";
                break;
            case STATE_LOADING:
                text = isHeader ? "Refreshing..." : "Loading...";
                break;
            case STATE_COMPLETE:
                text = isHeader ? "Refresh complete" : "Load complete";
                break;
            default:
                text = isHeader ? "Pull down to refresh" : "Pull up to load more";
                break;
        }
        ((TextView) indicator.getChildAt(1)).setText(text);
    }
}
