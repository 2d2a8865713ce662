/*
 * Sends a nickname change for a user, with the token, the _method value and device details,
 * through DataInvokeUtil. The constructor wraps the callback in a handler stored as dataReciver,
 * and modifynickname passes it along so the reply reaches the callback.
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

public class ModifyNickNameDate extends BaseDataInvoker {


    public ModifyNickNameDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // The handler type's name does not match this request, but it only forwards the reply to
        // the callback.
        dataReciver = new SignUpDataHandler(callBack);

    }

    public void modifynickname(String user_id, String _method, String nickname, String token, Context context) {
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(context);
        // The _method value is passed on exactly as the caller gives it, and device info is read
        // from the context on each call.
        DataInvokeUtil.modifynickname(user_id, _method, nickname, token,
                deviceInfo.getDeviceInfo4Server(), (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());

    }

    class SignUpDataHandler extends BaseDataReciverHandler<BaseMessageReciver> {

        public SignUpDataHandler(DataInvokeCallBack<BaseMessageReciver> callback) {
            // Adds nothing to the parent handler.
            super(callback);
        }
    }
}
