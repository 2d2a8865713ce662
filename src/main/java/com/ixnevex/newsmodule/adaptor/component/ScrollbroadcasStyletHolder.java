/*
 * Variant of ScrollbroadcastHolder that groups element titles two to a page. Each page is a
 * vertical LinearLayout of inflated lines with a theme-colored dot, and whole pages flip using the
 * parent's interval rule. Its title label becomes white text on a theme-colored background.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;

import org.json.JSONObject;

/**
 * 滚动播报样式组件（widget 9）：左侧主题色标签，右侧每屏显示两条稿件标题并向上滚动
 */
public class ScrollbroadcasStyletHolder extends ScrollbroadcastHolder {
    /**
     * 每屏显示的稿件条数
     */
    protected static final int LINES_PER_PAGE = 2;

    public ScrollbroadcasStyletHolder(View view) {
        super(view);
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;
        setBroadcastTitle(componentItem);

        // The holder is reused across binds, so flipping stops and old pages are removed before
        // rebuilding.
        scrollFlipper.stopFlipping();
        scrollFlipper.removeAllViews();
        elements = componentItem.orginDataObject == null ? null : componentItem.orginDataObject.optJSONArray("element");
        LinearLayout page = null;
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject object = elements.optJSONObject(i);
            if (object == null) {
                continue;
            }
            // A new page starts at the first valid element or once the current page holds two
            // lines; five elements give pages of 2, 2 and 1.
            if (page == null || page.getChildCount() == LINES_PER_PAGE) {
                page = new LinearLayout(getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                scrollFlipper.addView(page);
            }
            View line = LayoutInflater.from(getContext()).inflate(R.layout.newslists_scrollbroadcast_line, page, false);
            View dot = line.findViewById(R.id.scrollLineDot);
            ((GradientDrawable) dot.getBackground().mutate()).setColor(getThemeColor());
            TextView title = (TextView) line.findViewById(R.id.scrollLineTitle);
            title.setText(object.optString("title"));
            // The tag is the index in elements, not in the page, so onClick finds the right
            // element even when null entries were skipped.
            line.setTag(i);
            line.setOnClickListener(this);
            page.addView(line);
        }
        // With one or two titles there is a single page, and startFlipping leaves it still.
        startFlipping(scrollFlipper, componentItem);
    }

    /**
     * 标签为主题色背景白字
     */
    @Override
    protected void setBroadcastTitle(ComponentItem componentItem) {
        super.setBroadcastTitle(componentItem);
        // This runs after super has set theme-colored text, and only a visible text title is
        // recolored.
        if (componentItem.getTitle_type() != 2 && !TextUtils.isEmpty(componentItem.getTitle())) {
            scrollTitle.setTextColor(0xffffffff);
            ((GradientDrawable) scrollTitle.getBackground().mutate()).setColor(getThemeColor());
        }
    }
}
