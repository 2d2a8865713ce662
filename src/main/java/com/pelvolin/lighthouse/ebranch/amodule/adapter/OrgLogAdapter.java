/*
 * Binds organization log rows with a type tag, a title and a time. getTypeName maps the type code
 * to a label. The tag's background shows codes 0, 3 and 4 in the primary color and every other
 * code in grey.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLogListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 组织日志（党员空间）列表：类型标签、标题和时间
 */
public class OrgLogAdapter extends BaseRecyclerAdapter<OrgLogListReply.ListBean> {
    /**
     * The activity is used only to resolve colors for the type tag.
     */
    private Activity activity;

    public OrgLogAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_ebranch_orglog;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, OrgLogListReply.ListBean data) {
        TextView tvType = getView(holder, R.id.tv_type);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        tvType.setText(getTypeName(data.type));
        //能打开详情的类型（公告、会议、日志）用主题色，其他为灰色
        tvType.setBackgroundColor(ContextCompat.getColor(activity,
                "0".equals(data.type) || "3".equals(data.type) || "4".equals(data.type) ? R.color.lighthouse_colorPrimary : R.color.lighthouse_black_light_light));
        tvTitle.setText(data.title);
        tvTime.setText(data.createTime);
    }

    private static String getTypeName(String type) {
        if ("0".equals(type)) {
            return "公告";
        } else if ("3".equals(type)) {
            return "会议";
        } else if ("4".equals(type)) {
            return "日志";
        }
        // Any other code, null included, falls back to 动态.
        return "动态";
    }
}
