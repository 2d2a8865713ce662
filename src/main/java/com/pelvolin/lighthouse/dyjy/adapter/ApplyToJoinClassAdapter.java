/*
 * Binds each class-application entry to a row showing the class name, publish date, member count,
 * class direction and an apply button. An entry whose relStatus is "1" gets a selected,
 * non-clickable button with the pending text. Any other entry gets a button that sends an apply
 * request with the logged-in username and the class id. A successful reply switches that same
 * button to the pending look without rebinding the row.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class ApplyToJoinClassAdapter extends BaseRecyclerAdapter<ApplyToJoinClassListReply.DataBean> {
    @Override
    public void setUpData(CommonHolder viewHolder, int position, int viewType, ApplyToJoinClassListReply.DataBean data) {
        // Binding is forwarded to bindApplyItem, which does all the view work for one row.
        bindApplyItem(viewHolder, position, viewType, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_dyjy_apply_to_join_class;
    }

    public void bindApplyItem(CommonHolder holder, int position, int viewType, final ApplyToJoinClassListReply.DataBean dataBean) {
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_time = getView(holder, R.id.tv_time);
        TextView tv_number = getView(holder, R.id.tv_number);
        TextView tv_direction = getView(holder, R.id.tv_direction);
        final TextView tv_commit = getView(holder, R.id.tv_commit);

        tv_title.setText(dataBean.className);
        tv_time.setText(CalendarUtil.getDate(dataBean.publishTime));
        // The count is drawn at 21dp and the "人" unit at 14dp, both converted to pixels with the
        // parent's context; userNum + "" turns the number into text, so 12 shows as a large "12"
        // followed by a smaller "人".
        tv_number.setText(new SpannableStringBuilderUtil().appendTextSize(dataBean.userNum + "", DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14)).build());
        tv_direction.setText(dataBean.classDirection);
        //1、如果已经申请了需要置灰颜色 等待审核，无法申请
        if ("1".equals(dataBean.relStatus)) {
            tv_commit.setSelected(true);
            tv_commit.setText("等待审核");
            // Clearing the listener matters because rows are recycled: a view that held an apply
            // handler for an earlier item would otherwise still send a request when tapped.
            tv_commit.setOnClickListener(null);
        } else {
            tv_commit.setSelected(false);
            tv_commit.setText("申请加入班级");

            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The class id is converted to a string for the request, and the username is
                    // read from LoginManager at tap time, not at bind time.
                    DyjyRequests.applyToJoinClass(LoginManager.getUsername(), dataBean.classId + "", new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 replyObj) {
                            onApplyReply(response, replyObj);
                        }

                        public void onApplyReply(Response response, CommonReplyState85 replyObj) {
                            // Only a reply with success set changes the button; otherwise it keeps
                            // its original text and listener, so the user can tap again.
                            if (replyObj.success) {
                                tv_commit.setSelected(true);
                                tv_commit.setText("等待审核");
                            }
                        }
                    });
                }
            });
        }
    }
}
