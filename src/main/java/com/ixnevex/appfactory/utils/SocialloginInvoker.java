/*
 * Sends four third-party account requests: login, account binding, binding a mobile number, and
 * changing the nickname and password. All four share the one handler made in the constructor, so
 * every reply reaches the same callback, whichever request it answers.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class SocialloginInvoker extends BaseDataInvoker {


    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // This single handler serves every method below.
        dataReciver = new SignUpDataHandler(callBack);
    }

    public void signUp(String icon_img, String platform, String idcode, String token) {
        // The app name is the platform with a fixed prefix, so a platform of "abc" becomes
        // "appfactory_abc".
        String appname = "appfactory_" + platform;
        DataInvokeUtil.SharePop(icon_img, appname, idcode, token, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());

    }

    public void signUpBind(String icon_img, String platform, String idcode, String token) {
        String appname = "appfactory_" + platform;
        // This builds the same prefixed app name as signUp, but sends the binding request.
        DataInvokeUtil.outwardLoginBind(icon_img, appname, idcode, token, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());

    }

    public void outwardBindMobile(String phone, String idcode, String platform, String verify, String invitation_code) {
        // Here the platform goes out raw, without the "appfactory_" prefix used by the two methods
        // above.
        DataInvokeUtil.outwardBindMobile(phone, idcode, platform, verify, invitation_code, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());

    }


    /**
     * useer_info
     * param  nickname、   password、   token 、 user_id
     */

    public void changeUserInfo(String nickname, String password, String token, String user_id) {
        // This sends the nickname, password, token and user id through DataInvokeUtil.userInfo,
        // and its reply goes to the shared callback.
        DataInvokeUtil.userInfo(nickname, password, token, user_id, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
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
