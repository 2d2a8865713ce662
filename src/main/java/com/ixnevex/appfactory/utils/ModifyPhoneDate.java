/*
 * Sends a phone number change made of the user id, the new number, a verification code, the token,
 * the _method value and device details. The constructor wraps the callback in a handler stored as
 * dataReciver, and modifyphone passes it to DataInvokeUtil so the reply comes back to the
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

public class ModifyPhoneDate extends BaseDataInvoker {


    public ModifyPhoneDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // This must be set before modifyphone, because that method casts and passes this field.
        dataReciver = new LoginReciver(callBack);

    }

    public void modifyphone(String user_id, String mobile, String verify, String token, String _method, Context context) {
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(context);
        // Arguments go out in the same order as this method's parameters, with device info added
        // before the handler.
        DataInvokeUtil.modifyphone(user_id, mobile, verify, token, _method, deviceInfo.getDeviceInfo4Server(), (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    /**
     * An inner handler that only forwards to the parent.
     */
    class LoginReciver extends BaseDataReciverHandler<BaseMessageReciver> {

        public LoginReciver(DataInvokeCallBack<BaseMessageReciver> callback) {
            super(callback);
        }
    }
}
