/*
 * Performs application-wide startup when init is called with the Application. It configures image
 * loading, the user SDK, the crash handler, fonts, analytics and push or tenant-specific SDKs. It
 * also registers a local broadcast receiver that relaunches the app after a pushed article is
 * read, and adds activity lifecycle callbacks. Image requests pass through a chain: display
 * options may attach a Referer map, the anonymous BaseImageDownloader copies that map into HTTP
 * headers, and SlowNetworkImageDownloader rejects streams that are not BMP, GIF, JPEG or PNG.
 * Methods that read the app field work only after init has assigned it.
 */
package com.ixnevex.appfactory.dexapplication;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelrelia.android.analytics.HqyAgent;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.app.ExceptionHandler;
import com.ixnevex.assembly.util.ContextWrapperX;
import com.ixnevex.assembly.util.FileFormatUtils;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.msgpush.IxnevexPush;
import com.ixnevex.reslib.broadcast.AfterFinishPushNewsReciver;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.sobeymsgpush.jiguang.JingGuangPush;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import io.rong.toolkit.utils.RongYunUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AppDoSomethingImpl implements AppDoSomething.DoSomenThing {
    /**
     * Set only when the tenantid resource equals tenant_jiangxi; otherwise it stays null.
     */
    public Typeface jianxiTitleFont;   //江西标题自定义的字体
    /**
     * Loaded only when getFontPath is non-empty; getFontPath returns "" here, so it stays null
     * unless a subclass overrides it.
     */
    public Typeface fontFace;

    public Typeface customTypeFace;   //自定义的字体

    public Application app = null;
    public String PackageName = null;

    private final String ResID = "resID";

    /**
     * 获取jianxiTitleFont
     */
    @Override
    public Typeface getJianxiTitleFont() {
        return jianxiTitleFont;
    }

    /**
     * 获取app
     */
    @Override
    public Application getApp() {
        return app;
    }

    /**
     * 获取fontFace
     */
    @Override
    public Typeface getFontFace() {
        return fontFace;
    }

    /**
     * 初始化AppDoSomethingImpl
     */
    @Override
    public void init(Application app) {
        // These two calls take the Application directly because this.app is not assigned yet.
        FileUtil.initPackage(app);
        initImageLoader(app);
        HqyUserSDK.init(app);
        // Must come before getFontPath, initThirdPlatform, registPushReadOpen and
        // createCustomTypeFace, which all read this.app.
        this.app = app;
        this.PackageName = app.getPackageName();

        ExceptionHandler cr = ExceptionHandler.getInstance();
        cr.init(app);

        if (!TextUtils.isEmpty(getFontPath())) {
            try {
                fontFace = Typeface.createFromAsset(app.getAssets(), getFontPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HqyAgent.init(this.app, "http://analytics.example:8088");
        // Analytics events are tagged with the tenant id from resources.
        HqyAgent.bindTenantId(this.app, app.getResources().getString(R.string.tenantid));
        HqyAgent.setDebugEnabled(false);

        HqyAgent.setDebugLevel(HqyAgent.LogLevel.Debug);

        initThirdPlatform();

        registPushReadOpen();
        createCustomTypeFace();

        // This comes last, so activities created before init finishes are not reported to these
        // callbacks.
        this.app.registerActivityLifecycleCallbacks(new ActivityLifeRecycle());
    }


    public void initImageLoader(Context context) {
        DisplayImageOptions.Builder imgPosinBuilder = new DisplayImageOptions.Builder();
        // Images are cached on disk only, with no memory cache. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888, and IN_SAMPLE_INT scales down by integer factors.
        imgPosinBuilder.cacheOnDisk(true).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        // Only when open_image_refere is "1" does every request carry the Referer map, which
        // createConnection below turns into a header.
        if ("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            Map<String, String> imgRefer = new HashMap<>();
            imgRefer.put("Referer", context.getResources().getString(R.string.img_referer_key));
            imgPosinBuilder.extraForDownloader(imgRefer);
        }

        DisplayImageOptions defaultdisplayImgOptions = imgPosinBuilder.build();
        // 本地缓存目录
        File cacheDir = FileUtil.createDirectory(context.getCacheDir().getAbsolutePath()
                + "/imageloader/");
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.defaultDisplayImageOptions(defaultdisplayImgOptions);
        config.diskCache(new UnlimitedDiskCache(cacheDir));
        // Thread.MAX_PRIORITY is 10, so loader threads run at priority 9.
        config.threadPriority(Thread.MAX_PRIORITY-1);

        BaseImageDownloader baseImageDownloader = new BaseImageDownloader(context, 20 * 1000, 20 * 1000) {
            //20 s connectTimeout 	connectTimeout (milliuseconds)
            // 20 s readTimeout 	readTimeout (milliuseconds)

            @Override
            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                Log.i("test", "imgurl:" + url);
                HttpURLConnection conn = super.createConnection(url, extra);
                // Each entry of the extra map becomes a request header; when no Referer map was
                // configured the extra is null and nothing is added.
                Map<String, String> _extra = (Map<String, String>) extra;
                if (_extra != null) {
                    for (Map.Entry<String, String> entry : _extra.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                return conn;
            }
        };

        // Wraps the header-setting downloader so format checking runs on every download it
        // returns.
        SlowNetworkImageDownloader slowNetworkImageDownloader = new SlowNetworkImageDownloader(baseImageDownloader);
        config.imageDownloader(slowNetworkImageDownloader);
        config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());

        // Queued loads run in request order.
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());//初始化imageloader配置类
    }

    protected void createCustomTypeFace() {
        if (!TextUtils.isEmpty(getCustomFontPath())) {
            try {
                customTypeFace = Typeface.createFromAsset(app.getAssets(), getCustomFontPath());
                // Reflection replaces the static Typeface.MONOSPACE with the custom font; a
                // missing asset or field is printed and ignored, leaving the system font in place.
                Field field = Typeface.class.getDeclaredField("MONOSPACE");
                field.setAccessible(true);
                field.set(null, customTypeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册推送阅读完打开应用
     */
    AfterFinishPushNewsReciver afterFinishPushNewsReciver;

    /**
     * Listens for the local FINISH_PUSHNEWS broadcast; the handler relaunches the app only when
     * checkFrontRun finds no home activity.
     */
    protected void registPushReadOpen() {
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("FINISH_PUSHNEWS");
        afterFinishPushNewsReciver = new AfterFinishPushNewsReciver();
        LocalBroadcastManager.getInstance(app).registerReceiver(afterFinishPushNewsReciver, intFilter);
        afterFinishPushNewsReciver.finishReadHandle = new AfterFinishPushNewsReciver.FinishReadHandle() {
            @Override
            public void finishReadNews() {
                //首页未在运行时打开应用
                if (!checkFrontRun()) {
                    startApp();
                }
            }
        };
    }

    /**
     * Scans up to 30 running tasks and returns true at the first one whose base activity class is
     * in HomeActivityClasses; an empty list returns false.
     */
    public boolean checkFrontRun() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(30);

        String activity;
        boolean isHomeActiviy = false;
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            activity = taskInfo.baseActivity.getClassName();
            if (HomePageEntrance.HomeActivityClasses.contains(activity)) {
                isHomeActiviy = true;
                break;
            } else {
                isHomeActiviy = false;
            }
        }
        return isHomeActiviy;
    }

    /**
     * Tenants for which isJiNanAll is true get the configured home activity with CLEAR_TOP; all
     * others get the package's launcher intent as MAIN/LAUNCHER.
     */
    protected void startApp() {
       Intent intent;
        if(JiNanTenant.isJiNanAll(app))
        {
           intent= HomePageEntrance.getHomeActivity(app);
            //             由于是用在广播里面，要加上下面这一行

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else
        {
            intent= app.getPackageManager()
                    .getLaunchIntentForPackage(app.getPackageName());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        app.startActivity(intent);
    }

    /**
     * 监听系统语言改变并做出相应的改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        initLocalLanguage();
    }


    String getCustomFontPath() {
        return app.getResources().getString(R.string.font_path);
    }

    /**
     * 获取字体路径
     */
    protected String getFontPath() {
        return "";
    }

    /**
     * 按配置的语言包装Context
     */
    protected Context initLocalLanguage() {
        // current_language must have the form language_COUNTRY: "zh_CN" gives language "zh" and
        // country "CN", while a value with no underscore throws ArrayIndexOutOfBoundsException at
        // the second split.
        String lang = app.getResources().getString(R.string.current_language);
        String language = lang.split("_")[0];
        String country = lang.split("_")[1];
        return ContextWrapperX.wrap(app, language, country, true);
    }

    /**
     * 初始化第三方平台
     */
    protected void initThirdPlatform() {
        String currentTenantid = app.getResources().getString(R.string.tenantid);
        // Fresco fetches images through FaceBookConnection instead of its default network fetcher.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(app)
                .setNetworkFetcher(new FaceBookConnection())
                .build();
        Fresco.initialize(app, config);

        if (currentTenantid.equals(app.getResources().getString(R.string.tenant_jiangxi))) {
            try {
                jianxiTitleFont = Typeface.create("monospace", Typeface.NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        x.Ext.init(app);
        RongYunUtils.init(app);
        IxnevexPush.init(app);
        // The XG push service is started explicitly, alongside the push module initialised just
        // before it.
        Intent intent = new Intent(app, XGPushService.class);
        app.startService(intent);
        // 初始化极光推送
        JingGuangPush.initJGPush(app);
        String channelName = app.getResources().getString(R.string.umeng_anlysis_channe_name);
        // Umeng statistics use the channel name from resources and the normal scenario type.
        MobclickAgent.UMAnalyticsConfig umAlConfig = new MobclickAgent.UMAnalyticsConfig(app, app.getResources().getString(R.string.umengkey), channelName, MobclickAgent.EScenarioType.E_UM_NORMAL,false);

        MobclickAgent.startWithConfigure(umAlConfig);  //初始化友盟统计
        String key = app.getResources().getString(R.string.eguansdkkey);
        // Lorvatec analytics starts only when a key is configured, and always in debug mode.
        if (!TextUtils.isEmpty(key)) {  //易观SDK统计
            String eguansdkchannelname = app.getResources().getString(R.string.eguansdkchannelname);
            LorvatecMonitorAgent.getInstance().initLorvatec(app, key, eguansdkchannelname);
            LorvatecMonitorAgent.getInstance().setDebugMode(app, true);
        }

        // Tenant checks decide which optional SDKs start: SDKMgr only for party tenants, and the
        // live SDK only when isJiNanQunCheng is true.
        if(JiNanTenant.isParty(app))
        {
            SDKMgr.init(app);
        }
        if(JiNanTenant.isJiNanQunCheng(app)) {
            //init JiNan MicroEye SDK
            JiNanLiveSDKRefelect.init(app);
        }
        //初始化social分享平台SDK
        SocialShareControl.initAppKey(app);

        //初始化有赞SDK
        YouzanSDK.init(app, app.getResources().getString(R.string.youzan_client_id), new YouzanBasicSDKAdapter());

    }

    @Override
    public void onTerminate() {

               // Shuts down the same tenant-specific SDK that initThirdPlatform started, then
               // notifies the monitor agent.
               if (JiNanTenant.isJiNanQunCheng(app)) {
                    //end JiNan MicroEye SDK
                    JiNanLiveSDKRefelect.onTerminate();
                }

        LorvatecMonitorAgent.getInstance().onKillProcess(app);
    }

    /**
     * Passes through the wrapped downloader's stream only when the detected type is BMP, GIF, JPEG
     * or PNG; any other type throws IOException, which the loader treats as a failed load. HTTP
     * and HTTPS streams are wrapped in FlushedInputStream, and other schemes are returned as they
     * are.
     */
    public class SlowNetworkImageDownloader implements ImageDownloader {
        private ImageDownloader wrappedDownloader;

        public SlowNetworkImageDownloader(ImageDownloader wrappedDownloader) {
            this.wrappedDownloader = wrappedDownloader;
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            InputStream imageStream = wrappedDownloader.getStream(imageUri, extra);

            FileFormatUtils.FileType type = FileFormatUtils.getType(imageStream, false);
            boolean isImage = type == FileFormatUtils.FileType.BMP ||
                    type == FileFormatUtils.FileType.GIF ||
                    type == FileFormatUtils.FileType.JPEG ||
                    type == FileFormatUtils.FileType.PNG;
            if (isImage) {
                switch (Scheme.ofUri(imageUri)) {
                    case HTTP:
                    case HTTPS:
                        return new FlushedInputStream(imageStream);
                    default:
                        return imageStream;
                }
            } else {
                throw new IOException("not a image format");
            }
        }
    }
}
