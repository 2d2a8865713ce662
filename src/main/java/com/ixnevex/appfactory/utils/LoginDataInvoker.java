/*
 * Runs the phone sign-in request and the login refresh request. Both use the one handler made in
 * the constructor, so both replies reach the same callback, and the callback cannot tell which
 * request a reply answers except from its content.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class LoginDataInvoker extends BaseDataInvoker {


    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new LoginReciver(callBack);

    }

    public void signIn(String phone, String platform, String password, Context context) {
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(context);
        // The app version is read from the server config on each sign-in, and the two nulls fill
        // argument slots this sign-in does not use.
        DataInvokeUtil.signIn(phone, platform, password, AppFactoryGlobalConfig.getAppServerConfigInfo(context).getVersion(), null, null,
                deviceInfo.getDeviceInfo4Server(), (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    public void refreshLoginInfo(String user_id, String token, String platform) {
        // The token goes to DataInvokeUtil before user_id, the reverse of this method's own
        // parameter order.
        DataInvokeUtil.refreshLoginInfo(token, user_id, platform, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }


    /**
     * Only forwards to the parent handler, which delivers the reply to the callback.
     */
    class LoginReciver extends BaseDataReciverHandler<BaseMessageReciver> {

        public LoginReciver(DataInvokeCallBack<BaseMessageReciver> callback) {
            super(callback);
        }
    }
}
