/*
 * Two-tab ranking block built entirely in code: a header with both tabs, a spacer and a "more"
 * link, then a divider and a list of rows. Each tab keeps its own copy of the rows. setKejianDatas
 * and setXueshiDatas replace a copy and rebuild only if that tab is showing, while selectModule
 * restyles the tabs and rebuilds from the chosen list. curModule is the shared state read by the
 * "more" click, the rebuild and the row clicks.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两个标签页的文字排行：0 为课件（“课件排行”），1 为学时（“学时排行”），右上角为“更多”。
 * 课件页每行显示序号与标题；学时页每行显示序号、姓名（key 或 extra）与学时（title）。
 */
public class TextTopPartLayout extends LinearLayout {
    /**
     * These values are also the module ids reported to both listeners.
     */
    private static final int MODULE_KEJIAN = 0;
    private static final int MODULE_XUESHI = 1;

    private final TextView     kejianTab;
    private final TextView     xueshiTab;
    private final LinearLayout listLayout;

    /**
     * The view keeps its own copies of the caller's lists, so changes to a caller's list after
     * setting do not appear until it is set again.
     */
    private final List<ListItem> kejianDatas = new ArrayList<>();
    private final List<ListItem> xueshiDatas = new ArrayList<>();
    /**
     * selectModule accepts any int; anything other than 0 shows the xueshi list, and a value other
     * than 0 or 1 highlights neither tab.
     */
    private int                  curModule;

    private ViewMoreListener viewMoreListener;
    private ItemClickListener itemClickListener;

    private final int themeColor;
    private final int darkColor;
    private final int grayColor;

    public TextTopPartLayout(Context context) {
        this(context, null);
    }

    public TextTopPartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        themeColor = ContextCompat.getColor(context, R.color.lhframe_theme);
        darkColor = ContextCompat.getColor(context, R.color.lhframe_text_dark);
        grayColor = ContextCompat.getColor(context, R.color.lhframe_text_gray);
        int padding = DisplayUtil.dip2px(context, 12);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        kejianTab = createTab(context, "课件排行", MODULE_KEJIAN);
        xueshiTab = createTab(context, "学时排行", MODULE_XUESHI);
        header.addView(kejianTab);
        header.addView(xueshiTab);
        View space = new View(context);
        // The zero-width, weight-1 spacer pushes the "more" link to the right edge.
        header.addView(space, new LayoutParams(0, 1, 1));
        TextView moreView = new TextView(context);
        moreView.setText("更多");
        moreView.setTextColor(grayColor);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMoreListener != null) {
                    // Reports the tab selected at click time, not when the listener was set.
                    viewMoreListener.onViewMoreClick(curModule);
                }
            }
        });
        header.addView(moreView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.lhframe_divider));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called last because it rebuilds listLayout, which must already exist.
        selectModule(MODULE_KEJIAN);
    }

    private TextView createTab(Context context, String text, final int module) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Right padding only, which spaces the second tab away from the first.
        tab.setPadding(0, 0, DisplayUtil.dip2px(context, 20), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectModule(module);
            }
        });
        return tab;
    }

    /**
     * 课件标签的文字
     */
    public void setKejianText(String text) {
        kejianTab.setText(text);
    }

    /**
     * 学时标签是否显示
     */
    public void setXueshiVisibility(int visibility) {
        // Hiding the tab leaves curModule unchanged, so a xueshi list already showing stays until
        // another tab is selected.
        xueshiTab.setVisibility(visibility);
    }

    public void setKejianDatas(List<ListItem> datas) {
        kejianDatas.clear();
        // A null argument just empties the list.
        if (datas != null) {
            kejianDatas.addAll(datas);
        }
        // Only the visible tab is rebuilt; the other list appears on its next selection.
        if (curModule == MODULE_KEJIAN) {
            showList();
        }
    }

    public void setXueshiDatas(List<ListItem> datas) {
        xueshiDatas.clear();
        if (datas != null) {
            xueshiDatas.addAll(datas);
        }
        if (curModule == MODULE_XUESHI) {
            showList();
        }
    }

    /**
     * 选中标签页，0 为课件，1 为学时
     */
    public void selectModule(int module) {
        curModule = module;
        kejianTab.setTextColor(module == MODULE_KEJIAN ? themeColor : darkColor);
        kejianTab.setTypeface(null, module == MODULE_KEJIAN ? Typeface.BOLD : Typeface.NORMAL);
        xueshiTab.setTextColor(module == MODULE_XUESHI ? themeColor : darkColor);
        xueshiTab.setTypeface(null, module == MODULE_XUESHI ? Typeface.BOLD : Typeface.NORMAL);
        showList();
    }

    /**
     * 同 {@link #selectModule(int)}
     */
    public void selectTab(int position) {
        selectModule(position);
    }

    private void showList() {
        // Rows are rebuilt from scratch on every call; existing row views are never reused.
        listLayout.removeAllViews();
        // Captured so that each row's click reports the tab the row was built for, even if the tab
        // changes later.
        final int module = curModule;
        List<ListItem> datas = module == MODULE_KEJIAN ? kejianDatas : xueshiDatas;
        Context context = getContext();
        int padding = DisplayUtil.dip2px(context, 12);
        for (int i = 0; i < datas.size(); i++) {
            final ListItem item = datas.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);

            TextView indexView = new TextView(context);
            indexView.setText(String.valueOf(i + 1));
            // The first three ranks use the theme colour and the rest use grey; ranks count from
            // 1.
            indexView.setTextColor(i < 3 ? themeColor : grayColor);
            indexView.setMinWidth(DisplayUtil.dip2px(context, 24));
            row.addView(indexView);

            TextView titleView = new TextView(context);
            titleView.setTextColor(darkColor);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            if (module == MODULE_XUESHI) {
                // Falls back to extra only when key is null; an empty key still wins and shows as
                // blank.
                titleView.setText(item.key != null ? item.key : item.extra);
                row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                TextView hourView = new TextView(context);
                hourView.setTextColor(grayColor);
                // title holds the hour count, so a title of "12" is shown as 12 followed by the
                // hours suffix.
                hourView.setText(item.title + "学时");
                row.addView(hourView);
            } else {
                titleView.setText(item.title);
                row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(module, item);
                    }
                }
            });
            listLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnViewMoreClickListener(ViewMoreListener listener) {
        this.viewMoreListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 一行数据。title 为显示的文字；key/extra 为附带的数据（课件id或姓名），module/type 为所属标签页
     */
    public static class ListItem {
        public String title;
        public String key;
        public String extra;
        public int    module;
        public int    type;
    }

    /**
     * “更多”的点击，参数为当前标签页。重写 onViewMoreClick 或 onViewMore 之一
     */
    public interface ViewMoreListener {
        /**
         * The default routes to onViewMore, so implementing either method receives the click;
         * implementing neither ignores it.
         */
        default void onViewMoreClick(int moduleId) {
            onViewMore(moduleId);
        }

        default void onViewMore(int position) {
        }
    }

    public interface ItemClickListener {
        void onItemClick(int moduleId, ListItem item);
    }
}
