package com.ixnevex.appfactory.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.pelrelia.android.analytics.HqyAgent;
import com.pelrelia.app.user.controller.SignInController;
import com.pelrelia.app.user.interfaces.ILoginStateRefreshResult;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.fragment.home.SplashFragment;
import com.ixnevex.appfactory.fragment.home.bird_language.BirdLanguageChooseFragment;
import com.ixnevex.appfactory.view.FaceBookImage;
import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.activity.FragmentActivity4ChangeTheme;
import com.ixnevex.model.news.OtherConfigReceiver;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.project.jinanaar.JiNanLightTowerSDK;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.JiNanTenant;

import java.util.Map;

/**
 * Launch screen that shows either the language chooser or the splash fragment, refreshes login and
 * push state, and loads extra server config.
 */
public class SplashFragmentAcvity extends FragmentActivity4ChangeTheme {

    Fragment splashFragment;

    @Override
	public int getLayoutResID() {
		return R.layout.fragmentactivity_splash;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置透明导航栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //生成包名，已便于生成nativeDataSaveKey的值
        NativeDataSaveKey.generatePkgValue(getApplicationContext());

        // The language chooser is shown only when the build flag is "1" and no language has been
        // saved yet.
        String is_bird_language = getResources().getString(R.string.is_bird_language);

        AppConfig appConfig = new AppConfig(this);
        if (TextUtils.isEmpty(appConfig.getAppLanguage()) && "1".equals(is_bird_language)) {
            Fragment fragment = new BirdLanguageChooseFragment();
            splashFragment = fragment;

        } else {
            // Builds without the language flag clear any saved language so a previous choice
            // cannot apply.
            if(!"1".equals(is_bird_language))
                appConfig.setAppLanguage("");
            SplashFragment fragment = new SplashFragment();
            splashFragment = fragment;
            //读取闪屏图片缓存
            Map<String, ? extends Object> localSharedData = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, this);
            boolean cacheComplete = false;
            // The cached-image flag defaults to false when nothing has been stored under the key.
            if (localSharedData != null && localSharedData.containsKey(NativeDataSaveKey.SplashImage)) {
                cacheComplete = (boolean) localSharedData.get(NativeDataSaveKey.SplashImage);
            }
            fragment.isCacheComplete = cacheComplete;

            Map<String, ? extends Object> imageUrlSD = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
            String urlLocal = "";
            if (imageUrlSD != null && imageUrlSD.containsKey(NativeDataSaveKey.SplashImageURL)) {
                Object adImageObj = imageUrlSD.get(NativeDataSaveKey.SplashImageURL);
                // An empty string stands for no saved splash URL; the downloaded check then runs
                // on that empty string.
                urlLocal = adImageObj.toString();
            }
            fragment.nativeSaveUrl = urlLocal;
            fragment.cached = FaceBookImage.isImageDownloaded(fragment.nativeSaveUrl);
        }

        FragmentManager mainFragmentManager = getSupportFragmentManager();
        FragmentTransaction transactionReg = mainFragmentManager.beginTransaction();
        // replace keeps exactly one fragment in splash_content, whichever branch above created it.
        transactionReg.replace(R.id.splash_content, splashFragment);
        transactionReg.show(splashFragment);
        transactionReg.commitAllowingStateLoss();
    }


    @Override
    public boolean getBarTextColorIsDefault() {

        return false;
    }

    /**
     * Back on the splash ends the whole process rather than returning to an earlier screen.
     */
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	killP();
    }
    
    protected final void killP(){
        AnalysisUtils.killAppAnalysis(this);
    	Process.killProcess(Process.myPid());
    	System.exit(0);
    }

	@Override
	protected boolean getFitSystemWindow() {
		return false;
	}

    @Override
    protected void onDestroy() {
        // The fragment is removed before the activity is destroyed; state loss is allowed because
        // this runs after the state has been saved.
        if (splashFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(splashFragment);
            ft.commitAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w("FUCK", "splash resume:" + DateParse.formatDate(System.currentTimeMillis(), null));

        JPushInterface.onResume(this);
        // Tenant-specific auto-login runs on every resume, not only on first start.
        if (JiNanTenant.isParty(this)) {
            final Context applicationContext = getApplicationContext();
            JiNanLightTowerSDK.autoLoginParty(applicationContext);
        }
        if (JiNanTenant.isJiNanQunCheng(this)) {
            JiNanLiveSDKRefelect.autoLogin(this);
        }


        // A stored login is refreshed against the server; on failure the stored user info is left
        // unchanged.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            SignInController signInController = new SignInController();
            signInController.autoSaveUserInfo = true;
            // The platform is captured beforehand and written back, because the refreshed user
            // info is saved with the platform set from this value.
            final String platform = userInfo.getPlatform();
            signInController.refreshLoginInfo(userInfo.getToken(), userInfo.getUserid(), userInfo.getPlatform(), new ILoginStateRefreshResult<UserInfo>() {
                @Override
                public void loginStateRefreshSuccess(UserInfo userInfo) {
                    userInfo.setPlatform(platform);
                    userInfo.saveUserInfo(HqyUserSDK.application);
                }

                @Override
                public void loginStateRefreshFailed(String errorInfo) {

                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.w("FUCK", "splash start:" + DateParse.formatDate(System.currentTimeMillis(), null));
        // Extra config is requested on every start, so its global values can be overwritten on
        // each return to this screen.
        getOtherConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }

    /**
     * A "BirdLanguage" extra restarts this activity, so the language chooser gives way to the
     * normal splash with the newly chosen language.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        if (newIntent.getBooleanExtra("BirdLanguage",false)) {
            Intent intent = new Intent();
            intent.setClass(this, SplashFragmentAcvity.class);
            startActivity(intent);
            finish();
        }
    }

    protected void getOtherConfig() {

        // The API host (DataInvokeUtil.ServerURL) is set when the configuration is first read,
        // which on a process's first start has not happened yet at onStart.
        AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        OtherConfigCallBack otherConfigCallBack = new OtherConfigCallBack();
        DataInvokeUtil.getOtherConfig(otherConfigCallBack, new OtherConfigReceiver());
    }

    class OtherConfigCallBack implements LoadNetworkBack<OtherConfigReceiver> {
        @Override
        public void Suceess(OtherConfigReceiver result) {
            if (result.state) {
                if (result.getmH5LoadImg() != null && !TextUtils.isEmpty(result.getmH5LoadImg())) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(AppDoSomething.doSomething.getApp()).setH5LoadImg(result.getmH5LoadImg());
                    GlideUtils.loadUrl(result.getmH5LoadImg(), AppDoSomething.doSomething.getApp());
                }
                if (result.getAudioBgImage() != null && !TextUtils.isEmpty(result.getAudioBgImage())) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(AppDoSomething.doSomething.getApp()).setAudioBgImage(result.getAudioBgImage());
                    GlideUtils.loadUrl(result.getAudioBgImage(), AppDoSomething.doSomething.getApp());
                }

                if (result.getHostSpider() != null && !TextUtils.isEmpty(result.getHostSpider())) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider = result.getHostSpider();
                }
                if (result.getMember() != null && !TextUtils.isEmpty(result.getMember())) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member = result.getMember();
                }
                if (result.getCms() != null && !TextUtils.isEmpty(result.getCms())) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.cms = result.getCms();
                }

                // These flags are copied even when false, so each successful response resets them.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels = result.isNeedInterestLabels();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior = result.isNeedUserBehavior();
                // Analytics is started only when user-behaviour tracking is on and an analytics
                // base URL is supplied.
                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) {
                    if (!TextUtils.isEmpty(result.getHaihe())) {
                        HqyAgent.reSetBaseUrl(result.getHaihe());
                        AnalysisUtils.startAppAnalysis(AppDoSomething.doSomething.getApp());
                    }
                }

                if (result.getTasks() != null) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks = result.getTasks();
                }

                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush = result.isOpenPush();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day = result.getPush_day();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin = result.getFeedbackLogin();
            }
        }

        @Override
        public void otherData(String param) {

        }

        @Override
        public void Failure(Object t) {

        }
    }
}
