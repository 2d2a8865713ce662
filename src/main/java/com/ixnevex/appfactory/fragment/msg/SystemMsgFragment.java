/*
 * Shows only a fixed text saying there are no system notices, in the layout shared with the
 * user-message tab.
 */
package com.ixnevex.appfactory.fragment.msg;

import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.fragment.BaseFragment;

/**
 * 系统通知 tab of the message centre. The app keeps no notices yet (arguments catalog, id "bendi" =
 * local), so the tab tells the reader there are none.
 */
public class SystemMsgFragment extends BaseFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_user_msg;
    }

    /**
     * Only the string differs from the user-message tab; the layout and the view id are the same.
     */
    @Override
    public void initView() {
        ((TextView) Utility.findViewById(mRootView, R.id.userMsgEmpty)).setText(R.string.msg_system_empty);
    }
}
