/*
 * Binds one row per class that a user can apply to, showing the name, the publish date, the member
 * count and the direction, plus a commit button whose state follows relStatus. setUpData casts
 * each item to the class bean and hands it to bindItem. The button either shows the pending state
 * with no click handler, or sends an apply request for the logged-in user. On a successful reply
 * it switches that same view to pending, without reloading the list.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class ApplyToJoinClassAdapter extends BaseRecyclerAdapter {
    @Override public void setUpData(CommonHolder holder, int position, int totalNum, Object data) {
        bindItem(holder, position, totalNum, (ApplyToJoinClassListReply.DataBean) data);
    }

    @Override public int getItemLayoutId(int indexInAdapter) {
        return R.layout.lighthouse_recycler_item_dyjy_apply_to_join_class;
    }

    public void bindItem(final CommonHolder holder, int indexInAdapter, int totalNum, final ApplyToJoinClassListReply.DataBean bean) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvNumber = getView(holder, R.id.tv_number);
        TextView tvDirection = getView(holder, R.id.tv_direction);
        final TextView tvCommit = getView(holder, R.id.tv_commit);

        tvTitle.setText(bean.className);
        tvTime.setText(CalendarUtil.getDate(bean.publishTime));

        // The count is built from two spans of different sizes: the number at 21dp and the unit
        // character at 14dp, each converted to pixels with the row's context. Appending "" turns a
        // numeric userNum into text.
        CharSequence peopleNum = new SpannableStringBuilderUtil().appendTextSize(bean.userNum + "", DisplayUtil.dip2px(holder.viewParent.getContext(), 21))
                                                           .appendTextSize("人", DisplayUtil.dip2px(holder.viewParent.getContext(), 14)).build();
        tvNumber.setText(peopleNum);
        tvDirection.setText(bean.classDirection);


        // Only the exact string "1" counts as pending; null or any other value falls to the
        // joinable branch.
        if ("1".equals(bean.relStatus)) {//1等待审核
            tvCommit.setSelected(true);
            tvCommit.setText("等待审核");
            tvCommit.setOnClickListener(null);
        }
        else {
            tvCommit.setSelected(false);
            tvCommit.setText("申请加入班级");
            // The listener is set only in the non-pending branch; the pending branch clears it, so a
            // recycled row that was once joinable drops its old listener after turning pending.
            tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // classId is turned into text the same way, and bean and tvCommit are final so
                    // the anonymous callbacks can capture them.
                    GbxxApi.applyToJoinClass(LoginManager.getUsername(), bean.classId + "", new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
                        @Override public void onSuccess(Response call, CommonReplyState85 state85) {
                            // A reply with success false leaves the button as it was. Only the
                            // view changes here; bean.relStatus keeps its old value.
                            if (state85.success) {
                                tvCommit.setSelected(true);
                                tvCommit.setText("等待审核");
                            }
                        }

                    });
                }
            });
        }

    }

}
