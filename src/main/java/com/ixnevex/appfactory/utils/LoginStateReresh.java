/*
 * Re-announces the stored login state. When the saved user is logged in, a login broadcast goes
 * out, and for the tenant matched by JiNanTenant.isJiNanQunCheng the live SDK sign-in is also
 * repeated with the same user info. A LoginEvent is always posted on the default EventBus, whether
 * the user is logged in or not.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.reslib.util.JiNanTenant;

import org.greenrobot.eventbus.EventBus;

public class LoginStateReresh {
    public static void refresh(Context context) {
        UserInfo info = UserInfo.getUserInfo(context);
        if (info.isLogin()) {
            LoginBroadcast.sendLoginStatusBorad(info, context);
            if (JiNanTenant.isJiNanQunCheng(context)){
                //refresh 横向直播token
                JiNanLiveSDKRefelect.signIn(info);
            }
        }
        // This is posted for logged-out users too, so subscribers refresh in either state.
        EventBus.getDefault().post(new LoginEvent());//重新设置
    }
}
