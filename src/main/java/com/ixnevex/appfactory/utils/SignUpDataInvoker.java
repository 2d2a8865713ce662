/*
 * Sends a phone sign-up request made of the platform, phone, verification code, user name,
 * password, invitation code and device details. The constructor wraps the callback in a handler
 * stored as dataReciver, and signUp hands that handler to DataInvokeUtil so the reply reaches the
 * callback.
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

public class SignUpDataInvoker extends BaseDataInvoker {


    public SignUpDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // This must be set before signUp, because that method casts this field and passes it on.
        dataReciver = new SignUpDataHandler(callBack);

    }

    public void signUp(String platform, String phone, String verify, String userName, String password, String invitation_code,Context context) {
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(context);
        // The device info is placed before invitation_code, so the argument order differs from
        // this method's own parameter order.
        DataInvokeUtil.signUp(platform, phone, verify, userName, password,
                deviceInfo.getDeviceInfo4Server(), invitation_code, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());

    }

    /**
     * An inner handler that only forwards to the parent.
     */
    class SignUpDataHandler extends BaseDataReciverHandler<BaseMessageReciver> {

        public SignUpDataHandler(DataInvokeCallBack<BaseMessageReciver> callback) {
            super(callback);
        }
    }
}
