/*
 * Binds class course entries to rows showing a cover image, the course name, a compulsory or
 * elective label and the creation date. The cover URL is built from the screenshot path, with a
 * placeholder drawable passed to the image loader. compulsoryFlag "1" shows 必修, and any other
 * value, null included, shows 选修. The bottom divider is shown on every row except the last.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级课程列表
 */
public class ClassCourseListAdapter extends BaseRecyclerAdapter<ClassCourseListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder viewHolder, int position, int viewType, ClassCourseListReply.DataBean data) {
        bindCourseItem(viewHolder, position, viewType, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_class_course_list;
    }

    public void bindCourseItem(CommonHolder holder, int position, int viewType, final ClassCourseListReply.DataBean dataBean) {
        ImageView icon_video_play = get(holder, R.id.icon_video_play);
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_label = getView(holder, R.id.tv_label);
        TextView tv_time = getView(holder, R.id.tv_time);


        // DyjyUrls.getVideoCoverUrl turns screenshotPath into a full address before loading; the
        // placeholder drawable is given as the fallback image.
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), DyjyUrls.getVideoCoverUrl(dataBean.screenshotPath), imageView, R.drawable.lighthouse_listnews_placeholder);
        tv_title.setText(dataBean.courseName);
        tv_title.requestLayout();
        if ("1".equals(dataBean.compulsoryFlag)) {
            tv_label.setText("必修");
        } else {
            tv_label.setText("选修");
        }
        // createTime is parsed into a Calendar and reformatted with "yyyy年MM月dd日", which pads
        // month and day to two digits.
        tv_time.setText(CalendarUtil.getDateTime(CalendarUtil.getCalendar(dataBean.createTime).getTime(), "yyyy年MM月dd日"));

        // Both branches set visibility because recycled holders keep the previous row's state;
        // with 5 items only position 4 hides the divider.
        if (position == getItemCount() - 1) {
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
