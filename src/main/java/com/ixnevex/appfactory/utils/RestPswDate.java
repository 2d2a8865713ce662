/*
 * Sends a password change made of the user id, the _method value, the old password, the token, and
 * the new password given twice, plus device details. The constructor wraps the callback in a
 * handler stored as dataReciver, and restpsw hands that handler to DataInvokeUtil so the reply
 * reaches the callback.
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
import com.ixnevex.reslib.util.DataInvokeUtil;

public class RestPswDate extends BaseDataInvoker {


    public RestPswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // This is set once, and every restpsw call on this instance reports to the same callback.
        dataReciver = new LoginReciver(callBack);

    }

    public void restpsw(String user_id, String _method, String old_password, String token, String password, String password_confirmation, Context context) {
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(context);
        // Both new-password fields are passed on as given, and device info is read from the
        // context on each call.
        DataInvokeUtil.restpsw(user_id, _method, old_password, token, password,
                password_confirmation, deviceInfo.getDeviceInfo4Server(), (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    /**
     * Only forwards to the parent handler.
     */
    class LoginReciver extends BaseDataReciverHandler<BaseMessageReciver> {

        public LoginReciver(DataInvokeCallBack<BaseMessageReciver> callback) {
            super(callback);
        }
    }
}
