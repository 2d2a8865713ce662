/*
 * Lets the app drive the live show module through one interface. It covers application and
 * activity lifecycle, sign-in and sign-out with the app's UserInfo, opening the module's screens
 * and rooms, and a push Runnable the caller can replace and start. addActivity and removeActivity
 * keep the module told of open activities.
 */
package com.ixnevex.model.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pelrelia.app.user.model.UserInfo;

/**
 * 济南直播 SDK, implemented by com.ixnevex.project.jinanlive.utils.JiNanLiveShowSDKImpl when that
 * module is built in.
 */
public interface IJiNanLiveShowSDK {

    void init(Application application);

    void onTerminate();

    void signIn(UserInfo userInfo);

    void signOut();

    void initActivity(Activity mainMenuActivity);

    void dispose();

    void jumpMyFllowActivity(Context context);

    void jump2LiveMsg(Context context);

    void joinLiveRoom(Object liveRoomModel, Activity context);

    void autoLogin(Context context);

    Runnable getPushRunnable();

    void setPushRunnable(Runnable pushRunnable);

    void startPushRunnable();

    void addActivity(Activity activity);

    void removeActivity(Activity activity);

    void jinanPush(Context context, String link);
}
