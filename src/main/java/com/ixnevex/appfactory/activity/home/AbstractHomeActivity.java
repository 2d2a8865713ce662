/*
 * Base home screen that wires app-wide behaviour around a sliding menu supplied by the superclass.
 * The final onCreate runs a fixed sequence: it copies server display switches into GlobalSwitch,
 * registers receivers for menu commands, the home button, network state and the audio float
 * window, and calls the subclass's init() before configuring mSliding. It then starts statistics
 * and an update check whose form depends on JiNanTenant. Back handling, leaving full screen and
 * the double-press exit share mSliding and the isExit/isOutFull flags. Interactive prompts go out
 * through triggerAmbushAction to an InteractDataPresenter and come back through showInteractData,
 * with clearLastAction tearing down earlier presenters and dialogs each time.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.pelrelia.app.user.model.UserInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.utils.UpdateConfigs;
import com.ixnevex.assembly.broadcast.NetStatusBroadcast;
import com.ixnevex.assembly.interfaces.OnUpdateClickListener;
import com.ixnevex.assembly.util.StringUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.UpdateUiFactory4JiNan;
import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.fragment.InteractDialog;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.interactsdk.utils.InteractTAG;
import com.ixnevex.model.interfaces.IInteractTrigger;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.model.utils.KunMingXinHuaSDK;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.msgpush.IxnevexPush;
import com.ixnevex.newsmodule.broadcast.AudioBackgroundBroad;
import com.ixnevex.newsmodule.broadcast.AudioVodBroadcast;
import com.ixnevex.newsmodule.service.UpdateService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.AudioFloatWinUtils;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.broadcast.GeneralBroadcast;
import com.ixnevex.reslib.broadcast.HomeBtnReciver;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.GlobalSwitch;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.util.StatisticUtil;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.tencent.android.tpush.service.XGPushService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity implements the broadcast, network and interact callbacks itself, so every
 * receiver's handle field and every presenter created here point back to this instance.
 */
public abstract class AbstractHomeActivity extends SlidingFragmentActivity4ChangeTheme implements
        GeneralBroadcast.BroadcastReciveHandle, NetStatusBroadcast.NetStatusHandle, IInteractTrigger,
        InteractDataIView {
    static {
        // Runs once when the class loads, before any home instance exists, so FloatButtonGroup
        // resolves component clicks through ComponentClickUtils for every subclass.
        FloatButtonGroup.ComponentClickClass = ComponentClickUtils.class;
    }


    /**
     * Both listeners dereference mSliding in their callbacks, so they may only be attached from
     * initMenu, which checks that mSliding is non-null.
     */
    MenuCloseListener closeListener = new MenuCloseListener();
    MenuOpenListener openedListener = new MenuOpenListener();

    protected HomeBtnReciver homeBtnReciver;

    /**
     * True for two seconds after the first Back press; a second press inside that window ends the
     * process.
     */
    private boolean isExit;

    /**
     * Registered only for JiNan tenants; on the update action it shows the custom update dialog
     * and unregisters the listener that checkVersion4JiNan registered.
     */
    BroadcastReceiver mUpdateReceiver4JiNan = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("test", "update brodcast onReceive:l?");
            updateAPP(intent);
            PgyUpdateManager.unregister();
        }
    };
    /**
     * Listens for the same action string as mUpdateReceiver4JiNan, so onCreate and onDestroy pick
     * exactly one of the two by the same tenant test.
     */
    BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("test", "update brodcast onReceive:l?");
            UpdateConfigs updateconfig = new UpdateConfigs(
                    AbstractHomeActivity.this);
            updateconfig.updateInfoAfter(AbstractHomeActivity.this);
        }
    };

    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it; each updateAPP call
     * replaces it.
     */
    UpdateUiFactory4JiNan mUpdateUiFactory4JiNan;

    /**
     * 初始化布局文件
     */
    abstract void init();

    /**
     * Final so subclasses cannot reorder setup; init() runs before initMenu(), which configures
     * mSliding only when it is non-null after the subclass's init.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each numeric server flag turns into a boolean by a greater-than-zero test, so 0 or a
        // negative value hides the item; for example show_hit_count 1 gives allowShowHitCount
        // true.
        GlobalSwitch.allowShowHitCount=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_hit_count()>0;
        GlobalSwitch.allowShowInteractionCount=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_interaction_count()>0;
        GlobalSwitch.allowShowPublishDate=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_publish_date()>0;
        GlobalSwitch.allowShowSource=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getShow_source()>0;
        GlobalSwitch.allowShowComment=AppFactoryGlobalConfig.getAppServerConfigInfo(this).isAllowShowComment();

        initBroadcaseReciver();

        initHomeBtnBroadCast();

        initNetStatusBroad();

        Addintegral();

        initAudioFloatWin();

        init();

        initMenu();

        initStatistic();

        // 检测升级
        {
            // onDestroy repeats this tenant test to choose which receiver to unregister, so the
            // isJiNanAll answer has to stay the same for the activity's lifetime.
            if (JiNanTenant.isJiNanAll(this)) {
                checkVersion4JiNan();
                initUpdateReciver4JiNan();
            } else {
                checkIsNeedUpdate();
                initUpdateReciver();
            }
        }

        // For this tenant the live SDK is bound to the activity; if it offers a push runnable, a
        // logged-in user has it started one second later on the main looper, while a logged-out
        // user is sent to login and the runnable is not started here.
        if (JiNanTenant.isJiNanQunCheng(this)) {
            JiNanLiveSDKRefelect.initActivity(this);
            if (JiNanLiveSDKRefelect.getPushRunnable() != null) {
                if (UserInfo.isLogin(this)) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    Log.w(TAG, "JiNanLiveSDKRefelect.startPushRunnable()");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JiNanLiveSDKRefelect.startPushRunnable();
                        }
                    }, 1000);
                } else {
                    LoginUtils.invokeLogin(this);
                }
            }
        }

        // 判断是否支持推送，没有支持就弹出提示框
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Only when notifications are disabled is the prompt posted, three seconds later on
        // mRootView; showOpenPushDialog then decides from stored timestamps whether to show
        // anything.
        if (!manager.areNotificationsEnabled()) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOpenPushDialog();
                }
            }, 3000L);
        }

        // The getter returns non-null only when that SDK is available; it is initialised with the
        // Application rather than this activity.
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKApplication() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKApplication().init(getApplication());
        }

        AppConfig appConfig = new AppConfig(this);
        // Copies today's first-launch state from AppConfig into the global config so other screens
        // can read it without creating AppConfig.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = appConfig.isTodayFirst();
    }

    /**
     * A no-update result unregisters the listener at once; an available update passes the raw JSON
     * to UpdateService under "json" and records the build number, while the listener stays
     * registered until mUpdateReceiver4JiNan fires or onDestroy runs.
     */
    final void checkVersion4JiNan() {
        // 调用以下方法，检查App更新，不调用此方法，不会有更新检测
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onNoUpdateAvailable() {
                Log.i("test", "update onNoUpdateAvailable");
                PgyUpdateManager.unregister();
            }

            @Override
            public void onUpdateAvailable(String s) {
                Intent intent = new Intent(AbstractHomeActivity.this, UpdateService.class);
                // Concatenating with "" means a null result is stored as the text "null" rather
                // than as a missing extra.
                intent.putExtra("json", "" + s);
                AbstractHomeActivity.this.startService(intent);
                Log.i("test", "update onUpdateAvailable");
                updateLocalBuildNumber(s);
            }
        });
    }

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts of this action reach
     * the JiNan receiver.
     */
    final void initUpdateReciver4JiNan() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixnevex.chinalmcloud.updateapps");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mUpdateReceiver4JiNan, filter);
    }

    protected void updateAPP(Intent intent) {
        mUpdateUiFactory4JiNan = new UpdateUiFactory4JiNan();
        mUpdateUiFactory4JiNan.getUpdateDialog(this, intent.getStringExtra("json"), new OnUpdateClickListener() {
            @Override
            public void onCancel() {
                mUpdateUiFactory4JiNan.Dissmiss();
            }

            @Override
            public void onMakeSure() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent carries NEW_TASK, so the installer starts in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/download/jntv.apk";
                intent.setDataAndType(Uri.parse("file://" + sdPath), "application/vnd.android.package-archive");
                startActivity(intent);
                mUpdateUiFactory4JiNan.Dissmiss();
            }
        });
    }

    final void initUpdateReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixnevex.chinalmcloud.updateapps");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mUpdateReceiver, filter);
    }

    /**
     * Nothing happens unless UpdateConfigs reports the server version as newer and a network is
     * connected; on Wi-Fi the APK is downloaded straight from android_update_url, and on any other
     * connection the decision is passed to updateInfo.
     */
    final void checkIsNeedUpdate() {
        UpdateConfigs updateconfig = new UpdateConfigs(
                this);
        AppFactoryGlobalConfig.ServerAppConfigInfo configinfo = AppFactoryGlobalConfig
                .getAppServerConfigInfo(this);
        if (updateconfig.isNeedUpdate(configinfo.getAndroid_update_versio())
                && StringUtils
                .isNetConnected(AbstractHomeActivity.this)) {
            if (StringUtils.isWifiConnected(AbstractHomeActivity.this)) {
                updateconfig
                        .wifiToDownLoadApp(
                                AbstractHomeActivity.this,
                                AppFactoryGlobalConfig
                                        .getAppServerConfigInfo(
                                                AbstractHomeActivity.this)
                                        .getAndroid_update_url());
            } else {
                updateconfig.updateInfo(AbstractHomeActivity.this);
            }

        }
    }

    /**
     * 初始化统计
     */
    protected final void initStatistic() {
        // Both statistics calls run on every creation of the home screen; whether an open counts
        // as the first one is decided inside StatisticUtil.
        StatisticUtil.callStartStatistic(getApplicationContext());
        StatisticUtil.callFirstOpenStatistic(getApplicationContext());
    }

    /**
     * CLOSE_SYSTEM_DIALOGS is a system broadcast, sent for example when Home is pressed, so this
     * receiver is registered with the activity context rather than LocalBroadcastManager.
     */
    void initHomeBtnBroadCast() {
        homeBtnReciver = new HomeBtnReciver();
        IntentFilter homeIntentFilter = new IntentFilter();
        homeIntentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeBtnReciver, homeIntentFilter);
    }

    /**
     * 换肤处理 重写方法，处理改变换肤
     *
     * @param main_bgcolor      主色调
     * @param statusbar_bgcolor 状态栏
     */
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) {
    }

    /**
     * 按键监听处理
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = super.onKeyDown(keyCode, event);
        // Only Back is intercepted; every other key returns the superclass result unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open menu consumes the Back press by closing it, so exitBy2Click is not reached
            // and neither full-screen exit nor the exit toast happens.
            if (mSliding.isMenuShowing()) {
                mSliding.showContent();
                // false, as for the exit below: a handled Back is tracked since super.onKeyDown,
                // and its key up then calls onBackPressed, which closes the home as well
                value = false;
            } else {
                exitBy2Click();
                value = false;
            }
        }
        return value;
    }

    /**
     * True for one second after Back left full screen; during that second exitBy2Click ignores
     * Back entirely, so a quick repeat press cannot count toward the exit toast.
     */
    boolean isOutFull = false;

    /**
     * 2次点击退出
     */
    protected final void exitBy2Click() {
        //如果全屏则退出全屏
        if (!isOutFull) {
            // Full-screen playback takes priority: the first Back only broadcasts the
            // leave-full-screen action and starts the one-second guard.
            if (MultiUtils.isFull) {
                isOutFull = true;
                sendOutFull();
                Timer tOutFull = new Timer();
                tOutFull.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isOutFull = false;
                    }
                }, 1000);
            } else {
                // When the launching intent carries this extra as true, Back finishes the screen
                // at once with no toast and no process kill.
                boolean isFromSbBenXi = getIntent().getBooleanExtra(
                        "shabi_benxi", false);
                //如果是从外部应用跳转进来的，直接结束页面
                if (isFromSbBenXi) {
                    finish();
                } else {
                    // Timing example: a press at 0 s sets isExit and shows the toast; a press at
                    // 1.5 s exits; a press at 2.5 s instead finds isExit reset and shows the toast
                    // again.
                    if (!isExit) {
                        isExit = true;
                        Toast.makeText(this, R.string.exit_app,
                                Toast.LENGTH_SHORT).show();
                        Timer tExit = new Timer();
                        tExit.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isExit = false;
                            }
                        }, 2000);
                    } else {
                        // Exit analytics are reported before finish(); killProcess follows right
                        // away, so cleanup that would normally run in onDestroy cannot be relied
                        // on at this point.
                        AnalysisUtils.killAppAnalysis(this);
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            }
        }
    }

    /**
     * 发送退出全屏广播
     */
    protected final void sendOutFull() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this
        // process, such as the player, get the leave-full-screen action.
        Intent intent = new Intent();
        intent.setAction(MultiUtils.outFullbord);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 打开关闭左边sidingleft menu
     */
    @Override
    public void broadcastRecivehandle(Intent intent) {
        // Both close actions simply toggle when a menu is showing, and toggling from the shown
        // state closes it; the open actions and OpenWeather are registered but ignored here, so a
        // subclass override has to handle them.
        if (mSliding != null) {
            if ("CloseLeftMenu".equals(intent.getAction())) {
                if (mSliding.isMenuShowing())
                    mSliding.toggle();
            } else if ("CloseRightMenu".equals(intent
                    .getAction())) {
                if (mSliding.isMenuShowing())
                    mSliding.toggle();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent reads, such as the extras checked in
        // exitBy2Click and onSaveInstanceState, see the newest launch instead of the first one.
        setIntent(intent);
    }

    /**
     * Created in initBroadcaseReciver and unregistered in finish rather than in onDestroy.
     */
    protected GeneralBroadcast broadcast;

    /**
     * 销毁
     */
    @Override
    public void finish() {
        // For the QunCheng tenant the live SDK is disposed here, matching its initActivity call in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast);
        if (JiNanTenant.isJiNanQunCheng(this)) {
            //退出时释放直播SDK相关资源
            JiNanLiveSDKRefelect.dispose();

        }
        super.finish();
    }

    /**
     * The mask is shown both when opening starts and when it completes, so it is visible for the
     * whole slide.
     */
    class MenuOpenListener implements SlidingMenu.OnOpenListener,
            SlidingMenu.OnOpenedListener {
        @Override
        public void onOpened() {
            mSliding.showMask();
        }

        @Override
        public void onOpen() {
            mSliding.showMask();
        }

    }

    /**
     * The mask is hidden both when closing starts and when it ends, mirroring MenuOpenListener.
     */
    class MenuCloseListener implements SlidingMenu.OnClosedListener,
            SlidingMenu.OnCloseListener {
        @Override
        public void onClose() {
            mSliding.hideMask();
        }

        @Override
        public void onClosed() {
            mSliding.hideMask();
        }
    }

    /**
     * 初始化SildingMenu
     */
    protected void initMenu() {
        if (mSliding != null) {
            mSliding.needMask = true;

            // 设置左边菜单
            mSliding.setOnOpenedListener(openedListener);
            // The secondary menu shares the same open listener, so opening either side shows the
            // mask.
            mSliding.setSecondaryOnOpenListner(openedListener);
            mSliding.setOnCloseListener(closeListener);
            mSliding.setOnClosedListener(closeListener);


            // 仅部分框架允许边缘滑出菜单，其他框架禁止滑动
            String frame = AppFactoryGlobalConfig
                    .getAppServerConfigInfo(this).getFrame();
            // Only frames "2", "3" and "5" let the user swipe the menu out from the screen edge;
            // any other value, including null, disables touch opening, leaving the menu to code
            // and broadcasts.
            if ("3".equals(frame) || "2".equals(frame) || "5".equals(frame)) {
                mSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            } else {
                mSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }


            mSliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            mSliding.setFadeDegree(0.35f);
            mSliding.setFadeEnabled(false);
            // The menu is attached to the content view first and its layout set afterwards, so the
            // left menu is inflated from sliding_frameleft inside the attached menu.
            mSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            mSliding.setMenu(R.layout.sliding_frameleft);

            mSliding.setBehindOffset(0.25f);
        }
    }

    /**
     * 是否阿拉伯语言环境
     *
     * @return 是否
     */
    protected final boolean isArable() {
        Configuration config = this.getResources().getConfiguration();
        String language = this.getResources()
                .getString(R.string.language_arabic);

        // The answer comes entirely from Utility.isBirdLanguageConfig for this context.
        return Utility.isBirdLanguageConfig(this);
    }

    /**
     * Setting handle after registering is enough, because LocalBroadcastManager delivers through
     * the main looper, and onCreate is still running on it.
     */
    protected void initBroadcaseReciver() {
        broadcast = new GeneralBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OpenLeftMenu");
        intentFilter.addAction("OpenRightMenu");
        intentFilter.addAction("CloseLeftMenu");
        intentFilter.addAction("CloseRightMenu");
        intentFilter.addAction("OpenWeather");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast,
                intentFilter);
        broadcast.handle = this;
    }

    /**
     * 添加分享积分
     */
    protected final void Addintegral() {
        // Every completed share adds points through Addintegral with the value 4; cancelled or
        // failed shares do nothing.
        SocialShareControl
                .addSocialShareListener(new SocialShareControl.SocialShareListener() {
                    @Override
                    public void shareComplete() {
                        Addintegral.addintegral(AbstractHomeActivity.this,
                                4);
                    }

                    @Override
                    public void shareCancel(String s) {
                    }

                    @Override
                    public void shareError(String s, Throwable throwable) {
                    }
                });
    }

    AudioFloatWinUtils audioFloatWinUtils;
    AudioBackgroundBroad audioActionBroad;

    /**
     * 音频点播/直播公用
     *
     * 初始化音频浮动窗口
     */
    protected final void initAudioFloatWin() {
        // ShowAction fills and shows the audio float window from the intent's extras, HideAction
        // closes it, and a separate AudioComplete receiver also closes it when playback ends.
        audioFloatWinUtils = new AudioFloatWinUtils(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ShowAction");
        intentFilter.addAction("HideAction");
        //用来接收浮动窗口 隐藏显示的广播
        audioActionBroad = new AudioBackgroundBroad();
        audioActionBroad.handle = new AudioBackgroundBroad.AudioBackgroudHandle() {
            @Override
            public void handleAudioAction(final Intent intent) {
                String action = intent.getAction();
                if ("ShowAction".equals(action)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                audioFloatWinUtils.showFloatWin();
                                // If the "data" extra is missing, getLogo throws after the window
                                // is already shown; the catch only prints the trace, so the window
                                // stays up without an image.
                                ArticleItem audioData = (ArticleItem) intent.getParcelableExtra("data");
                                CatalogItem catalogItem = (CatalogItem) intent.getParcelableExtra("catalog");
                                boolean isAlbum = intent.getBooleanExtra("isAlbum", false);
                                audioFloatWinUtils.articleItem = audioData;
                                audioFloatWinUtils.catalogItem = catalogItem;
                                audioFloatWinUtils.isAlbum = isAlbum;
                                audioFloatWinUtils.showImg(audioData.getLogo());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // With this filter the only other action that reaches here is HideAction.
                    audioFloatWinUtils.closeDesk();
                }
            }
        };
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(audioActionBroad, intentFilter);

        AudioVodBroadcast audioVodBroadcast = new AudioVodBroadcast();
        audioVodBroadcast.audioLiveBroadHanlder = new AudioVodBroadcast.AudioVodBroad() {

            @Override
            public void updateCurrentTime(Intent intent) {

            }

            @Override
            public void audioComplete(Intent intent) {
                audioFloatWinUtils.closeDesk();
            }

            @Override
            public void seekComplete() {

            }
        };
        IntentFilter audioVodIntentFilter = new IntentFilter("AudioComplete");
        // Registered with the activity context rather than LocalBroadcastManager, so AudioComplete
        // has to be sent as a normal broadcast to close the window.
        registerReceiver(audioVodBroadcast, audioVodIntentFilter);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Each focus change stores the top of the visible display frame in audioFloatWinUtils.top,
        // for example 0 when nothing occupies the top of the window.
        super.onWindowFocusChanged(hasFocus);
        if (audioFloatWinUtils != null) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            audioFloatWinUtils.top = rect.top;
        }
    }

    NetStatusBroadcast netStatusBroadcast;

    /**
     * 初始化网络状态广播接收器
     */
    protected final void initNetStatusBroad() {
        // Combines the system connectivity change with an in-app NetStatusCheck action; since
        // registration uses the activity context, NetStatusCheck must be sent as a normal
        // broadcast.
        netStatusBroadcast = new NetStatusBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("NetStatusCheck");
        registerReceiver(netStatusBroadcast, intentFilter);
        netStatusBroadcast.handle = this;
    }

    @Override
    public final void netstatusChange(boolean aviable) {
        // Regaining a connection dismisses every dialog shown through Utility, including an
        // earlier no-network prompt; losing it shows a prompt whose button opens the wireless
        // settings.
        if (aviable) {
            Utility.dismissAllDialog();
        } else {
            Utility.showMessage(this, getResources().getString(
                    R.string.home_tishi), getResources().getString(
                    R.string.network_checktips),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            // Above API level 10 the public settings action is used; at 10 and
                            // below an explicit settings component is targeted instead.
                            if (Build.VERSION.SDK_INT > 10) {
                                intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName component = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(component);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            startActivity(intent);
                        }
                    }, true);
        }

    }

    /**
     * 初始化推送服务
     */
    protected final void initXGPush() {
        // Not called from this class's onCreate; a subclass calls it when it wants push. The push
        // client is initialised and registered before its service is started.
        Context context = getApplicationContext();
        IxnevexPush.init(context);
        IxnevexPush.registerPush(context);
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    /**
     * 互动触发动作，隐藏上次互动对话框/加载互动列表/显示互动对话框
     * @param bundle 文章Bundle
     */
    @Override
    public void triggerAmbushAction(Bundle bundle) {
        // Only the first Ambush in the catalog's list is used; a missing catalog or an empty list
        // leaves the current dialogs and presenters untouched.
        CatalogItem catalogItem = bundle.getParcelable("catalog");
        Log.w(InteractTAG.TAG, "triggerAmbushAction");
        if (catalogItem != null && catalogItem.getAmbushArrayList() != null && catalogItem.getAmbushArrayList().size() > 0) {
            clearLastAction();
            Ambush ambush = catalogItem.getAmbushArrayList().get(0);
            initTriggerAction(ambush);
        }
    }

    /**
     * Points at the most recently created presenter, whose result is delivered to showInteractData
     * or noInteract.
     */
    InteractDataPresenter interactDataPresenter;
    /**
     * 互动触发动作，隐藏上次互动对话框/加载互动列表/显示互动对话框
     */
    @Override
    public void triggerAmbushAction(final Ambush ambush) {
        Log.w(InteractTAG.TAG, "triggerAmbushAction");
        clearLastAction();
        initTriggerAction(ambush);
    }

    /**
     * 隐藏上次出现的互动对话框
     **/
    @Override
    public void clearLastAction() {
        // Destroys the current presenter and dialog, then every entry in both lists, and swallows
        // dismiss failures such as a dialog that was never added; afterwards both lists are empty,
        // so new keys restart at 0.
        Log.w(InteractTAG.TAG, "清除");
        if (interactDataPresenter != null) {
            interactDataPresenter.destory();
        }
        interactDataPresenter = null;
        if (interactDialog != null) {
            try {
                interactDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
            }
            interactDialog = null;
        }

        for (int i = 0; i < interactDialgList.size(); i++) {
            try {
                interactDialgList.get(i).dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }

        for (int j = 0;j<interactDataPresenterList.size();j++){
            interactDataPresenterList.get(j).destory();
        }
        interactDataPresenterList.clear();
        interactDialgList.clear();
    }

    /**
     * 互动触发
     **/
    protected final void initTriggerAction(Ambush ambush) {
        // Each trigger gets a fresh presenter stored under key size(), so keys run 0, 1, 2 while
        // the lists are only ever emptied as a whole; the loaded detail comes back through
        // showInteractData.
        interactDataPresenter = new InteractDataPresenter(this, this);
        interactDataPresenterList.put(interactDataPresenterList.size(),interactDataPresenter);
        interactDataPresenter.loadAmbushDetailData(ambush.getId());
        Log.w(InteractTAG.TAG, "加载");
    }

    InteractDialog interactDialog;

    /**
     * SparseArray used as an append-only list: keys are insertion positions and are cleared
     * together in clearLastAction.
     */
    SparseArray<DialogFragment> interactDialgList = new SparseArray<>();

    SparseArray<InteractDataPresenter> interactDataPresenterList = new SparseArray<>();

    /**
     * 加载互动详情后展示对话框
     *
     * @param ambushDetail 互动详情
     */
    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        Log.w(InteractTAG.TAG, "显示");
        // Clearing first also destroys the presenter that just delivered this detail, so the new
        // dialog ends up alone at key 0, for example after two triggers the list goes from two
        // entries to one.
        clearLastAction();
        interactDialog = new InteractDialog();
        interactDialgList.put(interactDialgList.size(), interactDialog);
        try {
            if (interactDialog != null) {
                interactDialog.setAmbushClickListener(new InteractDialog.InteractClickObserver() {
                    @Override
                    public void triggerAmbush(AmbushDetail ambushDetail) {
                        // A click becomes an article of type 4 built from the act name and URL,
                        // opened through NewsItemClickUtils with the same type, after which the
                        // dialog closes.
                        ArticleItem articleItem = new ArticleItem();
                        articleItem.setTitle(ambushDetail.getAct_name());
                        articleItem.setUrl(ambushDetail.getAct_url());
                        articleItem.setType(4);
                        CatalogItem catalogItem = new CatalogItem();
                        catalogItem.setCatname(ambushDetail.getAct_name());
                        NewsItemClickUtils.OpenItemNewsHandle(AbstractHomeActivity.this, 4, articleItem, catalogItem, 0, false, true);
                        interactDialog.dismissAllowingStateLoss();
                    }
                });
                // Any exception from show is swallowed, which leaves the dialog in the list
                // without being displayed.
                interactDialog.show(getSupportFragmentManager(), ambushDetail);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 无可用互动
     */
    @Override
    public void noInteract() {
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // When the intent carries fromAPP true, super is skipped, so the framework saves no view
        // or fragment state and a recreated screen starts fresh.
        boolean fromAPP = getIntent().getBooleanExtra("fromAPP", false);
        if (!fromAPP) {
            super.onSaveInstanceState(bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is refreshed on every resume, subject to the minimum interval checked in
        // regetLocation.
        regetLocation();
    }

    /**
     * 重新获取定位
     */
    void regetLocation() {
        // Cached coordinates are kept until overMaxDelay reports that the interval has passed; a
        // new locator is disposed in both callbacks, so each refresh makes one request.
        if (!BaiduLocationUtils.overMaxDelay()) {
            Log.w("LBS", "未超过最大定位间隔 暂用缓存");
        } else {
            final BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
            baiduLocationUtils.start(this, new BaiduLocationUtils.BaiduLocationListener() {
                @Override
                public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                    baiduLocationUtils.dispose();
                    AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
                    AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
                    AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
                }

                @Override
                public void getLocationFailed() {
                    baiduLocationUtils.dispose();
                    // On failure the globals are cleared only below Android M and with a working
                    // network; on M and later the previous location is left in place.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (Utility.netstatusOk(getApplicationContext())) {
                            AppFactoryGlobalConfig.locationAddress = null;
                            AppFactoryGlobalConfig.latitude = "";
                            AppFactoryGlobalConfig.longitude = "";
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Must mirror the tenant choice made in onCreate, since each branch registered a different
        // receiver.
        if (JiNanTenant.isJiNanAll(this)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mUpdateReceiver4JiNan);
            PgyUpdateManager.unregister();
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mUpdateReceiver);
        }

        super.onDestroy();
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CallSuper makes subclass overrides call through, so FragmentActivity can still pass
        // results on to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断是否支持推送
     */
    protected void showOpenPushDialog() {

        // The first call always shows the dialog; later calls show it only when openPush is set
        // and more than push_day days have passed since it was last shown. The timestamp is saved
        // before display, so declining still waits the full interval.
        SharedPreferences sharedPreferences = getSharedPreferences("PUSH_PERMISSION_CHECKINTERVAL", Context.MODE_PRIVATE);

        boolean first = sharedPreferences.getBoolean("FIRST_OPEN_PUSH", true);

        long lastTime = 0L;
        if (sharedPreferences.contains("PUSH_PERMISSION_CHECKINTERVAL")) {
            lastTime = sharedPreferences.getLong("PUSH_PERMISSION_CHECKINTERVAL", 0L);
        }
        long currentTime = System.currentTimeMillis();

        // The 60L operand makes the product long; for example push_day 3 gives 259,200,000 ms and
        // avoids int overflow for larger day counts.
        long interval = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day * 60L * 60 * 24 * 1000;
        if (first || (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush && (currentTime - lastTime) > interval)) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("PUSH_PERMISSION_CHECKINTERVAL", currentTime);
            editor.putBoolean("FIRST_OPEN_PUSH", false);
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

            String title = getResources().getString(R.string.open_push_permission_title);
            String msg = getResources().getString(R.string.open_push_permission_msg);
            Utility.showMessage(this, title, msg, getString(R.string.open_push_ok), getString(R.string.open_push_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the confirm button has an action, opening the notification settings;
                    // the other button simply closes the dialog.
                    Utility.jumpNotificationSetting(AbstractHomeActivity.this);
                }
            }, false);
        }
    }
}
