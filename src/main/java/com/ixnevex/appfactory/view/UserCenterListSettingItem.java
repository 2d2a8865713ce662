/*
 * Reuses the user centre's list row layout for a fixed settings row. The layout is inflated into
 * this FrameLayout, its title is set from a string resource, and its icon is hidden with GONE so
 * it takes no space.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;

/**
 * "设置" row of the user centre's function list, shaped like the list's other rows and shown
 * below them.
 */
public class UserCenterListSettingItem extends FrameLayout {

    public UserCenterListSettingItem(Context context) {
        super(context);
        View.inflate(context, R.layout.user_center_list_item, this);
        TextView title = (TextView) Utility.findViewById(this, R.id.userCenterItemTitle);
        title.setText(R.string.more_setting);
        Utility.findViewById(this, R.id.userCenterItemIcon).setVisibility(View.GONE);
    }
}
