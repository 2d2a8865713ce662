/*
 * Runs the login and token-refresh requests against the user API as RxJava chains and reports each
 * outcome to an ILoginStateRefreshResult. Both paths turn the raw JSON response into a UserInfo
 * through RxUtils transformers, apply the thread switch last, and pass the result to subscribe.
 * subscribe can save the user before it calls back. Every subscription goes into one
 * CompositeDisposable, so destory cancels all pending requests and their callbacks. Because clear
 * is used instead of dispose, the controller still accepts new requests afterwards.
 */
package com.pelrelia.app.user.controller;

import android.text.TextUtils;

import com.ixnevex.reslib.device.DeviceInfo;
import com.pelrelia.app.user.interfaces.ILoginStateRefreshResult;
import com.pelrelia.app.user.interfaces.ISignInController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.pelrelia.app.user.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 登录与刷新登录状态，结果在主线程回调
 */
public class SignInController implements ISignInController {
    /**
     * 登录接口提交的系统类型（2 = android）
     */
    static final String LOGIN_SYSTEM_NAME = "2";
    /**
     * Refresh sends the system name as text, while login sends the numeric code above.
     */
    static final String REFRESH_SYSTEM_NAME = "android";

    /**
     * 为 true 时，成功得到的用户先保存为当前登录用户再回调
     */
    public boolean autoSaveUserInfo;

    /**
     * Collects every active subscription so destory can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 登录成功后再取 CMS 的 access_token（失败时仍返回用户，只是没有该 token）
     */
    @Override
    public void login(String mobile, String platform, String password, String nickname, String avatar,
                      ILoginStateRefreshResult<UserInfo> loginStateResult) {
        // The device fields go with every login request, and device_type is sent in its string
        // form.
        DeviceInfo.Device4SeverInfo device = HqyUserSDK.deviceInfo.getDeviceInfo4Server();
        // Order matters here. spiderTransform receives what userResponseTransform produced from
        // the JSON, and the scheduler transformer comes last so callbacks run on the thread it
        // chooses.
        Observable<UserInfo> observable = HqyUserSDK.getUserApi()
                .login(mobile, platform, password, nickname, avatar, device.device_model, device.device_flag,
                        String.valueOf(device.device_type), LOGIN_SYSTEM_NAME, device.system_version)
                .compose(RxUtils.userResponseTransform(platform))
                .compose(RxUtils.spiderTransform())
                .compose(RxUtils.<UserInfo>schedulersTransformer());
        subscribe(observable, loginStateResult);
    }

    /**
     * 用保存的 token 向服务端刷新用户信息（api/renovation-login）；
     * 返回的用户没有登录平台时写入 platform
     */
    public void refreshLoginInfo(String token, String userid, final String platform,
                                 ILoginStateRefreshResult<UserInfo> refreshResult) {
        Observable<UserInfo> observable = HqyUserSDK.getUserApi()
                .refreshLoginInfo(token, userid, platform, REFRESH_SYSTEM_NAME)
                .compose(RxUtils.userRefreshTransform())
                .doOnNext(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // Only an empty platform is filled in. A non-empty value returned by the
                        // server is kept, and the caller's platform is used only as a fallback.
                        if (TextUtils.isEmpty(userInfo.getPlatform())) {
                            userInfo.setPlatform(platform);
                        }
                    }
                })
                .compose(RxUtils.<UserInfo>schedulersTransformer());
        subscribe(observable, refreshResult);
    }

    void subscribe(Observable<UserInfo> observable, final ILoginStateRefreshResult<UserInfo> result) {
        disposables.add(observable.subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                // The save happens before the callback, so a listener that reads
                // UserInfo.getUserInfo already sees the new user.
                if (autoSaveUserInfo) {
                    userInfo.saveUserInfo(HqyUserSDK.application);
                }
                result.loginStateRefreshSuccess(userInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // getMessage can be null, so the listener may receive null instead of text.
                result.loginStateRefreshFailed(throwable.getMessage());
            }
        }));
    }

    @Override
    public void destory() {
        // After clear, disposed requests deliver neither success nor failure.
        disposables.clear();
    }
}
