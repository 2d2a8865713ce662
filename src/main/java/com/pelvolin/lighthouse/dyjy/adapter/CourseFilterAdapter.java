/*
 * Binds course rows that each show a cover image, course name, classification, start date and an
 * add or remove button, and sends the matching request when that button is tapped. The mode is
 * fixed when the adapter is built: in remove mode every tap deletes the course; otherwise a tap
 * adds it only while its studyStatus is -1. On success the bean or the data list is changed in
 * place and the row is refreshed. The hosting Activity's result is set to OK so the screen that
 * opened it can tell the list changed.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 课程列表Adapter，可添加或移除课程
 */
public class CourseFilterAdapter extends BaseRecyclerAdapter {
    /**
     * Set only by the constructor, so every row in one adapter behaves the same way.
     */
    private boolean removeMode;

    public CourseFilterAdapter(boolean removeMode) {
        this.removeMode = removeMode;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_main_filter_list;
    }

    public void bindCourse(final CommonHolder holder, int position, int viewType, final PersonalArchivesListReply.DataBean course) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_label = getView(holder, R.id.tv_label);
        TextView tv_time = getView(holder, R.id.tv_time);
        ImageView iv_add = getView(holder, R.id.iv_add);

        if (removeMode) {
            iv_add.setImageResource(R.drawable.lighthouse_icon_dyjy_course_del);
        } else {
            // Any status other than -1 gets the selected icon, including the 0 written locally
            // after a successful add.
            if (course.studyStatus == -1) {
                //未添加
                iv_add.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add);
            } else {
                iv_add.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add_s);
            }
        }

        //视频封面
        String coverUrl = DyjyUrls.getVideoCoverUrl(course.screenshotPath);
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), coverUrl, imageView, R.drawable.lighthouse_listnews_placeholder);

        tv_title.setText(course.courseName);
        tv_time.setText(course.classificationName);
        // A start time of 0 is treated as absent, so the label is cleared instead of formatting
        // the epoch.
        tv_label.setText(course.startTime == 0 ? null : CalendarUtil.getDate(course.startTime));

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to Activity because it is passed to the request for
                // its progress text and used for setResult; a non-Activity context would throw
                // here.
                final Activity context = (Activity) holder.itemView.getContext();
                // In add mode, a course whose status is not -1 matches neither branch, so tapping
                // it does nothing.
                if (course.studyStatus == -1 && !removeMode) {  //状态为-1  为添加课程
                    DyjyRequests.addCustCourse(course.courseId, new ZResponse(CommonReplyState85.class, context, "正在添加……") {
                        @Override
                        public void onSuccess(Response response, ZReply reply) {
                            handleAddSuccess(response, (CommonReplyState85) reply);
                        }

                        public void handleAddSuccess(Response response, CommonReplyState85 reply) {
                            // Changing the bean locally lets the next bind show the added icon and
                            // blocks a second add without reloading the list.
                            course.studyStatus = 0;
                            // The position is read when the reply arrives rather than captured at
                            // bind time, because the row may have moved while the request was
                            // pending.
                            notifyItemChanged(holder.getAdapterPosition());
                            if (context != null) context.setResult(Activity.RESULT_OK);
                        }
                    });
                } else if (removeMode) {
                    DyjyRequests.delCustCourse(course.courseId, course.versionStudyRecord, new ZResponse(CommonReplyState85.class, context, "正在移除……") {
                        @Override
                        public void onSuccess(Response response, ZReply reply) {
                            handleRemoveSuccess(response, (CommonReplyState85) reply);
                        }

                        public void handleRemoveSuccess(Response response, CommonReplyState85 reply) {
                            // The removal is announced at the holder's current position, and then
                            // the same bean is taken out of the backing list.
                            notifyItemRemoved(holder.getAdapterPosition());
                            getDatas().remove(course);
                            if (context != null) context.setResult(Activity.RESULT_OK);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, Object data) {
        // Every data item must be a PersonalArchivesListReply.DataBean, or this cast throws.
        bindCourse(holder, position, itemViewType, (PersonalArchivesListReply.DataBean) data);
    }
}
