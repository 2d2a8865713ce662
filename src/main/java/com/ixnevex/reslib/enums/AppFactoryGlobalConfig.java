/*
 * Holds the app-wide configuration: a cached placeholder drawable, one shared ServerAppConfigInfo
 * filled from a JSON document, and constant tables for layout frames, color themes, module
 * categories and detail-page styles. The first getAppServerConfigInfo call that passes a Context
 * runs the local initialization. That initialization reflectively invokes
 * DataInvokeUtil.initVariable, then parses the cached configuration file or, failing that, the
 * copy bundled in assets. It then starts an asynchronous load of the placeholder image and
 * reflectively calls SocialShareControl.initAppKey. Parsing fills scalar settings and rebuilds a
 * navigation tree in which location-based entries pick a city from the current address or from a
 * choice stored through LBSUtils. Fresh server data can later be pushed in through
 * initServerConfig.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.location.Address;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.R;
import com.ixnevex.reslib.model.LBSItem;
import com.ixnevex.reslib.util.LBSUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc : app工程全局配置类，主要包括应用的一系列属性
 */
public final class AppFactoryGlobalConfig {
    private static final String TAG = AppFactoryGlobalConfig.class.getName();
    /**
     * 默认加载缺省图片的Drawable对象
     */
    public static Drawable defaultImageLoadDrawable;
    /**
     * 全局配置文件名称
     */
    static final String ConfigFileName = "configuration.json";
    /**
     * 默认的加载缺省图的背景颜色
     */
    protected static int defaultImagLoadBackground = Color.GRAY;
    /**
     * Last known address, read by both LBS handlers while building navigation; while it is null,
     * no entry is matched by current city, and only a stored choice or the first entry can apply.
     */
    public static Address locationAddress;
    public static String longitude = "";
    public static String latitude = "";

    /**
     * Returns a new Drawable built from the cached one's constant state, so each caller can set
     * its own bounds or alpha without changing the cached placeholder; returns null until a
     * placeholder has been loaded.
     */
    public static Drawable getDefaultImageLoadDrawable() {
        return null != defaultImageLoadDrawable ? defaultImageLoadDrawable.getConstantState().newDrawable() : null;
    }

    /**
     * Replaces the cached placeholder; setting null makes a later call to
     * initilizeAppGlobalConfig4Local start a new image load.
     */
    public static void setDefaultImageLoadDrawable(Drawable defaultImageLoadDrawable) {
        AppFactoryGlobalConfig.defaultImageLoadDrawable = defaultImageLoadDrawable;
    }

    public static int getDefaultImagLoadBackground() {
        return defaultImagLoadBackground;
    }

    public static void setDefaultImagLoadBackground(int defaultImagLoadBackground) {
        AppFactoryGlobalConfig.defaultImagLoadBackground = defaultImagLoadBackground;
    }
////////////////////////////////////////////////////以上设置为默认加载图片/////////////////////////////////////////////////


    //////////////////////////////////////////////////以下为服务器参数设置/////////////////////////////////////////////
    protected static final ServerAppConfigInfo AppServerConfigInfo = new ServerAppConfigInfo();
    /**
     * Raised before the local configuration is read and by every initServerConfig call; once true,
     * getAppServerConfigInfo hands back the shared object without reading any files.
     */
    public static boolean isIntialize = false;

    /**
     * A null Context returns the shared object with whatever values it already holds, field
     * defaults on a fresh start. The flag is raised before initialization runs. As a result, the
     * nested calls made while the placeholder image loads return the partly filled object and do
     * not start initialization again.
     */
    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (!isIntialize && null != context) {
            isIntialize = true;
            initilizeAppGlobalConfig4Local(context);
        }
        return AppServerConfigInfo;
    }


    /**
     * 初始化整个应用全局变量
     */
    public static void initilizeAppGlobalConfig4Local(Context context) {
        /**
         * 通过反射调用DataInvokeUtil初始化变量
         */
        try {
            // The class is looked up by name at run time; if it is absent or its method throws,
            // the exception is printed and configuration loading carries on.
            Class<?> dataInvokeUtil = AppFactoryGlobalConfig.class.getClassLoader().loadClass("com.ixnevex.reslib.util.DataInvokeUtil");
            Method initVariable = dataInvokeUtil.getDeclaredMethod("initVariable", Context.class);
            // getDeclaredMethod can return a non-public method, so access is opened first; the
            // Class object is passed as the receiver, which Java ignores when the method is
            // static.
            initVariable.setAccessible(true);
            initVariable.invoke(dataInvokeUtil, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //应用框架启动的时候加载本地的配置文件
        String config = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
        // An empty or missing cache text falls back to the configuration packaged in the app's
        // assets.
        if (TextUtils.isEmpty(config)) {
            loadNativePackageConfig(context);
        } else {
            try {
                // Only the JSONObject constructor can raise JSONException here, because
                // initServerConfig catches its own failures. A malformed cache file therefore
                // falls back to the assets, while a well-formed file with missing sections does
                // not.
                initServerConfig(new JSONObject(config).optJSONObject("data"), false, context);
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig(context);
            }
        }
        //加载默认的图片资源
        if (null == getDefaultImageLoadDrawable()) {
            // Started only when no placeholder exists yet; the load is asynchronous, so the
            // placeholder can still be null when this method returns.
            loadServerDefaultLoadingImage(context);
        }

        try {
            /**
             * 通过反射初始化分享的AppKey，类不存在时忽略
             */
            String shareControl = "com.umeng_social_sdk_res_lib.SocialShareControl";
            // Same optional lookup as above: when the share class cannot be loaded or its method
            // fails, the exception is printed and ignored.
            Class<?> socialShareControl = AppFactoryGlobalConfig.class.getClassLoader().loadClass(shareControl);
            Method method = socialShareControl.getMethod("initAppKey", Context.class);
            method.setAccessible(true);
            method.invoke(socialShareControl, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void loadNativePackageConfig(Context context) {
        //没有本地配置文件，加载Assets里面的
        String config = AssetsManager.getTextFromAssetsFile(context, "config/" + ConfigFileName);
        try {
            // A missing data object gives null here; initServerConfig then fails on its first
            // access and handles that internally. Any failure in this method, including missing
            // asset text, is printed and leaves earlier values in place.
            JSONObject data = new JSONObject(config).optJSONObject("data");
            initServerConfig(data, true, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载本地的默认加载图片
     */
    protected static void loadDefaultLoadingImg(Context context) {
        // The configured loading_img value is reduced to its file name without extension and
        // looked up as a drawable resource of that name, so a server URL whose file name matches a
        // packaged drawable reuses the local copy.
        String fileName = FileUtil.getFileNameNoSuffix(getAppServerConfigInfo(context).getLoading_img());
        int resId = Utility.getResId(context, fileName, "drawable");
        // A non-positive id is treated as not found, and the packaged default_loading drawable is
        // used instead.
        if (resId <= 0) {
            resId = R.drawable.default_loading;
        }
        Drawable defaultLoadDrawable = context.getResources().getDrawable(resId);
        if (null != defaultLoadDrawable) {
            // Scaled to the standard placeholder height before caching; setDefaultImageSize needs
            // a BitmapDrawable here.
            defaultImageLoadDrawable = setDefaultImageSize(defaultLoadDrawable, context);
        }
    }

    /**
     * 加载配置服务器的默认图片，用于加载缺省图使用
     */
    protected static void loadServerDefaultLoadingImage(final Context context) {
        // Fetches the configured loading_img through Universal Image Loader. Failure, cancellation
        // or a null bitmap each fall back to loadDefaultLoadingImg. A successful load replaces the
        // cached placeholder from inside the callback.
        ImageLoader.getInstance().loadImage(getAppServerConfigInfo(context).getLoading_img(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                loadDefaultLoadingImg(context);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (null != bitmap) {
                    defaultImageLoadDrawable = setDefaultImageSize(bitmap, context);
                } else {
                    loadDefaultLoadingImg(context);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                loadDefaultLoadingImg(context);
            }
        });
    }

    /**
     * Scales a bitmap drawable to the height given by R.dimen.default_loading_imgsize while
     * keeping its aspect ratio; the cast requires a BitmapDrawable and throws ClassCastException
     * for any other drawable type.
     */
    protected static Drawable setDefaultImageSize(Drawable defaultLoadDrawable, Context context) {
        Bitmap bitmap = ((BitmapDrawable) defaultLoadDrawable).getBitmap();
        int setHeight = context.getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        // Width is derived from the target height, then height is recomputed from the truncated
        // width so both sides follow one ratio. Example: a 100 px target and a 200x300 bitmap give
        // width 100/300*200 = 66.6, truncated to 66, then height 66/200*300 = 99.
        int setWidth = (int) (((float) setHeight) / bitmap.getHeight() * bitmap.getWidth());
        setHeight = (int) (((float) setWidth) / bitmap.getWidth() * bitmap.getHeight());
        Bitmap defaultLoad = BitmapUtil.zoomBitmap(bitmap, setWidth, setHeight);
        return new BitmapDrawable(context.getResources(), defaultLoad);
    }

    /**
     * Same scaling as the Drawable overload, applied to a bitmap delivered by the image loader.
     */
    protected static Drawable setDefaultImageSize(Bitmap bitmap, Context context) {
        int setHeight = context.getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        int setWidth = (int) (((float) setHeight) / bitmap.getHeight() * bitmap.getWidth());
        setHeight = (int) (((float) setWidth) / bitmap.getWidth() * bitmap.getHeight());
        Bitmap defaultLoad = BitmapUtil.zoomBitmap(bitmap, setWidth, setHeight);
        return new BitmapDrawable(context.getResources(), defaultLoad);
    }

    /**
     * Entry point for new configuration data. The flag is raised first, so a later
     * getAppServerConfigInfo call will not overwrite these values with the local file.
     */
    public static void initServerConfig(JSONObject data, boolean isLocalConfig, Context context) {
        isIntialize = true;
        AppServerConfigInfo.initServerConfig(data, isLocalConfig, context);
    }

    /**
     * Mutable holder for every parsed setting. The single shared instance is refilled in place on
     * each parse. Callers that keep references, such as the navigates list or the member object,
     * therefore see the new values after every parse.
     */
    public static class ServerAppConfigInfo {
        /**
         * 新版本版本号
         */
        protected String android_update_versio;
        /**
         * 新版本更新信息
         */
        protected String android_update_message;
        /**
         * 新版本下载地址
         */
        protected String android_update_url;
        protected int base;
        /**
         * 数据模板配置
         */
        protected String content_list;
        /**
         * 数据图集的配置
         */
        protected String content_list_images;
        /**
         * 数据图文的配置
         */
        protected String content_list_img_text;
        protected String content_list_link;
        protected String content_list_live;
        protected String content_list_special;
        protected String content_list_video;
        protected String content_list_banner;
        /**
         * 详细页样式配置
         */
        protected String content_show;
        /**
         * 详情页导航背景颜色
         */
        protected String customDetailNavigateBgColor;
        public int listlogoHeight;
        public int listlogoWidth = 4;
        /**
         * The image array chosen during parsing, kept in raw JSON form next to the filtered
         * guide_img list.
         */
        protected JSONArray guide_img_json;
        /**
         * 是否是本地的配置文件
         */
        protected boolean isLocalConfig = false;
        protected int is_ad;
        /**
         * Final list that each parse clears and refills through handleNavigate with one Navigate
         * per object in the navigate array.
         */
        protected final ArrayList<Navigate> navigates = new ArrayList<>();
        protected boolean allowShow;
        /**
         * Final object whose icon list, name and ambush data are overwritten whenever the member
         * section is present.
         */
        protected final Navigate member = new Navigate();
        protected String frame;
        protected String update_url;
        protected String version;
        protected NavigateBarStyle imgtxtNewsBar;
        protected NavigateBarStyle photoNewsBar;
        protected NavigateBarStyle linkNewsBar;
        protected NavigateBarStyle topicNewsBar;
        protected NavigateBarStyle videoAlbumNewsBar;
        protected NavigateBarStyle activityNewsBar;
        protected NavigateBarStyle audioAlbumNewsBar;
        public List<Ambush> memberAmbush;
        /**
         * Stays 0 only until a parse reaches content_style, which sets it from
         * navigate_show_color, or to 1 when that key is missing.
         */
        protected int navigate_show_color = 0;
        private String navigate_show_underline_color;
        protected int ad_type;
        protected String content_list_title;
        protected int content_list_title_type = 1;
        protected int navigate_show_size = 0;
        protected int navigate_show_spacing = 0;
        protected int is_comment;
        protected boolean show_Weather;
        protected int position_id;
        protected int is_member;
        protected String footer;
        protected String header;
        protected String member1;
        protected String member2;
        protected String loading_img;
        protected String starting_img;
        /**
         * Theme color string; getColor and getMainColor both substitute red when it is empty or
         * cannot be parsed.
         */
        protected String color = "#FF0000";//主题色
        private String navigate_show_selected_type;
        private String navigate_show_selected_color;
        private String navigate_show_unselected_type;
        private String navigate_show_unselected_color;
        /**
         * Replaced from app.is_force on each parse that includes an app section.
         */
        protected int is_force = 0; //版本更新时是否强制更新，0|1，默认0
        /**
         * 应用的一些分享
         */
        protected String app_summary;
        protected String app_title;
        protected String article_summary;
        public int is_area = 0;
        /**
         * Comma-separated area types; a comment_style object without area_type resets this to an
         * empty string rather than keeping the default.
         */
        public String area_type = "1,2";//区域(1市|2区)
        /**
         * These two defaults survive only while no support object arrives; when one does, a
         * missing key becomes 0, because optInt is called without a fallback.
         */
        public int cancelSupport = 1;//点赞
        public int touristSupport = 0;//游客状态下点赞,0不允许，1允许
        protected int show_hit_count = 0;
        protected int show_publish_date = 0;
        protected int show_source = 0;
        protected int show_interaction_count = 0;

        /**
         * 控制新闻详情页显示
         */
        public int content_show_hit_count = 1;
        /**
         * Detail-page switches default to 1, except keyword; a present content_show_switch object
         * sets each key it lacks to 0.
         */
        public int content_show_publish_date = 1;
        public int content_show_responsible_editor = 1;
        public int content_show_source = 1;
        public int content_show_disclaimer = 1;
        public int content_show_keyword = 0;

        /**
         * Filled from host_other.ad, and set to null when host_other is present without that key.
         */
        public String adApiAddress;
        protected String host;
        protected String ad_host;
        /**
         * Final list of non-empty guide image strings, cleared and refilled on each parse.
         */
        protected final ArrayList<String> guide_img = new ArrayList<>();
        private String bar_background_img;
        private int bar_color;
        private int text_bar_color;
        protected String h5LoadImg;
        protected String audioBgImage;

        public void setLocalConfig(boolean isLocalConfig) {
            this.isLocalConfig = isLocalConfig;
        }

        public void setH5LoadImg(String h5LoadImg) {
            this.h5LoadImg = h5LoadImg;
        }

        public String getH5LoadImg() {
            return h5LoadImg;
        }

        public void setAudioBgImage(String audioBgImage) {
            this.audioBgImage = audioBgImage;
        }

        public String getAudioBgImage() {
            return audioBgImage;
        }

        public String getApp_summary() {
            return app_summary;
        }

        public String getApp_title() {
            return app_title;
        }

        public String getArticle_summary() {
            return article_summary;
        }

        protected String top_color;

        protected String content_show_top_color;
        protected String tag_color;

        public String getTop_color() {
            return top_color;
        }

        public String getContent_show_top_color() {
            return content_show_top_color;
        }

        public String getTag_color() {
            return tag_color;
        }

        public int getTouristSupport() {
            return touristSupport;
        }

        public int getCancelSupport() {
            return cancelSupport;
        }

        public String getArea_type() {
            return area_type;
        }

        public int getIs_area() {
            return is_area;
        }

        public boolean isShow_Weather() {
            return show_Weather;
        }

        public String getFooter() {
            return footer;
        }

        public String getHeader() {
            return header;
        }

        public String getMember1() {
            return member1;
        }

        public String getMember2() {
            return member2;
        }

        public int getPosition_id() {
            return position_id;
        }

        public String getCustomDetailNavigateBgColor() {
            return customDetailNavigateBgColor;
        }

        public int getBase() {
            return base;
        }

        public String getBar_background_img() {
            return bar_background_img;
        }

        public int getBar_color() {
            return bar_color;
        }

        public void setBar_color(int bar_color) {
            this.bar_color = bar_color;
        }

        public int getText_bar_color() {
            return text_bar_color;
        }

        public void setText_bar_color(int text_bar_color) {
            this.text_bar_color = text_bar_color;
        }

        public String getNavigate_show_underline_color() {
            return navigate_show_underline_color;
        }

        public String getNavigate_show_selected_type() {
            return navigate_show_selected_type;
        }

        public String getNavigate_show_selected_color() {
            return navigate_show_selected_color;
        }

        public String getNavigate_show_unselected_type() {
            return navigate_show_unselected_type;
        }

        public String getNavigate_show_unselected_color() {
            return navigate_show_unselected_color;
        }

        public int getAd_type() {
            return ad_type;
        }

        public int getShow_hit_count() {
            return show_hit_count;
        }

        public int getShow_publish_date() {
            return show_publish_date;
        }

        public int getShow_source() {
            return show_source;
        }

        public int getShow_interaction_count() {
            return show_interaction_count;
        }

        public int getNavigate_show_underline() {
            return navigate_show_underline;
        }

        public int getNavigate_show_color() {
            return navigate_show_color;
        }

        public int getNavigate_show_size() {
            return navigate_show_size;
        }

        public int getNavigate_show_spacing() {
            return navigate_show_spacing;
        }

        protected int navigate_show_underline = 0;

        /**
         * Returns the live list rather than a copy, so a later parse changes what callers already
         * hold.
         */
        public ArrayList<String> getGuide_img() {
            return guide_img;
        }

        public JSONArray getGuide_img_json() {
            return guide_img_json;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getAndroid_update_message() {
            return android_update_message;
        }

        public String getAndroid_update_url() {
            return android_update_url;
        }

        public String getAndroid_update_versio() {
            return android_update_versio;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getVersion() {
            return version;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public boolean isAllowShowComment() {
            return allowShow;
        }

        public String getLoading_img() {
            return loading_img;
        }

        public String getStarting_img() {
            return starting_img;
        }

        /**
         * Falls back to Color.RED in hex: Integer.toHexString(0xFFFF0000) is "ffff0000", giving
         * "#ffff0000".
         */
        public String getColor() {
            return TextUtils.isEmpty(color) ? "#" + Integer.toHexString(Color.RED) : color;
        }

        public String getContent_list() {
            return content_list;
        }

        public String getContent_list_banner() {
            return content_list_banner;
        }

        public String getContent_list_images() {
            return content_list_images;
        }

        public String getContent_list_img_text() {
            return content_list_img_text;
        }

        public String getContent_list_link() {
            return content_list_link;
        }

        public String getContent_list_live() {
            return content_list_live;
        }

        public String getContent_list_special() {
            return content_list_special;
        }

        public String getContent_list_video() {
            return content_list_video;
        }

        public String getContent_list_title() {
            return content_list_title;
        }

        public int getContent_list_title_type() {
            return content_list_title_type;
        }

        public NavigateBarStyle getImgtxtNewsBar() {
            return imgtxtNewsBar;
        }

        public NavigateBarStyle getPhotoNewsBar() {
            return photoNewsBar;
        }

        public NavigateBarStyle getLinkNewsBar() {
            return linkNewsBar;
        }

        public NavigateBarStyle getTopicNewsBar() {
            return topicNewsBar;
        }

        public NavigateBarStyle getActivityNewsBar() {
            return activityNewsBar;
        }

        public NavigateBarStyle getVideoAlbumNewsBar() {
            return videoAlbumNewsBar;
        }

        public NavigateBarStyle getAudioAlbumNewsBar() {
            return audioAlbumNewsBar;
        }

        public int getIs_member() {
            return is_member;
        }

        public String getContent_show() {
            return content_show;
        }

        public String getFrame() {
            return frame;
        }

        /**
         * Live list, rebuilt in place by each parse.
         */
        public ArrayList<Navigate> getNavigates() {
            return navigates;
        }

        public Navigate getMember() {
            return member;
        }

        public String getAd_host() {
            return ad_host;
        }

        public List<Ambush> getMemberAmbush() {
            return memberAmbush;
        }

        /**
         * 判断是否是本地的配置文件
         *
         * @return true：在本地 false：不再本地
         */
        public boolean isLocalConfig() {
            return isLocalConfig;
        }

        /**
         * Null or malformed text makes Color.parseColor throw; the exception is printed and red is
         * returned. Example: "#3366cc" parses, while "3366cc" without the hash yields Color.RED.
         */
        public int getMainColor() {
            int color = Color.RED;
            try {
                color = Color.parseColor(this.color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return color;
        }

        /**
         * Same fallback for the underline color. Parsing stores it with optString, so an absent
         * key gives an empty string, which fails to parse and yields red.
         */
        public int getUnderLineColor() {
            int color = Color.RED;
            try {
                color = Color.parseColor(navigate_show_underline_color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return color;
        }

        /**
         * Parses one configuration data object in a fixed order, all inside one try block. The
         * first exception stops parsing, is printed and is passed to
         * FileUtil.saveCrashInfo2FileDaemon. Every field not yet reached keeps its previous value.
         * The data object must be non-null and must contain collocation and content_style objects;
         * if one is missing, the access throws and parsing ends there.
         */
        public void initServerConfig(JSONObject data, boolean isLocalConfig, Context context) {
            //解析服务器配置信息
            try {
                // Recorded first, so the flag reflects the source even when later parsing fails.
                this.isLocalConfig = isLocalConfig;
                // optString returns an empty string for a missing key, so absent hosts become ""
                // rather than null.
                this.ad_host = data.optString("ad_host");
                this.host = data.optString("host");
                JSONObject appJSON = data.optJSONObject("app");
                if (null != appJSON) {
                    // The app section is optional; when it is absent, the update and version
                    // fields keep their earlier values.
                    android_update_versio = appJSON.optString("android_update_version", "");
                    android_update_message = appJSON.optString("android_update_message", "");
                    android_update_url = appJSON.optString("android_update_url", "");
                    is_force = appJSON.optInt("is_force", 0);
                    version = appJSON.optString("version", "1.0");
                    update_url = appJSON.optString("update_url");
                }
                JSONObject collocationJSON = data.optJSONObject("collocation");
                // ad_type becomes -1 when the key is absent.
                ad_type = collocationJSON.optInt("ad_type", -1);
                show_hit_count = collocationJSON.optInt("show_hit_count", 0);
                show_publish_date = collocationJSON.optInt("show_publish_date", 0);
                show_source = collocationJSON.optInt("show_source", 0);
                show_interaction_count = collocationJSON.optInt("show_interaction_count", 0);
                JSONArray guide_img = collocationJSON.optJSONArray("guide_img");
                JSONObject guide_imgs = collocationJSON.optJSONObject("guide_imgs");
                // getImages is generic, so the JSONArray target type sets the unchecked cast; a
                // screen-matched entry that is not an array throws ClassCastException here, which
                // ends the parse.
                JSONArray images = getImages(guide_imgs, context);
                // A non-empty screen-specific array from guide_imgs wins over the plain guide_img
                // array; otherwise the plain one is kept, which may be null.
                if (images != null && images.length() > 0) {
                    guide_img = images;
                }
                guide_img_json = guide_img;
                this.guide_img.clear();
                // Empty entries are skipped, so the list can be shorter than the source array; a
                // null array leaves the list empty.
                for (int indexCount = 0; null != guide_img && indexCount < guide_img.length(); indexCount++) {
                    if (!TextUtils.isEmpty(guide_img.optString(indexCount))) {
                        this.guide_img.add(guide_img.optString(indexCount));
                    }
                }
                //配置文件控制是否显示广告，1代表需要显示
                is_ad = collocationJSON.optInt("is_ad", 0);
                position_id = collocationJSON.optInt("position_id", 0);
                is_comment = collocationJSON.optInt("is_comment", 0);
                // Comments are allowed only when is_comment is exactly 1; any other number,
                // including the default 0, disables them.
                allowShow = 1 == is_comment;
                loading_img = collocationJSON.optString("loading_img", "");
                starting_img = collocationJSON.optString("starting_img", "");
                JSONObject starting_imgsjs = collocationJSON.optJSONObject("starting_imgs");
                // Here the target type is String, so a screen-matched starting_imgs value replaces
                // starting_img only when it is a non-empty string.
                String imagesStartImages = getImages(starting_imgsjs, context);
                if (!TextUtils.isEmpty(imagesStartImages)) {
                    starting_img = imagesStartImages;
                }
                JSONObject comment_style = data.optJSONObject("comment_style");
                if (comment_style != null) {
                    // comment_style is optional; when present, it overwrites both area fields,
                    // with is_area 0 and area_type "" for keys it lacks.
                    is_area = comment_style.optInt("is_area", 0);
                    area_type = comment_style.optString("area_type", "");
                }
                JSONObject host_otherJSON = data.optJSONObject("host_other");
                if (null != host_otherJSON) {
                    adApiAddress = host_otherJSON.optString("ad", null);
                }
                JSONObject supports = data.optJSONObject("support");
                if (null != supports) {
                    cancelSupport = supports.optInt("cancel_support");
                    touristSupport = supports.optInt("tourist_support");
                }
                JSONObject content_styleJSON = data.optJSONObject("content_style");
                JSONObject list_logo_proportion = content_styleJSON.optJSONObject("list_logo_proportion");
                // Both dimensions become -1 when list_logo_proportion or the key is absent,
                // replacing the initial width of 4.
                listlogoWidth = list_logo_proportion != null ? list_logo_proportion.optInt("width", -1) : -1;
                listlogoHeight = list_logo_proportion != null ? list_logo_proportion.optInt("height", -1) : -1;
                // The fallback "#ffff0000" is red written as ARGB hex, a form Color.parseColor
                // accepts.
                color = content_styleJSON.optString("color", "#" + Integer.toHexString(Color.RED));
                // The bar color falls back to the theme color string. An unparseable value throws
                // IllegalArgumentException and ends the parse, so nothing after this line is read.
                setBar_color(Color.parseColor(content_styleJSON.optString("bar", color)));
                //设置导航栏文字颜色
                setText_bar_color(content_styleJSON.optInt("bar_text_color", 0));
                bar_background_img = content_styleJSON.optString("bar_background_img", null);
                // The list template codes are strings that default to "1", except the banner code,
                // which defaults to "0".
                content_list = content_styleJSON.optString("content_list", "1");
                content_list_banner = content_styleJSON.optString("content_list_banner", "0");
                content_list_images = content_styleJSON.optString("content_list_images", "1");
                content_list_img_text = content_styleJSON.optString("content_list_img_text", "1");
                content_list_link = content_styleJSON.optString("content_list_link", "1");
                content_list_live = content_styleJSON.optString("content_list_live", "1");
                content_list_special = content_styleJSON.optString("content_list_special", "1");
                navigate_show_color = content_styleJSON.optInt("navigate_show_color", 1);
                navigate_show_size = content_styleJSON.optInt("navigate_show_size", 0);
                navigate_show_spacing = content_styleJSON.optInt("navigate_show_spacing", 0);
                navigate_show_underline = content_styleJSON.optInt("navigate_show_underline", 0);

                // The selected and unselected tab styles are each optional; when an object is
                // absent, its type and color fields keep their earlier values.
                JSONObject navigate_show_selected = content_styleJSON.optJSONObject("navigate_show_selected");
                if (navigate_show_selected != null) {
                    navigate_show_selected_type = navigate_show_selected.optString("type");
                    navigate_show_selected_color = navigate_show_selected.optString("color");
                }
                JSONObject navigate_show_unselected = content_styleJSON.optJSONObject("navigate_show_unselected");
                if (navigate_show_unselected != null) {
                    navigate_show_unselected_type = navigate_show_unselected.optString("type");
                    navigate_show_unselected_color = navigate_show_unselected.optString("color");
                }

                //导航标题
                navigate_show_underline_color = content_styleJSON.optString("navigate_show_underline_color");
                // Title type defaults to 1 when content_list_title lacks it; when the object
                // itself is absent, both title fields keep their earlier values.
                JSONObject titileType = content_styleJSON.optJSONObject("content_list_title");
                if (null != titileType) {
                    content_list_title = titileType.optString("content", "");
                    content_list_title_type = titileType.optInt("type", 1);
                    if (content_list_title_type == 2) {

                    }
                }
                content_list_video = content_styleJSON.optString("content_list_video", "1");
                // The default "1" equals NewsDetailStyle.TopMenu.
                content_show = content_styleJSON.optString("content_show", "1");
                // The frame value picks the layout style listed in AppLayoutStyle; the default "1"
                // equals Table_OnlyTitle.
                frame = content_styleJSON.optString("frame", "1");
                is_member = content_styleJSON.optInt("is_member", 1);
                // skin is optional; keys missing inside it become empty strings.
                JSONObject skin = content_styleJSON.optJSONObject("skin");
                if (null != skin) {
                    footer = skin.optString("footer");
                    header = skin.optString("header");
                    member1 = skin.optString("member1");
                    member2 = skin.optString("member2");
                }

                JSONObject content_show_switch = content_styleJSON.optJSONObject("content_show_switch");
                if (null != content_show_switch) {
                    content_show_hit_count = content_show_switch.optInt("show_hit_count");
                    content_show_publish_date = content_show_switch.optInt("show_publish_date");
                    content_show_responsible_editor = content_show_switch.optInt("show_responsible_editor");
                    content_show_source = content_show_switch.optInt("show_source");
                    content_show_disclaimer = content_show_switch.optInt("show_disclaimer");
                    content_show_keyword = content_show_switch.optInt("show_keyword");
                }


                //新式详情页设置
                JSONObject content_show_title = content_styleJSON.optJSONObject("content_show_title");
                // Only the nested meta object supplies the custom detail navigation color and
                // base; if either object is missing, those fields stay unchanged.
                if (content_show_title != null) {
                    JSONObject meta = content_show_title.optJSONObject("meta");
                    if (meta != null) {
                        customDetailNavigateBgColor = meta.optString("color", "");
                        base = meta.optInt("base", 0);
                    }
                }
                top_color = content_styleJSON.optString("top_color", "");
                // Tag color defaults to the theme color parsed just above, not to a fixed value.
                tag_color = content_styleJSON.optString("tag_color", color);
                content_show_top_color = content_styleJSON.optString("content_show_top_color", "");
                JSONObject memberField = data.optJSONObject("member");
                if (null != memberField) {
                    JSONArray icon = memberField.optJSONArray("icon");
                    // Cleared before refilling so repeated parses do not pile up icons; empty icon
                    // strings are skipped.
                    this.member.icon.clear();
                    for (int indexCount = 0; null != icon && indexCount < icon.length(); indexCount++) {
                        if (!TextUtils.isEmpty(icon.optString(indexCount, ""))) {
                            this.member.icon.add(icon.optString(indexCount));
                        }
                    }
                    member.name = memberField.optString("name");
                    JSONArray ambush = memberField.optJSONArray("ambush");
                    // The org.json array is turned into text and parsed again with fastjson into
                    // Ambush objects; an absent ambush array sets the list to null.
                    memberAmbush = null != ambush ? com.alibaba.fastjson.JSONArray.parseArray("" + ambush, Ambush.class) : null;
                }
                // Cleared right before rebuilding, so a failure earlier in the parse leaves the
                // previous navigation as it was.
                navigates.clear();
                JSONArray navigateJSON = data.optJSONArray("navigate");
                handleNavigate(navigateJSON, context);
                //天气配置信息
                JSONObject weJson = data.optJSONObject("weather");
                // Weather is shown only when weather.is_show is exactly 1; a missing weather
                // object hides it.
                show_Weather = weJson != null && weJson.optInt("is_show", 0) == 1 ? true : false;
                JSONObject share_show = data.optJSONObject("share_show");
                // Without a share_show object, all three share texts become empty strings.
                app_summary = share_show != null ? share_show.optString("app_summary", "") : "";
                app_title = share_show != null ? share_show.optString("app_title", "") : "";
                article_summary = share_show != null ? share_show.optString("article_summary", "") : "";
            } catch (Exception e) {
                // The exception is not rethrown, so callers get no signal telling a partial parse
                // from a complete one.
                e.printStackTrace();
                //保存捕获的异常信息
                FileUtil.saveCrashInfo2FileDaemon(e);
            }
        }

        /**
         * Picks the value for the current screen from an object keyed like "1080_1920". An exact
         * size match wins at once; otherwise the last key with the same short-to-long ratio is
         * used. Returns null when nothing matches or the object is null. The result is cast
         * unchecked to whatever type the caller assigns it to.
         */
        public <T> T getImages(JSONObject imgsJSON, Context context) {
            T rt = null;
            if (imgsJSON != null) {
                int[] wp = Utility.getScreenSize(context);
                // Orientation is ignored: w is the longer screen side and h the shorter, and each
                // key is normalized the same way below.
                int w = Math.max(wp[0], wp[1]), h = Math.min(wp[0], wp[1]);
                rt = null;
                Iterator<String> iterator = imgsJSON.keys();
                String tmp = null, tmp1 = null;
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String[] ks = key.split("_");
                    // Keys without an underscore are skipped; a part that is not a number makes
                    // Integer.parseInt throw, and the exception reaches the caller.
                    if (ks == null || ks.length <= 1) continue;
                    int ksh = Math.min(Integer.parseInt(ks[0]), Integer.parseInt(ks[1]));
                    int ksw = Math.max(Integer.parseInt(ks[0]), Integer.parseInt(ks[1]));
                    // Example: on a 1080x1920 screen, key "1920_1080" matches exactly and stops
                    // the scan. Key "720_1280" is not an exact match, but 720/1280 = 0.5625 equals
                    // 1080/1920, so it becomes the ratio candidate.
                    if (h == ksh && w == ksw) {
                        tmp = key;
                        break;
                    }
                    // Ratios are compared as floats for exact equality, and a later key with the
                    // same ratio replaces an earlier one; key order is whatever the JSON object's
                    // iterator yields.
                    if (h * 1.0f / w == ksh * 1.0f / ksw) {
                        tmp1 = key;
                    }
                }
                // An exact match whose value is JSON null falls through to the ratio candidate, if
                // one was found before the scan stopped.
                if (!TextUtils.isEmpty(tmp) && !imgsJSON.isNull(tmp)) {
                    rt = (T) imgsJSON.opt(tmp);
                    Log.w("FUCKImage", h + "*" + w + "=1==key:" + tmp + "   img:" + imgsJSON.opt(tmp));
                } else if (!TextUtils.isEmpty(tmp1) && !imgsJSON.isNull(tmp1)) {
                    rt = (T) imgsJSON.opt(tmp1);
                    Log.w("FUCKImage", h + "*" + w + "=1==key:" + tmp1 + "   img:" + imgsJSON.opt(tmp1));

                }
            }
            return rt;
        }

        /**
         * Appends one Navigate per object entry of the array to navigates, in array order;
         * non-object entries are skipped and a null array adds nothing, so callers clear the list
         * first.
         */
        public void handleNavigate(JSONArray navigateJSON, Context context) {
            // "17" is the LBS category, the same value as FeatureModule.BigModule.LBS.
            final String LBS_CATEGORY = "17";
            for (int indexCount = 0; null != navigateJSON && indexCount < navigateJSON.length(); indexCount++) {

                JSONObject navigateItem = navigateJSON.optJSONObject(indexCount);
                if (null != navigateItem) {
                    String category = navigateItem.optString("category");
                    Navigate item = new Navigate();
                    // The item is added before its fields are filled. The list holds the same
                    // reference, so later assignments still show. An exception midway leaves a
                    // partly filled item in the list.
                    navigates.add(item);
                    item.category = category;
                    item.sname = navigateItem.optString("sname", "");
                    item.id = navigateItem.optString("id");
                    item.name = navigateItem.optString("name");
                    item.snavigate_type = navigateItem.optInt("snavigate_type");
                    try {
                        //ad解析异常时忽略
                        JSONObject ad = navigateItem.optJSONObject("ad");
                        // The ad object is turned into text and parsed again with fastjson; any
                        // parse error is swallowed and afpAdCatalog is left as it was.
                        item.afpAdCatalog = com.alibaba.fastjson.JSONObject.parseObject("" + ad, AfpAdCatalog.class);
                    } catch (Exception e) {

                    }
                    item.style = navigateItem.optInt("style");
                    JSONObject style_other = navigateItem.optJSONObject("style_other");
                    if (null != style_other) {
                        try {
                            // style_other is converted the same way, only when present, and its
                            // errors are ignored too.
                            item.setStyleOther(com.alibaba.fastjson.JSONObject.parseObject("" + style_other, StyleOther.class));
                        } catch (Exception e) {

                        }
                    }
                    JSONArray ambush = navigateItem.optJSONArray("ambush");
                    // The fastjson list is cast to a raw ArrayList; the field is null when the
                    // item has no ambush array.
                    item.ambushList = ambush != null ? (ArrayList) com.alibaba.fastjson.JSONArray.parseArray("" + ambush, Ambush.class) : null;
                    boolean isLBSNavigate = LBS_CATEGORY.equals(category);
                    // An item with children never gets LBS processing, even in category 17.
                    haveChildrenHandle(navigateItem, item, isLBSNavigate, context);
                    JSONArray icon = navigateItem.optJSONArray("icon");
                    item.icon.clear();
                    for (int iconIndex = 0; null != icon && iconIndex < icon.length(); iconIndex++) {
                        if (!TextUtils.isEmpty(icon.optString(iconIndex, ""))) {
                            item.icon.add(icon.optString(iconIndex));
                        }
                    }

                }

            }
        }

        /**
         * For an item with a non-empty children array, builds the child list and puts a copy of
         * the parent at its front. Otherwise, a category 17 item goes through LBS resolution.
         * Items that are neither stay as they are.
         */
        void haveChildrenHandle(JSONObject navigateItem, Navigate item, boolean isLBSNavigate, Context context) {
            boolean havaChildren = navigateItem.optJSONArray("children") != null && navigateItem.optJSONArray("children").length() > 0;
            if (havaChildren) {
                final JSONArray children = navigateItem.optJSONArray("children");
                item.categoryChildren = handleCategoryChildren(children, context);
                if (havaChildren) {
                    /**
                     * 二级导航添加默认条目
                     */
                    Navigate.CategoryChildren itemChildren = new Navigate.CategoryChildren();
                    itemChildren.category = item.category;
                    itemChildren.id = item.id;
                    // The short name is preferred for the leading child, falling back to the full
                    // name when sname is empty.
                    itemChildren.name = TextUtils.isEmpty(item.sname) ? item.name : item.sname;
                    itemChildren.style = item.style;
                    itemChildren.lbs_ide = item.lbs_ide;
                    itemChildren.lbsItem = item.lbsItem;
                    itemChildren.lbsItemList = item.lbsItemList;
                    itemChildren.ambushList = item.ambushList;
                    itemChildren.snavigate_type = item.snavigate_type;
                    // Index 0 makes the parent's own content the first second-level entry. The ad
                    // catalog and style_other are copied after the insert and still take effect,
                    // because the list holds this same object.
                    item.categoryChildren.add(0, itemChildren);
                    itemChildren.afpAdCatalog = item.afpAdCatalog;
                    itemChildren.setStyleOther(item.getStyleOther());
                }

            } else if (isLBSNavigate) {
                // lbs_ide defaults to 2 and is passed on to LBSItem.getLBSCityName, together with
                // the current address, when deriving the city name.
                int lbs_ide = navigateItem.optInt("lbs_ide", 2); //默认为2
                handleLBSNavigate(context, item, lbs_ide, navigateItem);
            }
        }

        /**
         * Builds the child list recursively. An entry with its own non-empty children gets a
         * nested list, with its three_navigate object stored as text. Entries are added in array
         * order, and category 17 entries then go through LBS resolution. A non-object entry makes
         * itemInfo null, and the resulting exception ends the whole parse in initServerConfig.
         */
        protected ArrayList<Navigate.CategoryChildren> handleCategoryChildren(final JSONArray children, Context context) {
            final String LBS_CATEGORY = "17";
            ArrayList<Navigate.CategoryChildren> categoryChildrenArrayList = new ArrayList<>();
            for (int indexCount = 0; null != children && indexCount < children.length(); indexCount++) {
                final JSONObject itemInfo = children.optJSONObject(indexCount);
                final boolean grandchild = itemInfo.optJSONArray("children") != null && itemInfo.optJSONArray("children").length() > 0;
                Navigate.CategoryChildren itemChildren = new Navigate.CategoryChildren();
                if (grandchild) {
                    // String concatenation turns a missing three_navigate object into the text
                    // "null".
                    itemChildren.three_navigate_string = "" + itemInfo.optJSONObject("three_navigate");
                    itemChildren.categoryChildrenList = handleCategoryChildren(itemInfo.optJSONArray("children"), context);
                }
                String category = itemInfo.optString("category");
                itemChildren.category = category;
                itemChildren.id = itemInfo.optString("id");
                itemChildren.name = itemInfo.optString("name");
                itemChildren.style = itemInfo.optInt("style");
                // icon_info is optional; width and height become 0 when the object lacks them.
                boolean containIconKey = itemInfo.has("icon_info");
                if (containIconKey) {
                    final JSONObject iconInfo = itemInfo.optJSONObject("icon_info");
                    if (null != iconInfo) {
                        itemChildren.icon_width = iconInfo.optInt("width");
                        itemChildren.icon_height = iconInfo.optInt("height");
                    }
                }
                if (itemInfo.has("icon")) {
                    JSONArray icon = itemInfo.optJSONArray("icon");
                    itemChildren.icon.clear();
                    for (int iconIndex = 0; null != icon && iconIndex < icon.length(); iconIndex++) {
                        if (!TextUtils.isEmpty(icon.optString(iconIndex, ""))) {
                            itemChildren.icon.add(icon.optString(iconIndex));
                        }
                    }
                }
                try {
                    //ad广告信息捕获异常处理
                    JSONObject adjs = itemInfo.optJSONObject("ad");
                    itemChildren.afpAdCatalog = com.alibaba.fastjson.JSONObject.parseObject("" + adjs, AfpAdCatalog.class);
                } catch (Exception e) {

                }
                JSONObject style_other = itemInfo.optJSONObject("style_other");
                if (null != style_other) {
                    try {
                        itemChildren.setStyleOther(com.alibaba.fastjson.JSONObject.parseObject("" + style_other, StyleOther.class));
                    } catch (Exception e) {

                    }
                }
                // Top-level items get 0 when snavigate_type is missing, while children default to
                // 1.
                itemChildren.snavigate_type = itemInfo.optInt("snavigate_type", 1);
                // Added before the ambush and LBS data are set; later assignments still reach the
                // stored reference.
                categoryChildrenArrayList.add(itemChildren);
                JSONArray jsambul = itemInfo.optJSONArray("ambush");
                itemChildren.ambushList = jsambul != null ? (ArrayList) com.alibaba.fastjson.JSONArray.parseArray("" + jsambul, Ambush.class) : null;
                boolean isLBSCategory = LBS_CATEGORY.equals(category);
                if (isLBSCategory) {
                    int lbs_ide = itemInfo.optInt("lbs_ide", 2); //默认为2
                    handleLBSCategoryChildren(context, itemChildren, lbs_ide, itemInfo);
                }
            }
            return categoryChildrenArrayList;
        }

        /**
         * Chooses the active city entry of a top-level LBS navigate. Entry 0 is the fallback and
         * is never matched. When an address is known and auto mode and GPS are both on, the entry
         * whose city matches the address wins and replaces the stored choice. Otherwise, an entry
         * matching the stored choice's city is applied again. With no match and a non-empty list,
         * the first entry applies. Every parsed entry is kept in lbsItemList.
         */
        protected void handleLBSNavigate(Context context, Navigate item, int lbs_ide, JSONObject navigateItem) {
            item.lbs_ide = lbs_ide;
            JSONArray lbs = navigateItem.optJSONArray("lbs");
            String navigateId = item.id;
            // The entry previously chosen for this navigate id, as persisted by LBSUtils; null
            // when nothing has been stored.
            LBSItem lastChoosedNavigateLBS = LBSUtils.getChoosedLBSItemData(context, navigateId);
            ArrayList<LBSItem> lbsItemList = new ArrayList<>();
            //当前定位对应的LBSItem数据
            LBSItem locationItem = null;
            if (null != AppFactoryGlobalConfig.locationAddress) {
                locationItem = new LBSItem();
                locationItem.city_name = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, lbs_ide);
            }
            final AppConfig appConfig = new AppConfig(context);
            // Auto mode counts only while GPS is on; with GPS off, the stored choice is used even
            // when an address is cached.
            boolean keepLateAutoLocation4LBSData = appConfig.lbsIsAutoMode() && Utility.gpsIsOpen(context);
            LBSItem tmpLBSItem;
            boolean havaMatchedLBSItem = false;
            for (int tmpIndex = 0; null != lbs && tmpIndex < lbs.length(); tmpIndex++) {
                final JSONObject tmp;
                tmp = lbs.optJSONObject(tmpIndex);
                // Entries that LBSItem.parse rejects with null are left out of the list while the
                // index still advances, so index 0 always refers to the array's first position,
                // even when that entry was dropped.
                tmpLBSItem = LBSItem.parse("" + tmp);
                if (null != tmpLBSItem) {
                    lbsItemList.add(tmpLBSItem);
                    tmpLBSItem.navigateId = navigateId;

                    //添加导航界面默认的业务LBS默认值
                    if (tmpIndex != 0) {
                        // locationItem is non-null here, because it was created under the same
                        // address check above.
                        if (null != AppFactoryGlobalConfig.locationAddress && keepLateAutoLocation4LBSData) {
                            if (locationItem.getCity_name().equals(tmpLBSItem.getCity_name())) {
                                // The loop does not stop at a match, so if several entries share
                                // the city, the last one is the one applied and stored.
                                updateNavigateLBSValue(item, tmpLBSItem);
                                havaMatchedLBSItem = true;
                                if (null != lastChoosedNavigateLBS) {
                                    // The old choice is deleted under its own navigate id before
                                    // the new entry, tagged with this navigate's id, is saved.
                                    LBSUtils.deleteChoosedLBSItemData(context, lastChoosedNavigateLBS.getNavigateId());
                                }
                                LBSUtils.addOrUpdateChoosedLBSItemData(context, tmpLBSItem);
                            }
                        } else if (null != lastChoosedNavigateLBS) {
                            if (lastChoosedNavigateLBS.getCity_name().equals(tmpLBSItem.getCity_name())) {
                                updateNavigateLBSValue(item, tmpLBSItem);
                                havaMatchedLBSItem = true;
                                LBSUtils.addOrUpdateChoosedLBSItemData(context, tmpLBSItem);
                            }
                        }
                    }
                }
            }
            item.lbsItemList = lbsItemList;
            // Example with entries [Default, CityA, CityB]: with the address in CityB and auto
            // mode and GPS on, entry 2 is applied and stored. With GPS off and a stored choice of
            // CityA, entry 1 is applied. When neither matches, Default is applied.
            if (!havaMatchedLBSItem) {
                if (lbsItemList.size() > 0) {
                    // The stored choice is removed only when auto mode and GPS are both on;
                    // otherwise it is kept, even though no current entry matched it.
                    if (null != lastChoosedNavigateLBS && keepLateAutoLocation4LBSData) {
                        LBSUtils.deleteChoosedLBSItemData(context, navigateId);
                    }
                    updateNavigateLBSValue(item, lbsItemList.get(0));
                }
            }
        }

        /**
         * Copies the chosen city's category, style, ad catalog, style_other and city data id onto
         * the navigate. The label goes to name when the navigate has no children, and to sname
         * otherwise, so a parent with children keeps its own name.
         */
        protected void updateNavigateLBSValue(Navigate item, LBSItem lbsItem) {
            item.category = lbsItem.category;
            if (null == item.getCategoryChildren() || item.getCategoryChildren().size() <= 0) {
                item.name = lbsItem.name;
            } else {
                item.sname = lbsItem.name;
            }
            item.style = lbsItem.getStyle();
            item.lbsItem = lbsItem;
            item.lbsNavigateDataId = lbsItem.getCity_nid();
            item.setStyleOther(lbsItem.getStyle_other());
            item.setAfpAdCatalog(lbsItem.getAd());
        }

        /**
         * 处理LBS二级导航的特殊情况
         */
        protected void handleLBSCategoryChildren(Context context, Navigate.CategoryChildren itemChildren, int lbs_ide, final JSONObject itemInfo) {
            // Same resolution as handleLBSNavigate, applied to a second-level entry and keyed by
            // the child's id for stored choices.
            final String navigateId = itemChildren.id;
            itemChildren.lbs_ide = lbs_ide;
            final JSONArray lbs = itemInfo.optJSONArray("lbs");
            final LBSItem lastChoosedNavigateLBS = LBSUtils.getChoosedLBSItemData(context, navigateId);
            final ArrayList<LBSItem> lbsItemList = new ArrayList<>();
            LBSItem locationItem = null;
            if (null != AppFactoryGlobalConfig.locationAddress) {
                locationItem = new LBSItem();
                locationItem.city_name = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, lbs_ide);
            }
            boolean havaMatchedLBSItem = false;
            final AppConfig appConfig = new AppConfig(context);
            boolean keepLateAutoLocation4LBSData = appConfig.lbsIsAutoMode() && Utility.gpsIsOpen(context);
            LBSItem tmpLBSItem;
            for (int tmpIndex = 0; null != lbs && tmpIndex < lbs.length(); tmpIndex++) {
                final JSONObject tmp = lbs.optJSONObject(tmpIndex);
                tmpLBSItem = LBSItem.parse("" + tmp);
                if (null != tmpLBSItem) {
                    lbsItemList.add(tmpLBSItem);
                    tmpLBSItem.navigateId = navigateId;
                    //添加导航界面默认的LBS默认值
                    if (tmpIndex != 0) {
                        if (null != AppFactoryGlobalConfig.locationAddress && keepLateAutoLocation4LBSData) {
                            if (locationItem.getCity_name().equals(tmpLBSItem.getCity_name())) {
                                updateCategoryChildrenValue(itemChildren, tmpLBSItem);
                                havaMatchedLBSItem = true;
                                if (null != lastChoosedNavigateLBS) {
                                    LBSUtils.deleteChoosedLBSItemData(context, lastChoosedNavigateLBS.getNavigateId());
                                }
                                LBSUtils.addOrUpdateChoosedLBSItemData(context, tmpLBSItem);
                            }
                        } else if (null != lastChoosedNavigateLBS) {
                            if (lastChoosedNavigateLBS.getCity_name().equals(tmpLBSItem.getCity_name())) {
                                updateCategoryChildrenValue(itemChildren, tmpLBSItem);
                                LBSUtils.addOrUpdateChoosedLBSItemData(context, tmpLBSItem);
                                havaMatchedLBSItem = true;
                            }
                        }
                    }

                }
            }
            itemChildren.lbsItemList = lbsItemList;
            if (!havaMatchedLBSItem) {
                //添加默认的
                if (lbsItemList.size() > 0) {
                    if (null != lastChoosedNavigateLBS && keepLateAutoLocation4LBSData) {
                        LBSUtils.deleteChoosedLBSItemData(context, navigateId);
                    }
                    updateCategoryChildrenValue(itemChildren, lbsItemList.get(0));
                }
            }

        }

        /**
         * Copies the chosen city onto a child entry; unlike the top-level version, the label
         * always replaces name.
         */
        protected void updateCategoryChildrenValue(Navigate.CategoryChildren children, LBSItem lbsItem) {
            children.category = lbsItem.getCategory();
            children.style = lbsItem.getStyle();
            children.name = lbsItem.name;
            children.lbsItem = lbsItem;
            children.afpAdCatalog = lbsItem.getAd();
            children.lbsNavigateDataId = lbsItem.getCity_nid();
            children.setStyleOther(lbsItem.getStyle_other());
            children.setAfpAdCatalog(lbsItem.getAd());
        }

        /**
         * 导航标签设置
         */
        public static class NavigateBarStyle {
            /**
             * Title type codes for a bar style: Default is -1 and the other codes run from 0 to 5.
             */
            public static final int Default = -1;

            public static final int FrameTitle = 0;
            public static final int NavigateTitle = 1;
            /**
             * 刊名
             */
            public static final int NewsTitle = 2;
            public static final int NoTitle = 3;
            public static final int CustomImg = 4;
            public static final int CustomTitle = 5;
            protected String value;
            protected int title_type;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getTitle_type() {
                return title_type;
            }

            public void setTitle_type(int title_type) {
                this.title_type = title_type;
            }
        }

        /**
         * Process-wide values kept in static fields; no code in this class writes them.
         */
        public static class OtherConfig {
            public static String cms;
            public static String member;
            public static String hostSpider;
            public static String haihe;

            public static final int InviteResist = 6;
            public static boolean openPush;
            public static boolean needInterestLabels;
            public static boolean needUserBehavior;
            public static int push_day;
            public static List<Integer> tasks;
            public static boolean feedbackLogin = false;
            public static boolean isTodayFirst = true;

        }

    }

    /**
     * 应用布局风格类型
     */
    public static class AppLayoutStyle {
        /**
         * 只有中间显示的信息列表，和菜单无关
         */
        public static final String Table_OnlyTitle = "1";
        /**
         * 左侧显示导航栏目菜单
         */
        public static final String LeftMenu = "2";
        /**
         * 双菜单
         */
        public static final String DoubleMenu = "3";
        /**
         * 九宫格
         */
        public static final String NineGrid = "4";
        /**
         * 左侧显示导航栏目菜单,顶部也显示导航栏
         */
        public static final String LeftMenu_WidthTopNavigate = "5";
        /**
         * 底部显示TablayOut，带有搜索框和会员中心
         */
        public static final String Table_WithSearch_UserCenter = "6";
        /**
         * 以Tablayout形式显示，非固定导航条，有搜索条，会员中心
         */
        public static final String Table_CentSearch_Usercenter = "7";

        public static final String FrameStyle8 = "8";

        public static final String FrameStyle9 = "9";

    }

    public static final class AppColorStyle {
        /**
         * 自定义颜色
         */
        public static final String Custom = "custom";
        /**
         * 浅绿色
         */
        public static final String LightGreen = "lightgreen";
        /**
         * 深绿色
         */
        public static final String DeepGreen = "deepgreen";
        /**
         * 浅蓝色
         */
        public static final String LightBlue = "lightblue";
        /**
         * 深蓝色
         */
        public static final String DeepBlue = "deepblue";
        /**
         * 浅红色
         */
        public static final String LightRed = "lightred";
        /**
         * 深红色
         */
        public static final String DeepRed = "deepred";
    }

    /**
     * 应用模块类型
     */
    public static final class FeatureModule {
        /**
         * These codes are strings, matching the category values that the parser reads with
         * optString; "17" is the value the navigation parser tests to detect LBS entries.
         */
        public static final class BigModule {
            /**
             * 应用功能--我的
             */
            public static final String MINE = "mine";
            /**
             * 应用功能--更多
             */
            public static final String MORE = "more";

            /**
             * 应用功能--收藏夹
             */
            public static final String Collection = "collection";


            public final static String MyPrize = "MyPrize";
            /**
             * 应用功能--我的订单
             */
            public final static String MyOrader = "MyOrader";
            /**
             * 应用功能--我的地址
             */
            public final static String MyAddress = "MyAddress";
            /**
             * 应用功能--我的下载
             */
            public final static String MyDownload = "MyDownload";
            /**
             * 应用功能--积分商城
             */
            public final static String MallScore = "MallScore";
            /**
             * 应用功能--应用设置
             */
            public final static String AppSetting = "AppSetting";
            /**
             * 应用功能--应用推荐
             */
            public final static String AppRecommend = "AppRecommend";
            /**
             * 应用功能--砸金蛋
             */
            public final static String BrokeEgg = "BrokeEgg";
            /**
             * 反馈
             */
            public final static String UserReport = "UserReport";
            /**
             * 播放历史
             */
            public final static String PlayHistory = "PlayHistory";
            /**
             * 分享应用
             */
            public final static String ShareApp = "ShareApp";
            /**
             * 摇一摇
             */
            public final static String Yao1Yao = "Yao1Yao";
            /**
             * 我的足迹
             */
            public final static String MyHistory = "MyHistory";
            /**
             * 活动互动模块
             */
            public final static String ActivityInteract = "ActivityInteract";
            /**
             * 应用分享
             */
            public final static String AppShare = "AppShare";

            /**
             * 本地功能模块--新闻栏目
             */
            public final static String NewsCategory = "1";

            /**
             * 本地功能模块—新闻精华
             */
            public final static String NewsEssence = "2";

            /**
             * 本地功能模块--新闻快报
             */
            public final static String NewsFastReport = "3";

            /**
             * 本地功能模块--专题
             */
            public final static String TOPIC = "4";

            /**
             * 本地功能模块--点播
             */
            public final static String Vod = "5";

            /**
             * 本地功能模块--直播
             */
            public final static String LIVE = "6";

            /**
             * 本地功能模块--活动
             */
            public final static String Activity = "7";

            /**
             * 本地功能模块--图集模块
             */
            public final static String GroupImage = "8";

            /**
             * 本地功能模块--链接模块
             */
            public final static String Link = "9";

            /**
             * 本地功能模块--积分商城
             */
            public final static String ScoreMall = "10";

            /**
             * 本地功能模块--砸蛋
             */
            public final static String BROKEN = "11";
            /**
             * 本地功能模块——音频点播
             */
            public final static String AudioVod = "14";
            /**
             * 本地功能模块——空标签行
             */
            public final static String EmptyComponent = "15";
            /**
             * 本地功能模块——专辑
             */
            public final static String Album = "16";
            /**
             * 本地功能模块--LBS基于地理位置的服务
             */
            public final static String LBS = "17";
            /**
             * H5砸金蛋
             */
            public final static String H5Broke = "18";

            /**
             * 大图推荐
             */
            public final static String BigImgRecommend = "19";
            /**
             * 无banner资讯列表
             */
            public final static String NewsListNoBanner = "20";

            public final static String Drama = "21";

            public final static String ZhiNengTuiJian = "24";

            public final static String YouZanNav = "25";

            public final static String MICRO_LIVE = "26";

            public final static String MAP = "27";
            public final static String Matrix = "28";
            public final static String LanmeLor_2 = "29";

            public final static String LanmeLor_Attention = "30";
            /**
             * 江西AV
             */
            public final static String JiangXiAV = "23";

        }
    }

    public static final class NewsDetailStyle {
        /**
         * 顶部菜单
         */
        public static final String TopMenu = "1";

        /**
         * 底部菜单
         */
        public static final String BottomMenu = "2";


        public static final String Style3 = "3";

    }
}
