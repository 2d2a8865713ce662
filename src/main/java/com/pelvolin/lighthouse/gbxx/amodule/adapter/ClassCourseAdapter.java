/*
 * Shows a class's course list. Each row loads a screenshot through the image loader with a
 * placeholder, then fills in the course name, a compulsory-or-elective label and a formatted
 * creation date. The bottom divider is hidden on the last row and shown on every other row, so the
 * list has no trailing line.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.api.GbxxUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ClassCourseAdapter extends BaseRecyclerAdapter {

    @Override public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (ClassCourseListReply.DataBean) data);
    }

    @Override public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_class_course_list;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final ClassCourseListReply.DataBean bean) {
        ImageView iconVideoPlay = get(holder, R.id.icon_video_play);

        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);


        // GbxxUrls expands the screenshot path into a full image URL, and the placeholder drawable
        // stands in until the image is shown.
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), GbxxUrls.getVideoImageUrl(bean.screenshotPath), imageView, R.drawable.lighthouse_listnews_placeholder);
        tvTitle.setText(bean.courseName);
        tvTitle.requestLayout();
        // Only "1" gets the compulsory label; null or any other value gets the elective one.
        if ("1".equals(bean.compulsoryFlag)) {
            tvLabel.setText("必修");//1-必修
        }
        else {
            tvLabel.setText("选修");
        }
        // createTime is parsed into a Calendar and formatted again as four-digit year, two-digit
        // month and two-digit day, each followed by its Chinese unit character.
        tvTime.setText(CalendarUtil.getDateTime(CalendarUtil.getCalendar(bean.createTime).getTime(), "yyyy年MM月dd日"));

        // The check reads getItemCount at bind time, so the previous last row keeps its hidden
        // divider until it is bound again. Both branches set the visibility because holders are
        // recycled.
        if (indexInAdapter == getItemCount() - 1) {// 最后一个 分割线gone调
            getView(holder, R.id.bottom_divider).setVisibility(View.GONE);
        }
        else {
            getView(holder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
