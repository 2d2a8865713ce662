/*
 * Exchanges the app login token for a community access token and stores it in the saved UserInfo
 * before telling the caller. One shared instance serves everyone, but each request builds its own
 * callback, so requests share nothing except the stored user info.
 */
package com.lanmelor.utils;

import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.newsmodule.utils.SpiderFactoryReceiver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import android.content.Context;

/**
 * 社区（spider）接口的访问令牌：用 app 的登录 token 换取 (GET api/spider/auth)，成功后存进当前用户的
 * cmsAccessToken，调用方再从 UserInfo 读回。
 */
public class AccessTokenUtil {

    private static AccessTokenUtil instance;

    /**
     * synchronized ensures the instance is created only once, even when several threads call this
     * at the same moment.
     */
    public static synchronized AccessTokenUtil getInstance() {
        if (instance == null) {
            instance = new AccessTokenUtil();
        }
        return instance;
    }

    public void getAccessToken(String token, String uid, final Call call) {
        DataInvokeUtil.spiderAuth(token, uid, new LoadNetworkBack<SpiderFactoryReceiver>() {
            @Override
            public void Suceess(SpiderFactoryReceiver result) {
                // 用户信息由用户 SDK 保存，用它初始化时给的 Application
                Context context = HqyUserSDK.application;
                // The token is stored only when the reply succeeded, the SDK has an application
                // and a token came back. The caller's success runs either way, so it must check
                // data.state itself.
                if (result.state && context != null && result.access_token != null) {
                    UserInfo userInfo = UserInfo.getUserInfo(context);
                    userInfo.setCmsAccessToken(result.access_token);
                    // Saved before call.success runs, so a caller reading UserInfo there sees the
                    // new token.
                    userInfo.saveUserInfo(context);
                }
                if (call != null) {
                    call.success(result);
                }
            }

            @Override
            public void Failure(Object obj) {
                if (call != null) {
                    // Network failures and unexpected replies both end in fault, with whatever
                    // object or text the loader passed.
                    call.fault(obj);
                }
            }

            @Override
            public void otherData(String result) {
                if (call != null) {
                    call.fault(result);
                }
            }
        }, new SpiderFactoryReceiver());
    }

    public interface Call {
        void success(SpiderFactoryReceiver data);

        void fault(Object data);
    }
}
