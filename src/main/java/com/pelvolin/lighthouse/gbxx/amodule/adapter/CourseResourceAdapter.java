/*
 * Shows audio and video course resources with a screenshot, the name, the classification name, the
 * creation date and an action icon. In remove mode every icon is a delete button: it asks the
 * server to remove the course, then drops the course from the list. Otherwise the icon shows
 * whether the course is already added (studyStatus other than -1). For a course not yet added, a
 * click adds it and refreshes the row. The mode is fixed at construction.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.api.GbxxUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 音视频，课程分类
 */
public class CourseResourceAdapter extends BaseRecyclerAdapter {
    /**
     * Set once in the constructor, it decides both the icon and the click action for every row.
     */
    private boolean isRemoveMode;

    @Override
    public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (CourseResourceListReply.DataBean) data);
    }

    public CourseResourceAdapter(boolean isRemoveMode) {
        this.isRemoveMode = isRemoveMode;
    }

    @Override
    public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_main_filter_list;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final CourseResourceListReply.DataBean bean) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        final ImageView ivAdd = getView(holder, R.id.iv_add);

        if (isRemoveMode) {
            ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_del);
        }
        else {
            // -1 means the course is not added yet and gets the add icon; any other status shows
            // the added icon.
            if (bean.studyStatus == -1)
                ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add);
            else
                ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add_s);
        }


        ImageLoaderUtils.displayImage(holder.itemView.getContext(), GbxxUrls.getVideoImageUrl(bean.screenShotPath), imageView, R.drawable.lighthouse_listnews_placeholder);
        tvTitle.setText(bean.courseName);
        // The classification name goes into the tv_time view, while the date goes into tv_label
        // below.
        tvTime.setText(bean.classificationName);

        // A createTime of 0 clears the label instead of formatting a zero timestamp.
        tvLabel.setText(bean.createTime == 0 ? null : CalendarUtil.getDate(bean.createTime));

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode, a click on a course already added (studyStatus not -1) does
                // nothing.
                if (bean.studyStatus == -1 && !isRemoveMode) {
                    // The row's context is cast to Activity and passed with the adding message to
                    // ZResponse, so the list must be hosted in an Activity context or the cast
                    // throws.
                    GbxxApi.addCustCourse(bean.courseId, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在添加……") {
                        @Override
                        public void onSuccess(Response call, CommonReplyState85 state85) {
                            // Setting studyStatus to 0 makes the next bind show the added icon and
                            // stops further add clicks on this bean.
                            bean.studyStatus = 0;
                            // getAdapterPosition is read when the reply arrives, so the current
                            // row is refreshed even if items moved while the request ran.
                            CourseResourceAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                        }

                    });
                }
                else if (isRemoveMode) {
                    // The bean's versionStudyRecord is sent along with the course id in the
                    // removal request.
                    GbxxApi.delCustCourse(bean.courseId, bean.versionStudyRecord, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在移除……") {
                        @Override
                        public void onSuccess(Response call, CommonReplyState85 state85) {
                            // The removal animation uses the holder's current position, and the
                            // bean is then removed from the data list by object rather than by
                            // index.
                            CourseResourceAdapter.this.notifyItemRemoved(holder.getAdapterPosition());
                            CourseResourceAdapter.this.getDatas().remove(bean);
                        }

                    });
                }
            }
        });

    }

}
