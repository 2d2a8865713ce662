/*
 * Sends a password-recovery request built from a phone number, the new password given twice, a
 * verification code and device details. The constructor wraps the caller's callback in a handler
 * and stores it in the inherited dataReciver, and Findpsw hands that handler to DataInvokeUtil.
 * The reply therefore reaches the callback through the handler.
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

public class FindpswDate extends BaseDataInvoker {


    public FindpswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // Findpsw relies on dataReciver being set here, because it casts this field and passes it
        // on.
        dataReciver = new LoginReciver(callBack);

    }

    public void Findpsw(String phone, String password, String password_confirmation, String verify, Context context) {

        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(context);
        // The device info comes from the given context on every call, and a new BaseMessageReciver
        // goes with each request.
        DataInvokeUtil.findpsw(phone, password, password_confirmation, verify, deviceInfo.getDeviceInfo4Server(),
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    /**
     * This handler only forwards to the parent, and as an inner class it keeps a reference to the
     * invoker that owns it.
     */
    class LoginReciver extends BaseDataReciverHandler<BaseMessageReciver> {

        public LoginReciver(DataInvokeCallBack<BaseMessageReciver> callback) {
            super(callback);
        }
    }
}
