/*
 * Asks the server for a mobile verification code for a phone number and a request type. The
 * constructor installs a handler around the callback as dataReciver, and getMobileCaptcha passes
 * that handler to DataInvokeUtil, which routes the reply back to the callback.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class GetMobileCaptchaDataInvoker extends BaseDataInvoker {
    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // This must be set before getMobileCaptcha runs, since that method casts and passes this
        // field.
        dataReciver = new GetMobileCaptchaHandler(callBack);
    }

    public void getMobileCaptcha(String mobile, String type) {
        // No device info is sent here, unlike the other account requests.
        DataInvokeUtil.getMobileCaptcha(mobile,type,(LoadNetworkBack<? extends IJsonParsable>) dataReciver,new BaseMessageReciver());
    }

    class GetMobileCaptchaHandler extends BaseDataReciverHandler<BaseMessageReciver> {

        public GetMobileCaptchaHandler(DataInvokeCallBack<BaseMessageReciver> callback) {
            super(callback);
        }
    }
}
