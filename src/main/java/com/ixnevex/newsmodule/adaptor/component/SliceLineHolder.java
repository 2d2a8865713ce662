/*
 * Binds a plain divider whose height comes from the component's height in dp and whose color comes
 * from the component's color string, each falling back to a resource default.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;

/**
 * 分割线组件（widget 5）：高度取组件的 height（dp），颜色取组件的 color
 */
public class SliceLineHolder extends BaseViewHolder {
    View sliceLine;

    public SliceLineHolder(View view) {
        super(view);
        sliceLine = Utility.findViewById(rootView, R.id.sliceLine);
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        ViewGroup.LayoutParams params = sliceLine.getLayoutParams();
        if (componentItem.height > 0) {
            // Converts dp to px with truncation: height 1 at density 2.75 gives 2 px.
            params.height = (int) (componentItem.height * getContext().getResources().getDisplayMetrics().density);
        } else {
            // A zero or negative height uses the default dimension.
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.newslists_sliceline_height);
        }
        sliceLine.setLayoutParams(params);

        int color = getContext().getResources().getColor(R.color.newslists_sliceline_color);
        // An unparseable color string is logged and the resource default stays.
        if (!TextUtils.isEmpty(componentItem.color)) {
            try {
                color = Color.parseColor(componentItem.color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        sliceLine.setBackgroundColor(color);
    }
}
