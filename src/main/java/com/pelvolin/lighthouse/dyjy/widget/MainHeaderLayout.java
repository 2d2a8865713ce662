/*
 * Builds the home page header entirely in code: a row with a red title and a clickable "more"
 * label, and below it a 190dp image carousel. setData keeps its own copy of the course list and
 * turns it into matching image-URL and title lists for the carousel. A carousel click maps the
 * clicked position back to that copy to report the course id. Both click actions go to listeners
 * that may be unset, in which case the click does nothing, and auto scrolling is started and
 * stopped only by the owner.
 */
package com.pelvolin.lighthouse.dyjy.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.zcolin.gui.ZBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部：“重点推荐”标题与“更多”，下方为推荐课程的轮播图（封面与课程名）
 */
public class MainHeaderLayout extends LinearLayout {
    private final ZBanner banner;

    /**
     * Own list, refilled on each setData, so later changes to the caller's list cannot shift which
     * course a carousel position stands for.
     */
    private final List<CourseResourceListReply.DataBean> datas = new ArrayList<>();
    private ViewMoreListener  viewMoreListener;
    private ItemClickListener itemClickListener;

    public MainHeaderLayout(Context context) {
        this(context, null);
    }

    public MainHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12dp converted to pixels for the current screen density, used on all four sides of the
        // header row.
        int padding = DisplayUtil.dip2px(context, 12);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText("重点推荐");
        titleView.setTextColor(ContextCompat.getColor(context, R.color.lighthouse_theme_red));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the title take all the leftover width, which pushes the
        // "more" label to the right edge.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView moreView = new TextView(context);
        moreView.setText("更多");
        moreView.setTextColor(ContextCompat.getColor(context, R.color.lighthouse_text_gray));
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMoreListener != null) {
                    viewMoreListener.onViewMore();
                }
            }
        });
        header.addView(moreView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        banner = new ZBanner(context);
        // 4：圆点指示器加标题
        banner.setBannerStyle(4);
        banner.setOnBannerClickListener(new ZBanner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // The bounds check stops a position from earlier data from indexing past the
                // current list; the numeric course id is passed on as a string.
                if (itemClickListener != null && position < datas.size()) {
                    itemClickListener.onItemClick(String.valueOf(datas.get(position).courseId));
                }
            }
        });
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 190)));
    }

    /**
     * 设置推荐课程，封面与标题按顺序对应
     */
    public void setData(List<CourseResourceListReply.DataBean> list) {
        // A null list is treated as empty, which leaves the carousel with no titles and no images.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (CourseResourceListReply.DataBean bean : datas) {
            // Index i of images and of titles comes from the same course, so each cover is shown
            // with its own course name.
            images.add(DyjyUrls.getVideoCoverUrl(bean.screenShotPath));
            titles.add(bean.courseName);
        }
        banner.setBannerTitle(titles);
        banner.setImages(images);
    }

    /**
     * Both scroll methods only forward to the carousel and keep no state of their own.
     */
    public void startAutoScroll() {
        banner.startAutoPlay();
    }

    public void stopAutoScroll() {
        banner.stopAutoPlay();
    }

    public void setOnViewMoreClickListener(ViewMoreListener listener) {
        this.viewMoreListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ViewMoreListener {
        void onViewMore();
    }

    /**
     * 点击轮播图，参数为课程id
     */
    public interface ItemClickListener {
        void onItemClick(String resourceId);
    }
}
