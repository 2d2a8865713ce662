/*
 * Course block built in code: a header with title and top "more" link, an optional scrolling tab
 * strip, a two-column grid of up to four course cards, and a bottom "more" link. setDataList fills
 * sections and tabs and shows the selected section. setContentList clears the sections and shows a
 * flat list. currentItems picks between the two by checking curTabPosition against sections, and
 * every rebuild goes through it. Both "more" links share one click handler.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频课程模块：标题与“更多”，可选的分类标签，下面两行两列最多4个课程（封面与标题）。
 * setDataList 按分类显示，每个分类一个标签；setContentList 直接显示课程，没有标签。
 */
public class VideoPartFourItemLayout extends LinearLayout {
    /**
     * Courses beyond the fourth are never drawn.
     */
    private static final int MAX_ITEMS = 4;

    private final TextView             titleView;
    private final TextView             topMoreView;
    private final TextView             bottomMoreView;
    private final HorizontalScrollView tabScrollView;
    private final LinearLayout         tabLayout;
    private final LinearLayout         gridLayout;

    private final List<Section> sections = new ArrayList<>();
    private int                 curTabPosition;
    /**
     * Read when each card is built, so a change only shows after the grid is rebuilt.
     */
    private int                 itemGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    /**
     * Used only in flat mode; setDataList sets it back to null.
     */
    private List<CourseItem>    contentItems;

    private OnViewMoreClickListener viewMoreListener;
    private ItemClickListener       itemClickListener;

    private final int themeColor;
    private final int darkColor;

    public VideoPartFourItemLayout(Context context) {
        this(context, null);
    }

    public VideoPartFourItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        themeColor = ContextCompat.getColor(context, R.color.lhframe_theme);
        darkColor = ContextCompat.getColor(context, R.color.lhframe_text_dark);
        int grayColor = ContextCompat.getColor(context, R.color.lhframe_text_gray);
        int padding = DisplayUtil.dip2px(context, 12);

        // One handler shared by the top and bottom links, so both report the same callback.
        OnClickListener moreClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMoreListener != null) {
                    viewMoreListener.onViewMoreClick();
                }
            }
        };

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(darkColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(null, Typeface.BOLD);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topMoreView = new TextView(context);
        topMoreView.setText("更多");
        topMoreView.setTextColor(grayColor);
        topMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        topMoreView.setOnClickListener(moreClick);
        header.addView(topMoreView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tabScrollView = new HorizontalScrollView(context);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        // Stays hidden until setDataList supplies at least one section.
        tabScrollView.setVisibility(GONE);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setPadding(padding, 0, padding, 0);
        // The tabs sit in their own LinearLayout because a HorizontalScrollView holds a single
        // direct child.
        tabScrollView.addView(tabLayout);
        addView(tabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        gridLayout = new LinearLayout(context);
        gridLayout.setOrientation(VERTICAL);
        gridLayout.setPadding(padding / 2, 0, padding / 2, 0);
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomMoreView = new TextView(context);
        bottomMoreView.setText("查看更多");
        bottomMoreView.setGravity(Gravity.CENTER);
        bottomMoreView.setTextColor(grayColor);
        bottomMoreView.setPadding(0, padding, 0, padding);
        bottomMoreView.setOnClickListener(moreClick);
        bottomMoreView.setVisibility(GONE);
        addView(bottomMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * true 时“更多”显示在底部，否则显示在标题右侧
     */
    public void setShowBottomMore(boolean showBottomMore) {
        bottomMoreView.setVisibility(showBottomMore ? VISIBLE : GONE);
        // After this call exactly one of the two links is visible; before any call only the top
        // link shows.
        topMoreView.setVisibility(showBottomMore ? GONE : VISIBLE);
    }

    /**
     * 课程标题的对齐方式
     */
    public void setItemGravity(int gravity) {
        this.itemGravity = gravity;
        // Rebuilds the current cards so the new gravity shows at once.
        showItems(currentItems());
    }

    /**
     * 按分类显示，每个分类一个标签，默认选中第一个
     */
    public void setDataList(List<Section> list) {
        sections.clear();
        // Cleared so that a null or empty list shows no cards instead of a previous flat list.
        contentItems = null;
        if (list != null) {
            sections.addAll(list);
        }
        tabLayout.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < sections.size(); i++) {
            // Copied into a final local so each tab's listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(sections.get(i).name);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = DisplayUtil.dip2px(context, 8);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            tabLayout.addView(tab);
        }
        // Any previously selected tab is discarded here, since selection restarts at the first
        // tab.
        tabScrollView.setVisibility(sections.size() > 0 ? VISIBLE : GONE);
        // With no sections, index 0 is not below the size, so currentItems returns the
        // just-cleared contentItems and the grid ends up empty.
        selectTab(0);
    }

    /**
     * 直接显示课程，没有分类标签
     */
    public void setContentList(List<CourseItem> list) {
        sections.clear();
        // The caller's list itself is kept, not a copy, so changes to it appear on the next
        // rebuild.
        contentItems = list;
        tabLayout.removeAllViews();
        tabScrollView.setVisibility(GONE);
        // Reset so getCurTabPosition reports 0 in flat mode; with sections empty, currentItems
        // returns contentItems.
        curTabPosition = 0;
        showItems(list);
    }

    /**
     * 当前选中的分类标签
     */
    public int getCurTabPosition() {
        return curTabPosition;
    }

    private void selectTab(int position) {
        curTabPosition = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // Only the text colour marks the selection; every tab has the same size and padding.
            tab.setTextColor(i == position ? themeColor : darkColor);
        }
        showItems(currentItems());
    }

    private List<CourseItem> currentItems() {
        // The guard also covers flat mode, where sections is empty and the index is never below
        // its size.
        if (curTabPosition < sections.size()) {
            Section section = sections.get(curTabPosition);
            // courses takes precedence; items is used only when courses is null.
            return section.courses != null ? section.courses : section.items;
        }
        return contentItems;
    }

    private void showItems(List<CourseItem> items) {
        gridLayout.removeAllViews();
        // A null list leaves the grid empty.
        if (items == null) {
            return;
        }
        Context context = getContext();
        // Example: 3 courses give two rows, the second holding one card plus a spacer; 7 courses
        // are cut to 4, giving two full rows.
        int count = Math.min(items.size(), MAX_ITEMS);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Every even index starts a new row, so row is already set whenever a card is added.
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                gridLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 splits each row into equal columns.
            row.addView(createItemView(context, items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null && count % 2 == 1) {
            // 单数时补一个空位，保持两列等宽
            row.addView(new View(context), new LayoutParams(0, 1, 1));
        }
    }

    private View createItemView(Context context, final CourseItem item) {
        int padding = DisplayUtil.dip2px(context, 6);
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(VERTICAL);
        itemView.setPadding(padding, padding, padding, padding);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each cover has a fixed height of 95dp and is center-cropped to fill it.
        itemView.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 95)));
        ImageLoaderUtils.displayImage(context, item.imageUrl, imageView, R.drawable.lhframe_image_placeholder);

        TextView titleView = new TextView(context);
        titleView.setText(item.title);
        titleView.setTextColor(darkColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(itemGravity);
        titleView.setPadding(0, padding, 0, 0);
        itemView.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the whole CourseItem, so the listener chooses between id and
                    // courseId.
                    itemClickListener.onItemClick(item);
                }
            }
        });
        return itemView;
    }

    public void setOnViewMoreClickListener(OnViewMoreClickListener listener) {
        this.viewMoreListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 一个分类。课程在 courses 或 items 中
     */
    public static class Section {
        public String           name;
        public String           id;
        public List<CourseItem> courses;
        public List<CourseItem> items;
    }

    /**
     * 一个课程。课程id在 id 或 courseId 中
     */
    public static class CourseItem {
        public String imageUrl;
        public String title;
        public String id;
        public String courseId;
    }

    public interface OnViewMoreClickListener {
        void onViewMoreClick();
    }

    public interface ItemClickListener {
        void onItemClick(CourseItem item);
    }
}
