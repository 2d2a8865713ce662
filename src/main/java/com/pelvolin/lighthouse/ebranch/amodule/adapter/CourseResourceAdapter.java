/*
 * Lists course videos, each with an icon that either adds the course to the user's self-study list
 * or removes it, depending on the removable flag. setUpData picks the icon from removable and the
 * item's studyStatus, loads the thumbnail and text, and attaches a click listener that sends the
 * matching request. On success the adapter updates its own data in place: a removed course leaves
 * the list, and an added one has its studyStatus changed so the icon switches.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 支部学习视频列表。课件属于党员教育，加入/移除自学课程走党员教育的接口。
 * removable 为 true 时点击图标移除自学课程，否则点击把未加入的课件加入自学课程。
 */
public class CourseResourceAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {
    /**
     * This is fixed at construction. When true, every row is in remove mode regardless of its
     * studyStatus.
     */
    private boolean removable;

    public CourseResourceAdapter(boolean removable) {
        this.removable = removable;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, final CourseResourceListReply.DataBean bean) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        ImageView ivAdd = getView(holder, R.id.iv_add);

        if (removable) {
            ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_del);
        } else if (bean.studyStatus == -1) {
            ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add);
        } else {
            ivAdd.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add_s);
        }
        // The thumbnail URL is the fixed prefix followed by screenShotPath as given.
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), "http://img.example/img320/video-img/" + bean.screenShotPath,
                imageView, R.drawable.lighthouse_listnews_placeholder);
        tvTitle.setText(bean.courseName);
        tvTime.setText(bean.classificationName);
        // A createTime of 0 clears the label; any other value is formatted by
        // CalendarUtil.getDate.
        tvLabel.setText(bean.createTime == 0 ? null : CalendarUtil.getDate(bean.createTime));

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to Activity because the request callbacks are built
                // with one.
                Activity activity = (Activity) holder.itemView.getContext();
                if (removable) {
                    DyjyRequests.delCustCourse(bean.courseId, bean.versionStudyRecord, new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在移除……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 reply) {
                            // The position is looked up again instead of using the bound position,
                            // because earlier removals may have shifted the rows. A bean that is
                            // already gone gives -1 and is skipped.
                            int index = getDatas().indexOf(bean);
                            if (index >= 0) {
                                getDatas().remove(index);
                                notifyItemRemoved(index);
                            }
                        }
                    });
                } else if (bean.studyStatus == -1) {
                    DyjyRequests.addCustCourse(bean.courseId, new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在添加……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 reply) {
                            // Setting 0 takes the item out of the -1 state, so rebinding shows the
                            // added icon and later taps send no request.
                            bean.studyStatus = 0;
                            notifyItemChanged(getDatas().indexOf(bean));
                        }
                    });
                }
            }
        });
    }
}
