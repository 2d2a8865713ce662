/*
 * Binds course rows from a PersonalArchivesListReply list, and each row's corner icon either adds
 * the course through GbxxApi or removes it. The deletable flag is fixed at construction and picks
 * the mode for every row. In delete mode every icon removes; otherwise only rows whose studyStatus
 * is -1 can add. On a successful reply the item is updated in place (add) or dropped from the
 * adapter's data (remove), and the hosting Activity gets RESULT_OK so its caller can tell the list
 * changed.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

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
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.api.GbxxUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class CourseFilterAdapter extends BaseRecyclerAdapter {

    /**
     * Chosen once in the constructor; switches every row between delete mode and add mode, both
     * for the icon drawn and for what a tap does.
     */
    private boolean deletable;

    public CourseFilterAdapter(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, Object obj) {
        // Items must be PersonalArchivesListReply.DataBean; any other type fails this cast.
        bindCourse(holder, position, viewType, (PersonalArchivesListReply.DataBean) obj);
    }

    public void bindCourse(final CommonHolder holder, int position, int viewType, final PersonalArchivesListReply.DataBean course) {
        ImageView imageView = (ImageView) getView(holder, R.id.imageView);
        TextView tvTitle = (TextView) getView(holder, R.id.tv_title);
        TextView tvLabel = (TextView) getView(holder, R.id.tv_label);
        TextView tvTime = (TextView) getView(holder, R.id.tv_time);
        ImageView ivAdd = (ImageView) getView(holder, R.id.iv_add);

        // Delete mode always shows the delete icon; otherwise studyStatus -1 shows the add icon
        // and any other value shows the added-state variant.
        if (deletable) {
            ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_del);
        }
        else {
            if (course.studyStatus == -1) {
                ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add);
            }
            else {
                ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add_s);
            }
        }

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), GbxxUrls.getVideoImageUrl(course.screenshotPath), imageView, R.drawable.lighthouse_listnews_placeholder);
        tvTitle.setText(course.courseName);
        // The time view carries the classification name, while the label view below carries the
        // date.
        tvTime.setText(course.classificationName);
        // A startTime of 0 is treated as missing and clears the label instead of formatting a
        // date.
        tvLabel.setText(course.startTime == 0 ? null : CalendarUtil.getDate(course.startTime));

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view's context is cast to Activity so it can be handed to ZResponse
                // with a progress message and used for setResult; the adapter therefore has to
                // live inside an Activity.
                final Activity context = (Activity) holder.itemView.getContext();
                //列表中未被添加的课程可以添加到常用课程中
                if (course.studyStatus == -1 && !deletable) {
                    // In add mode, a row with any studyStatus other than -1 matches neither
                    // branch, so tapping it does nothing.
                    GbxxApi.addCustCourse(course.courseId,
                            new ZResponse(CommonReplyState85.class, context, "正在添加……") {
                                @Override
                                public void onSuccess(Response response, ZReply zReply) {
                                    onAddSuccess(response, (CommonReplyState85) zReply);
                                }

                                public void onAddSuccess(Response response, CommonReplyState85 reply) {
                                    // Setting studyStatus to 0 makes the next bind show the added
                                    // icon and stops later taps on this row from sending another
                                    // add request.
                                    course.studyStatus = 0;
                                    // getAdapterPosition is read when the reply arrives, so the
                                    // row is refreshed at its current position even if the list
                                    // shifted after the tap.
                                    notifyItemChanged(holder.getAdapterPosition());
                                    if (context != null) {
                                        context.setResult(Activity.RESULT_OK);
                                    }
                                }
                            });
                }
                else if (deletable) {
                    //删除个人档案里的课程
                    GbxxApi.delCustCourse(course.courseId, course.versionStudyRecord,
                            new ZResponse(CommonReplyState85.class, context, "正在移除……") {
                                @Override
                                public void onSuccess(Response response, ZReply zReply) {
                                    onRemoveSuccess(response, (CommonReplyState85) zReply);
                                }

                                public void onRemoveSuccess(Response response, CommonReplyState85 reply) {
                                    // The row is dropped by position but the bean by identity, so
                                    // the bean captured at bind time is the one taken out of
                                    // getDatas().
                                    notifyItemRemoved(holder.getAdapterPosition());
                                    getDatas().remove(course);
                                    if (context != null) {
                                        context.setResult(Activity.RESULT_OK);
                                    }
                                }
                            });
                }
            }

        });

    }

}
