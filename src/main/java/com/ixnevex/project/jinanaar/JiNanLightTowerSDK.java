/*
 * Connects the app to an external party-affairs SDK reached through SDKMgr, and keeps the app's
 * own login record in line with the SDK's user. Menu elements are recognised by their lowercased
 * "url" value and mapped to SDK pages, and each page is started with one of the CODE request
 * codes. onActivityResult routes those codes back, either to sign the SDK user into the app's
 * login service or to copy name and avatar into the local UserInfo. Every path that changes login
 * state ends by posting a LoginEvent on EventBus so that screens can refresh.
 */
package com.ixnevex.project.jinanaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.login.BaseLoginCallback;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.zcolin.gui.ZDialogProgress;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JiNanLightTowerSDK {
    /**
     * Request codes passed to the SDK launch methods; onActivityResult uses them to tell which SDK
     * page returned.
     */
    final static int CODE1 = 11;  //登录
    final static int CODE2 = 12;  //个人中心
    final static int CODE3 = 13;  //党员教育
    final static int CODE4 = 14;  //干部学习
    final static int CODE5 = 15;  //示范e支部
    public final static String JiaoNaDangFei = "jndj_sdk://jndf";
    public final static String DangYuanJiaoYu = "jndj_sdk://dyjy";
    public final static String GangBuXueXi = "jndj_sdk://gbxx";
    public final static String ShanDongEZhiBu = "jndj_sdk://sdezb";

    /**
     * Only these four lowercase urls count as SDK entries; the list is filled once in an instance
     * initializer of an anonymous ArrayList subclass.
     */
    public final static ArrayList<String> SDK_ITEM_VALUES = new ArrayList<String>() {{
        add(DangYuanJiaoYu);
        add(GangBuXueXi);
        add(JiaoNaDangFei);
        add(ShanDongEZhiBu);
    }};

    //是否带有调用济南中组部标记子栏目
    public static boolean isJiNanSDKInvoke(JSONObject elementItem) {
        String sdkItemValue = null;

        if (elementItem != null)
            sdkItemValue = elementItem.optString("url",""); //以引用地址为唯一标识(小写字母)

        return !TextUtils.isEmpty(sdkItemValue) && SDK_ITEM_VALUES.indexOf(sdkItemValue.toLowerCase()) != -1;
    }

    //获取调用济南中组部分支标识（SDK_ITEM_VALUES中的其中一项）
    public static String getInvokeSDKType(JSONObject elementItem) {

        String sdkItemValue = null;

        if (elementItem != null)
            sdkItemValue = elementItem.optString("url",""); //以引用地址为唯一标识(小写字母)

        // invokeJiNanSDK only calls this after isJiNanSDKInvoke passed, so there the result equals
        // one of the four constants.
        sdkItemValue = sdkItemValue.toLowerCase();


        return sdkItemValue;
    }

     public static void autoLoginParty(Context context){
         // SDK auto-login. On success the name and avatar are copied into the local user, but only
         // if it is logged in. On failure both logins are cleared. Either way a LoginEvent is
         // posted.
         SDKMgr.loginAuto(new LoginMgr.OnFinishListener() {
             @Override
             public void onFinished(boolean succ, boolean isLogin, String error) {
                 if (succ) {
                     //同步用户信息
                     syschronizedUserInfo(SDKMgr.getUser(), UserInfo.getUserInfo(context), context);
                 } else {
                     UserInfo.loginOut(context);//退出登录
                     SDKMgr.logout();
                 }
                 EventBus.getDefault().post(new LoginEvent());

             }
         });
    }

    //党员是否登录
   public  static boolean partyIsLogin(Context context){
       com.pelvolin.lighthouse.master.entity.UserInfo userInfo = SDKMgr.getUser();
       if (userInfo == null) //没登录，返回的是null
          return false;
        return  true;
    }


     //调用济南sdk中的某个
    public static void invokeJiNanSDK(Context context, JSONObject elementItem) {
        // The context must be an Activity, because SDK pages are started for a result.
        Activity activity = (Activity) context;
        com.pelvolin.lighthouse.master.entity.UserInfo user = SDKMgr.getUser();
        // With no SDK user, no page is opened: the user gets a toast and the SDK login page with
        // CODE1.
        if (user == null) {
            ToastUtil.toastShort(R.string.jinan_login_tips);
            startLoginPage(activity);
        } else {
            if(isJiNanSDKInvoke(elementItem)) {
                String invokeType= getInvokeSDKType(elementItem);

                // A switch on String works because the cases are compile-time constants;
                // JiaoNaDangFei is started without a request code, so no result comes back for it.
                switch (invokeType) {
                    case DangYuanJiaoYu:
                        SDKMgr.startDYJY(activity, CODE3);
                        break;
                    case GangBuXueXi:
                        SDKMgr.startGBXX(activity, CODE4);
                        break;
                    case JiaoNaDangFei:
                        SDKMgr.startJNDF(activity);
                        break;
                    case ShanDongEZhiBu:
                        SDKMgr.startEBranch(activity, CODE5);
                        break;
                }
            }
        }
    }

    //功能：登录
    public static void startLoginPage(Activity activity) {
        SDKMgr.startLoginPage(activity, CODE1);
    }

    //功能：个人信息页
    public static void startPersonalPage(Activity activity) {
        SDKMgr.startPersonalPage(activity, CODE2);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Activity activity = (Activity) context;
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CODE1:
                        com.pelvolin.lighthouse.master.entity.UserInfo user = SDKMgr.getUser();
                        if (user != null) {
                            // After an SDK login, the user is also signed into the app's own login
                            // service through the two-argument overload.
                            syschronizedUserInfo(user, context);
                        }
                        break;
                    case CODE2:
                        user = SDKMgr.getUser();
                        // If the personal page ended with no SDK user, the local login is cleared
                        // as well.
                        if (user == null) {
                            UserInfo.loginOut(context);
                        } else {
                            syschronizedUserInfo(user, UserInfo.getUserInfo(context), context);
                        }
                        //更新下界面
                        EventBus.getDefault().post(new LoginEvent());
                        break;
                    case CODE3:
                        // For the three content pages, an OK result opens the same page again with
                        // the same code.
                        SDKMgr.startDYJY(activity, CODE3);
                        break;
                    case CODE4:
                        SDKMgr.startGBXX(activity,CODE4);
                        break;
                    case CODE5:
                        SDKMgr.startEBranch(activity, CODE5);
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                switch (requestCode) {
                   case CODE1:
                       // A cancelled login still posts a LoginEvent so that screens waiting on
                       // login can refresh.
                       EventBus.getDefault().post(new LoginEvent());
                       break;
                }
                break;
        }
    }

    /**
     * 功能：党员登录后，同步用户信息至自建登录系统
     */
    public static void syschronizedUserInfo(final com.pelvolin.lighthouse.master.entity.UserInfo userInfo, final Context context) {
        // The dialog stays up until the sign-in callback dismisses it, and it can also be
        // cancelled by the user.
        final ZDialogProgress dialogProgress = new ZDialogProgress(context);
        dialogProgress.setMessage(context.getResources().getString(R.string.party_user_syschronized));
        dialogProgress.setCancelable(true);
        dialogProgress.show();
        String platform = context.getResources().getString(R.string.platform_appfactory);
        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup throws, the default "1.0.0" is sent instead.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }


        // Signs in with the SDK user's phone, name and avatar plus platform, version and device
        // info; the callback requires the context to be an Activity.
        DataInvokeUtil.signIn(userInfo.phone, platform, "", versionName,userInfo.name,userInfo.user_img, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), new BaseDataReciverHandler<>(new BaseLoginCallback((Activity) context) {
            @Override
            protected void loginState(boolean susscess) {
                super.loginState(susscess);
                if (!susscess) {
                    // When the sign-in fails, the SDK user is logged out so that the two systems
                    // do not disagree.
                    SDKMgr.logout();
                } else {
                    // Inside the callback, context is a member inherited from BaseLoginCallback
                    // rather than the method parameter, so .get() yields the Context.
                    syschronizedUserInfo(userInfo, UserInfo.getUserInfo(context.get()), context.get());
                }
                dialogProgress.dismiss();
                //更新下界面
                EventBus.getDefault().post(new LoginEvent());
            }
        }), new BaseMessageReciver());
    }

    /**
     * 功能：同步用户数据给自建登录系统
     */
    public static void syschronizedUserInfo(com.pelvolin.lighthouse.master.entity.UserInfo their, UserInfo ourUserInfo, Context context) {
        // Nothing is saved or broadcast unless the local user is already logged in; only nickname
        // and avatar are overwritten.
        if (ourUserInfo.isLogin()) {
            ourUserInfo.setNickname(their.name);
            ourUserInfo.setAvatar(their.user_img);
            UserInfo.saveUserInfo(ourUserInfo.toString(), context);
            LoginBroadcast.sendLoginStatusBorad(ourUserInfo,context);
        }
    }

    /**
     * 功能：同步用户数据给自建登录系统
     */
    public static void syschronizedUserInfo(Context context) {
        com.pelvolin.lighthouse.master.entity.UserInfo their=SDKMgr.getUser();
        UserInfo ourUserInfo =UserInfo.getUserInfo(context);

        // Unlike the three-argument overload, this one fetches both users itself and also skips
        // the update when the SDK has no user.
        if(their!=null && ourUserInfo.isLogin()) {
            ourUserInfo.setNickname(their.name);
            ourUserInfo.setAvatar(their.user_img);
            UserInfo.saveUserInfo(ourUserInfo.toString(), context);
            LoginBroadcast.sendLoginStatusBorad(ourUserInfo,context);
        }
    }

}
