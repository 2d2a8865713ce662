/*
 * Binds course resource entries with a cover, name, classification, date and an action icon whose
 * role is set by the removable flag. In removable mode the icon is a delete button: a tap calls
 * delCustCourse with the course id and versionStudyRecord, and the reply removes the row.
 * Otherwise the icon is an add button while studyStatus is -1, and a tap calls addCustCourse. Its
 * reply sets studyStatus to 0 and rebinds the row to the added icon. Both requests pass the item
 * view's context as an Activity so ZResponse can show a progress message while they run.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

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
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class CourseResourceAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {
    /**
     * Fixed at construction, it switches every row between delete mode and add mode.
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
    public void setUpData(CommonHolder viewHolder, int position, int viewType, CourseResourceListReply.DataBean data) {
        bindResourceItem(viewHolder, position, viewType, data);
    }

    public void bindResourceItem(final CommonHolder holder, int position, int viewType, final CourseResourceListReply.DataBean bean) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_label = getView(holder, R.id.tv_label);
        TextView tv_time = getView(holder, R.id.tv_time);
        ImageView iv_add = getView(holder, R.id.iv_add);

        if (removable) {
            iv_add.setImageResource(R.drawable.lighthouse_icon_dyjy_course_del);
        } else {
            // A studyStatus of -1 shows the add icon and enables adding; any other value shows the
            // _s icon, and tapping it then does nothing.
            if (bean.studyStatus == -1) {
                iv_add.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add);
            } else {
                iv_add.setImageResource(R.drawable.lighthouse_icon_dyjy_course_add_s);
            }
        }

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), DyjyUrls.getVideoCoverUrl(bean.screenShotPath),
                imageView, R.drawable.lighthouse_listnews_placeholder);
        tv_title.setText(bean.courseName);
        // tv_time receives the classification name and tv_label the date, so the view ids do not
        // describe their content.
        tv_time.setText(bean.classificationName);
        // A createTime of 0 is treated as no date and clears the label rather than formatting it.
        tv_label.setText(bean.createTime == 0 ? null : CalendarUtil.getDate(bean.createTime));


        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.studyStatus == -1 && !removable) {
                    // The cast requires the item view's context to be an Activity; "正在添加……" is the
                    // progress text shown during the request.
                    DyjyRequests.addCustCourse(bean.courseId, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(),
                            "正在添加……") {

                        @Override
                        public void onSuccess(Response response, CommonReplyState85 replyObj) {
                            onAddReply(response, replyObj);
                        }

                        public void onAddReply(Response response, CommonReplyState85 replyObj) {
                            // The bean is changed before notifyItemChanged, so the rebind picks
                            // the _s icon and later taps skip the add branch; getAdapterPosition
                            // is read when the reply arrives, so it targets the row where it now
                            // sits.
                            bean.studyStatus = 0;
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    });
                } else if (removable) {
                    DyjyRequests.delCustCourse(bean.courseId, bean.versionStudyRecord, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在移除……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 replyObj) {
                            onRemoveReply(response, replyObj);
                        }

                        public void onRemoveReply(Response response, CommonReplyState85 replyObj) {
                            // The bean is removed from getDatas() with remove(Object), which
                            // matches by equals, and the position is read from the holder when the
                            // reply arrives.
                            notifyItemRemoved(holder.getAdapterPosition());
                            getDatas().remove(bean);
                        }
                    });
                }
            }
        });
    }
}
