/*
 * Runs the launch screen. It shows a saved splash image over a local placeholder, fetches the
 * server configuration, prepares the image for the next launch, then leaves for the guide or the
 * home screen. Two handler timers and the config callback each set a flag and call goNext. goNext
 * leaves only once the minimum display time has passed and the config has answered or timed out. A
 * successful config is applied before the next splash image is chosen, because that choice reads
 * is_ad and starting_img from it. The download state is kept in shared preferences.
 */
package com.ixnevex.appfactory.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.home.GuideActivity;
import com.ixnevex.appfactory.view.FaceBookImage;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.AppfactoryPermissionUtils;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.fragment.AbstractPermissionFragment;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：显示已缓存的（或本地的）启动图，同时获取服务端配置（api/configuration）和启动广告（api/start-ad），
 * 下载下次启动要显示的图片。显示够时间且配置已返回后，引导图未看过时进入引导页，否则进入首页
 */
public class SplashFragment extends AbstractPermissionFragment {

    /**
     * nativeSaveUrl 的图片已下载完成（NativeDataSaveKey.SplashImage）
     */
    public boolean isCacheComplete;
    /**
     * 上次保存的启动图地址（NativeDataSaveKey.SplashImageURL），没有时为 ""
     */
    public String nativeSaveUrl;
    /**
     * nativeSaveUrl 的图片在 Fresco 磁盘缓存中
     */
    public boolean cached;

    /**
     * 启动图最少显示时间，毫秒
     */
    static final long SPLASH_TIME = 2000;
    /**
     * 等待服务端配置的最长时间，毫秒，超过后用已有配置继续
     */
    static final long CONFIG_MAX_WAIT = 5000;
    /**
     * Name of the file under FileUtil.CACHE that holds the last successful config response.
     */
    static final String ConfigFileName = "configuration.json";

    protected FaceBookImage splashImage;
    /**
     * Main-looper handler for both timers; onDestroy clears it so neither timer fires after the
     * screen is destroyed.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Context appContext;

    /**
     * timeUp and configLoaded are the two conditions goNext waits for. hadGone makes it leave at
     * most once, since the config callback and both timers may all call it.
     */
    boolean timeUp = false;
    boolean configLoaded = false;
    boolean hadGone = false;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_splash;
    }

    @NonNull
    @Override
    public String[] getNormalPermissons() {
        return AppfactoryPermissionUtils.getSplashNormalPermissions(getActivity());
    }

    @NonNull
    @Override
    public String[] getMustPermissons() {
        return new String[0];
    }

    @Override
    public void someOnePermissionDenied() {
        // A denied permission ends the launch activity instead of going on without it.
        getActivity().finish();
    }

    @Override
    public void initView() {
        appContext = getActivity().getApplicationContext();
        splashImage = findViewById(R.id.splash_image);
        GenericDraweeHierarchy hierarchy = splashImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The local image is the placeholder, so something shows at once and stays shown when no
        // saved image is set or it fails to load.
        hierarchy.setPlaceholderImage(getLocalSplashRes(), ScalingUtils.ScaleType.CENTER_CROP);
        // 只显示已完整下载的图片，未下载完的留到下次启动
        if (isCacheComplete && cached) {
            splashImage.setImageURI(nativeSaveUrl);
        }
    }

    /**
     * 本地启动图：与配置的 starting_img 同名的 drawable，没有时用默认启动图
     */
    protected int getLocalSplashRes() {
        String startingImg = AppFactoryGlobalConfig.getAppServerConfigInfo(appContext).getStarting_img();
        // The drawable is looked up by name. A starting_img with no matching drawable yields a
        // non-positive id, and the default image is used.
        int resId = Utility.getResId(appContext, FileUtil.getFileNameNoSuffix(startingImg), "drawable");
        if (resId <= 0) {
            resId = R.drawable.start_splash_default;
        }
        return resId;
    }

    @Override
    protected void initOther() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeUp = true;
                goNext();
            }
        }, SPLASH_TIME);
        // Sets configLoaded after CONFIG_MAX_WAIT even if the server never answers, so the screen
        // cannot hang. With no answer, goNext leaves at 5000 ms. With an answer at 800 ms, it
        // leaves when the 2000 ms timer fires. With an answer at 3000 ms, it leaves at 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configLoaded = true;
                goNext();
            }
        }, CONFIG_MAX_WAIT);
        DataInvokeUtil.getServerAppConfig(appContext, new ServerConfigCallBack(), new BaseMessageReciver());
    }

    /**
     * 显示时间已到且配置已返回（或等待超时）时离开启动页，只执行一次
     */
    protected void goNext() {
        Activity activity = getActivity();
        // activity is null once the fragment is detached, and then nothing is started.
        if (hadGone || !timeUp || !configLoaded || activity == null) {
            return;
        }
        hadGone = true;
        Intent intent;
        if (needShowGuide()) {
            intent = new Intent(activity, GuideActivity.class);
        } else {
            intent = HomePageEntrance.getHomeActivity(activity);
        }
        startActivity(intent);
        // Finishes the launch activity so going back from the next screen does not return here.
        activity.finish();
    }

    /**
     * 配置了引导图且还没看过时显示引导页
     */
    protected boolean needShowGuide() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(appContext).getGuide_img().isEmpty()) {
            return false;
        }
        Map<String, ?> looked = AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, appContext);
        // Boolean.TRUE.equals treats a missing or non-boolean entry as not yet looked at, so a
        // fresh install sees the guide whenever one is configured.
        return !Boolean.TRUE.equals(looked.get(NativeDataSaveKey.GuideImageLooked));
    }

    /**
     * 保存服务端配置（下次启动先读这份缓存）并替换当前配置；引导图有变化时重新显示引导页
     */
    protected void applyServerConfig(BaseMessageReciver result) {
        JSONObject data = result.orginData.optJSONObject("data");
        // A failed or data-less response leaves both the cached file and the current config
        // untouched.
        if (!result.state || data == null) {
            return;
        }
        // The whole response is written, envelope and state included, not only its data object.
        FileUtil.saveTextFile(FileUtil.CACHE + ConfigFileName, result.orginData.toString());
        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(appContext);
        // String.valueOf turns a null guide list into "null", so the comparison below always gets
        // two strings.
        String oldGuide = String.valueOf(configInfo.getGuide_img_json());
        AppFactoryGlobalConfig.initServerConfig(data, false, appContext);
        String newGuide = String.valueOf(configInfo.getGuide_img_json());
        // When the guide images differ, the looked flag is reset to false, which makes
        // needShowGuide return true again.
        if (!GuideActivity.compareGuideImage(oldGuide, newGuide)) {
            Map<String, Boolean> lookMap = new HashMap<String, Boolean>();
            lookMap.put(NativeDataSaveKey.GuideImageLooked, false);
            AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, lookMap, appContext);
        }
    }

    /**
     * 下次启动的图片：开启广告（is_ad 为 1）时取启动广告，否则取配置的 starting_img
     */
    protected void loadNextSplashImage() {
        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(appContext);
        // Only an is_ad of exactly 1 asks for an ad; any other value uses starting_img directly.
        if (configInfo.getIs_ad() == 1) {
            DataInvokeUtil.getStartAdInfo(new StartAdCallBack(), new StartAdReciver());
        } else {
            cacheSplashImage(configInfo.getStarting_img());
        }
    }

    /**
     * 记下启动图地址，图片不在磁盘缓存时下载，下载完成后才标记为已缓存；空地址清除启动图
     */
    protected void cacheSplashImage(final String url) {
        boolean downloaded = FaceBookImage.isImageDownloaded(url);
        // State is saved before any download and marked complete only if the image is already on
        // disk, so a failed or interrupted download leaves the stored flag false.
        saveSplashState(url, downloaded);
        // An empty url is still saved above, which clears the stored address, but there is nothing
        // to fetch.
        if (downloaded || TextUtils.isEmpty(url)) {
            return;
        }
        // Prefetches straight to the disk cache without decoding, since the image is only needed
        // on a later launch.
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                if (dataSource.isFinished()) {
                    // isFinished skips intermediate results, so the flag turns true only when the
                    // download is done.
                    saveSplashState(url, true);
                }
            }

            // A failed download changes nothing, leaving the stored flag false from the save
            // above.
            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    protected void saveSplashState(String url, boolean complete) {
        // Address and completion flag are stored as separate preference entries, each under its
        // own key name.
        Map<String, String> urlMap = new HashMap<String, String>();
        urlMap.put(NativeDataSaveKey.SplashImageURL, url);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImageURL, urlMap, appContext);
        Map<String, Boolean> imageMap = new HashMap<String, Boolean>();
        imageMap.put(NativeDataSaveKey.SplashImage, complete);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, imageMap, appContext);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class ServerConfigCallBack implements LoadNetworkBack<BaseMessageReciver> {
        @Override
        public void Suceess(BaseMessageReciver result) {
            applyServerConfig(result);
            loadNextSplashImage();
            // configLoaded is set only after the config is applied, so the next screen starts with
            // the new config.
            configLoaded = true;
            goNext();
        }

        @Override
        public void Failure(Object obj) {
            // A failed request still lets the screen leave, using the config already held.
            configLoaded = true;
            goNext();
        }

        @Override
        public void otherData(String result) {
        }
    }

    class StartAdCallBack implements LoadNetworkBack<StartAdReciver> {
        @Override
        public void Suceess(StartAdReciver result) {
            if (result.state) {
                // 没有广告图时改用配置的启动图
                String url = TextUtils.isEmpty(result.img)
                        ? AppFactoryGlobalConfig.getAppServerConfigInfo(appContext).getStarting_img() : result.img;
                cacheSplashImage(url);
            }
        }

        /**
         * No ad answer leaves the stored next image as it was.
         */
        @Override
        public void Failure(Object obj) {
        }

        @Override
        public void otherData(String result) {
        }
    }

    /**
     * api/start-ad 的返回：data.img 为启动广告图地址
     */
    public static class StartAdReciver extends BaseMessageReciver {
        /**
         * Stays "" when the response failed or carries no data object.
         */
        public String img = "";

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            super.readFromJson(jsonObject);
            JSONObject data = jsonObject.optJSONObject("data");
            if (state && data != null) {
                img = data.optString("img", "");
            }
        }
    }
}
