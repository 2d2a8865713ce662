/*
 * Binds the points-task rows. Each ArticleItem fills one inflated row: its title as the name, its
 * content with a leading plus as the score, and an optional network icon. Its type decides the
 * status text and colour. Rows are recycled through convertView, so every view is reset on each
 * bind.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 积分任务列表 (MyIntegralActivty): each task is an ArticleItem with title = name, icon, content =
 * score and type = status (1 = done today).
 */
public class IntehrallistAdapter extends BaseAdaptor<ArticleItem> {

    public IntehrallistAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, which is why the icon visibility and status colour
        // are always set below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.integral_task_item, null);
        }
        ArticleItem task = getItem(position);
        NetImageView icon = (NetImageView) Utility.findViewById(convertView, R.id.integralTaskIcon);
        TextView name = (TextView) Utility.findViewById(convertView, R.id.integralTaskName);
        TextView score = (TextView) Utility.findViewById(convertView, R.id.integralTaskScore);
        TextView status = (TextView) Utility.findViewById(convertView, R.id.integralTaskStatus);
        name.setText(task.getTitle());
        // The content is shown as it is after a plus sign, so "10" becomes "+10".
        score.setText("+" + task.getContent());
        if (TextUtils.isEmpty(task.getIcon())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.load(task.getIcon());
        }
        // Only type 1 counts as done. Done tasks get fixed grey text (opaque 0x999999) and all
        // other tasks the server's main colour.
        boolean done = task.getType() == 1;
        status.setText(done ? R.string.integral_task_done : R.string.integral_task_todo);
        status.setTextColor(done ? 0xff999999 : AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        return convertView;
    }
}
