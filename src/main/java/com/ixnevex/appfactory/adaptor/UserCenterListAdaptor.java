/*
 * Binds the user-centre entry list: each H5LinkItem becomes a recycled row with its title and,
 * when it has one, a network-loaded icon.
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
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.model.adaptor.BaseAdaptor;

import java.util.List;

/**
 * 用户中心功能列表 (api/other-interface): one row per entry, its icon and title.
 */
public class UserCenterListAdaptor extends BaseAdaptor<H5LinkItem> {

    public UserCenterListAdaptor(Context context, List<H5LinkItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated only when the list has no view to recycle.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.user_center_list_item, null);
        }
        H5LinkItem item = getItem(position);
        TextView title = (TextView) Utility.findViewById(convertView, R.id.userCenterItemTitle);
        NetImageView icon = (NetImageView) Utility.findViewById(convertView, R.id.userCenterItemIcon);
        title.setText(item.getTitle());
        // An entry without an icon hides the image view. A recycled row must be set visible again,
        // which the else branch does.
        if (TextUtils.isEmpty(item.getIcon())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.load(item.getIcon());
        }
        return convertView;
    }
}
