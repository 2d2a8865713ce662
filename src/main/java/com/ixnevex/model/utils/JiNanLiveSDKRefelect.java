/*
 * Forwards lifecycle, login, activity tracking, push and navigation calls to an IJiNanLiveShowSDK
 * implementation found by class name when this class first loads. When that implementation is
 * absent the interface field is null, and the forwarding methods return without effect, so the app
 * runs without the live module. jumpJiNanLiveShowDetail still makes its reflective login call.
 * signIn chains into the push runnable after a delay, and two jntv_sdk links map user-centre
 * entries to SDK pages.
 */
package com.ixnevex.model.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.interfaces.IJiNanLiveShowSDK;

import java.util.ArrayList;

public class JiNanLiveSDKRefelect {
    /**
     *  启动后等待拉推流时间
     */
    public static final int DelayTime = 1000;


    /**
     * Final and set once in the static block; each method that uses it null-checks it first.
     */
    static final IJiNanLiveShowSDK JinanLiveSdkInterface;
    static Class<?> LoginUtils = null;

    static {
        Class<?> JiNanLiveShowSDKImpl = null;
        try {
            // LoginUtils is loaded first, so if it is missing the exception skips loading the SDK
            // implementation class as well.
            LoginUtils = JiNanLiveSDKRefelect.class.getClassLoader().loadClass("com.ixnevex.newsmodule.utils.LoginUtils");
            JiNanLiveShowSDKImpl = JiNanLiveSDKRefelect.class.getClassLoader().loadClass("com.ixnevex.project.jinanlive.utils" +
                    ".JiNanLiveShowSDKImpl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JinanLiveSdkInterface = (IJiNanLiveShowSDK) Utility.invokeStaticMethod(JiNanLiveShowSDKImpl,
                "getInstance", new Object[0], new Class[0]);
    }

    public static void init(Application application) {
        if (JinanLiveSdkInterface != null) {
            JinanLiveSdkInterface.init(application);
        }
    }

    public static void onTerminate() {
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.onTerminate();
        }
    }


    public static void signIn(
            UserInfo userInfo) {
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.signIn(userInfo);
            // Sign-in schedules startPushRunnable only if a push runnable was set earlier. It runs
            // on the main thread DelayTime milliseconds later; building the Handler on the main
            // looper makes this work from any calling thread.
            if(getPushRunnable()!=null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPushRunnable();
                    }
                }, DelayTime);
            }
        }
    }

    public static void signOut() {
        if (JinanLiveSdkInterface != null) {
            JinanLiveSdkInterface.signOut();
        }
    }

    public static void initActivity(Activity mainMenuActivity) {
        if (JinanLiveSdkInterface != null) {
            JinanLiveSdkInterface.initActivity(mainMenuActivity);
        }
    }


    public static void dispose() {
        if (JinanLiveSdkInterface != null) {
            JinanLiveSdkInterface.dispose();
        }
    }


    /**
     * 济南直播的内嵌功能逻辑
     */
    static final String MyAttention = "jntv_sdk://wdgz" ;
    static final String MyPersonanlMsg = "jntv_sdk://wdsx" ;
    //有新的再添加
    static final ArrayList<String> JiNanLiveSDKUserCenterLink = new ArrayList<String>() {
        {
            add(MyPersonanlMsg);
            add(MyAttention);
        }
    };

    public static boolean isJiNanLiveModule(String url){
        return !TextUtils.isEmpty(url)&&JiNanLiveSDKUserCenterLink.contains(url);
    }
    public static void jump2JiNanLiveModule(Context context,String url){
        // Switching on a null string throws NullPointerException, so pass the url through
        // isJiNanLiveModule first, which rejects null and empty links. Unknown links do nothing.
        switch (url){
            case MyAttention:
                if(JinanLiveSdkInterface!=null){
                    JinanLiveSdkInterface.jumpMyFllowActivity(context);
                }
                break;
            case MyPersonanlMsg:
                if(JinanLiveSdkInterface!=null){
                    JinanLiveSdkInterface.jump2LiveMsg(context);
                }
                break;
           default:
               break;
        }
    }

    public static void jumpJiNanLiveShowDetail(
            Activity context,
            Object liveRoomModel) {
        // When the user is not logged in, the room is not joined; LoginUtils.invokeLogin(Context)
        // is called reflectively instead, and the caller must retry after login.
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (!userInfo.isLogin()) {
            Utility.invokeStaticMethod(LoginUtils,"invokeLogin", new Object[]{context}, new Class[]{Context.class});
        } else {
            if(JinanLiveSdkInterface!=null){
                JinanLiveSdkInterface.joinLiveRoom(liveRoomModel,context);
            }
        }
    }
    public static void autoLogin(Context context){
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.autoLogin(context);
        }
    }

    public static Runnable getPushRunnable(){
        // Returns null both when the SDK is absent and when no runnable has been set; signIn
        // relies on this to decide whether to schedule a start.
        return JinanLiveSdkInterface==null?null:JinanLiveSdkInterface.getPushRunnable();
    }
    public static void setPushRunnable(Runnable pushRunnable){
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.setPushRunnable(pushRunnable);
        }
    }

    public static void startPushRunnable() {
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.startPushRunnable();
        }
    }

    public static void addActivity(Activity activity) {
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.addActivity(activity);
        }
    }


    public static void removeActivity(Activity activity) {
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.removeActivity(activity);
        }
    }
    public static void jinanpush(Context context,String link){
        if(JinanLiveSdkInterface!=null){
            JinanLiveSdkInterface.jinanPush(context,link);
        }
    }
}
