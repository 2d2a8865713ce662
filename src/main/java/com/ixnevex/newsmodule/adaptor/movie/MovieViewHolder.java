/*
 * Finds and keeps the views of one movie list row: the timeline pieces on the left, the title area
 * with the "latest online" date, the poster, the fields for the names, year and running time, and
 * a divider. updateNotNavigateItemHeight turns a row out of the timeline look by hiding the upper
 * line and the ring and removing the content area's start and top margins. These changes stay on
 * the view until other code sets them again.
 */
package com.ixnevex.newsmodule.adaptor.movie;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/**
 * 影视列表行：左侧时间轴（上线、圆点、下线），顶部“最新上线”日期，下面是海报和影片信息
 */
public class MovieViewHolder {

    public TextView movieTime_online;
    public TextView movieTime_cnName;
    public TextView movieTime_enName;
    public TextView movieTime_year;
    public TextView movieTime_mvTime;
    public ImageView movieTime_TitleImg;
    public View movieTime_RedOverLeftLine;
    public View movieTime_RedUpLeftLine;
    public View movieTiem_RedRing;
    public View movieTime_TitleRLayout;
    public View listDivider;
    /**
     * 海报和影片信息区域，时间轴样式下它在标题下方并为时间轴留出左边距
     */
    public View movieTime_contentLayout;

    public MovieViewHolder(View view) {
        movieTime_online = (TextView) view.findViewById(R.id.movieTime_online);
        movieTime_cnName = (TextView) view.findViewById(R.id.movieTime_cnName);
        movieTime_enName = (TextView) view.findViewById(R.id.movieTime_enName);
        movieTime_year = (TextView) view.findViewById(R.id.movieTime_year);
        movieTime_mvTime = (TextView) view.findViewById(R.id.movieTime_mvTime);
        movieTime_TitleImg = (ImageView) view.findViewById(R.id.movieTime_TitleImg);
        movieTime_RedOverLeftLine = view.findViewById(R.id.movieTime_RedOverLeftLine);
        movieTime_RedUpLeftLine = view.findViewById(R.id.movieTime_RedUpLeftLine);
        movieTiem_RedRing = view.findViewById(R.id.movieTiem_RedRing);
        movieTime_TitleRLayout = view.findViewById(R.id.movieTime_TitleRLayout);
        listDivider = view.findViewById(R.id.listDivider);
        movieTime_contentLayout = view.findViewById(R.id.movieTime_contentLayout);
    }

    /**
     * 非时间轴样式（不在影视导航栏目中）：去掉为时间轴和标题预留的边距，行高随内容收缩
     */
    public void updateNotNavigateItemHeight() {
        movieTime_RedUpLeftLine.setVisibility(View.GONE);
        movieTiem_RedRing.setVisibility(View.GONE);
        // The cast requires the content area's parent to give it margin layout params.
        // setMarginStart also holds for right-to-left layouts. The changed params are set back so
        // that the view lays out again with the new margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) movieTime_contentLayout.getLayoutParams();
        params.setMarginStart(0);
        params.topMargin = 0;
        movieTime_contentLayout.setLayoutParams(params);
    }
}
