/*
 * Static setup and share dispatch over the Umeng share SDK. initAppKey must run first: it creates
 * the UMShareAPI instance and reads the app key and per-platform credentials from string
 * resources. A platform is registered only when both of its credentials are non-empty. The share
 * overloads route a content type number to builders that wrap SocialShareInfo fields in SDK media
 * objects and send them through ShareAction. One lazily built UMShareListener is shared by every
 * share and forwards outcomes to the registered SocialShareListeners. State is held in static
 * fields shared across the app, including shareAPI, which SocialLoginControl also reads.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.ixnevex.umeng_social_sdk_res_lib.utils.FileUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Locale;


public class SocialShareControl {

    public final static int ShareContentLength = 100;
    public final static int ShareMessageContentLength = 40;

    /**
     * Also copied into SocializeConstants.APPKEY by initAppKey.
     */
    protected static String APPKEY;


    protected static String ShareQQAppId;
    protected static String ShareQQAppKey;
    protected static String ShareWeiXinAppId;
    protected static String ShareWeiXinAppSecurtiyKey;

    protected static String ShareSinaWeiBoAppId;
    protected static String ShareSinaWeiBoAppKey;

    /**
     * Guarded by the class lock only in add and remove; the shared callback iterates it without
     * that lock.
     */
    protected static ArrayList<SocialShareListener> listeners = new ArrayList<SocialShareListener>();

    /**
     * Null until initAppKey runs; the onActivityResult forwarders in both classes skip their work
     * while it is null.
     */
    protected static UMShareAPI shareAPI;
    /**
     * The single callback attached to every ShareAction, created by the first initListener call
     * and never replaced.
     */
    protected static UMShareListener listener;

    static final String DESCRIPTOR = "com.umeng.share";
    public static boolean addSinaSSO = true;



    /**
     * Replaced by a string resource in initAppKey before it is passed to the Sina configuration.
     */
    static String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    static final String TAG = SocialShareControl.class.getSimpleName();



    /**
     * Call once before any share or login, because shareAPI and the platform credentials are set
     * only here. It also fills the male and female labels in SocialUserInfo from localized
     * resources.
     */
    public static void initAppKey(Context context) {
        FileUtil.initPackage(context);
        UMShareConfig config = new UMShareConfig();
        // Turns on the SDK's share edit screen for every share.
        config.isOpenShareEditActivity(true);
        config.setSinaAuthType(1);
        shareAPI = UMShareAPI.get(context);
        shareAPI.setShareConfig(config);

        SocialUserInfo.MALE = context.getResources().getString(R.string.male);
        SocialUserInfo.FEFAMLE = context.getResources().getString(R.string.female);
        APPKEY = context.getString(R.string.umengkey);
        SocializeConstants.APPKEY = APPKEY;
        ShareQQAppId = context.getString(R.string.share_platform_qqid);
        ShareQQAppKey = context.getString(R.string.share_platform_qqkey);

        ShareWeiXinAppId = context.getString(R.string.share_platform_weixinid);
        ShareWeiXinAppSecurtiyKey = context.getString(R.string.share_platform_weixinkey);

        ShareSinaWeiBoAppId = context.getString(R.string.share_platform_sinaweiboid);
        ShareSinaWeiBoAppKey = context.getString(R.string.share_platform_sinaweibokey);

        REDIRECT_URL = context.getString(R.string.REDIRECT_URL);

        // Each platform is configured only when both of its values are non-empty; for example, a
        // WeChat id with an empty secret leaves WeChat unconfigured.
        if (!isEmptyStr(ShareWeiXinAppId, ShareWeiXinAppSecurtiyKey)) {
            PlatformConfig.setWeixin(ShareWeiXinAppId, ShareWeiXinAppSecurtiyKey);
        }
        if (!isEmptyStr(ShareSinaWeiBoAppId, ShareSinaWeiBoAppKey)) {
            PlatformConfig.setSinaWeibo(ShareSinaWeiBoAppId, ShareSinaWeiBoAppKey, REDIRECT_URL);
        }
        if (!isEmptyStr(ShareQQAppId, ShareQQAppKey)) {

            PlatformConfig.setQQZone(ShareQQAppId, ShareQQAppKey);
        }
    }
     @TargetApi(23)
    public static final void requestPermissions(Context context){
         if (Build.VERSION.SDK_INT >= 23) {
             String mPermissionList[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
             int REQUEST_PERM = 150;
             ((Activity) context).requestPermissions(mPermissionList, REQUEST_PERM);
         }
     }

    public synchronized static void addSocialShareListener(SocialShareListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns true as soon as any argument is null or empty and stops checking. For example ("id",
     * "") gives true, ("id", "key") gives false, and no arguments gives false.
     */
    static boolean isEmptyStr(String... args) {
        boolean isempty = false;
        for (String value : args) {
            isempty = TextUtils.isEmpty(value);
            if (isempty) {
                break;
            }
        }
        return isempty;
    }

    public synchronized static void removeSocialShareListener(SocialShareListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static void share(final Activity context, final SHARE_MEDIA shareType, final SocialShareInfo shareInfo) {
        // The content type comes from shareInfo.SHARE_TYPE, so shareInfo must not be null.
        share(context, shareType, shareInfo, shareInfo.SHARE_TYPE);
    }

    public static void share(final Activity context, final SHARE_MEDIA shareType, Bitmap bitmap_icon) {
        // A null bitmap shares nothing and shows no message.
        if (bitmap_icon != null) {
            initListener(context);
            ShareAction shareAction = new ShareAction(context);
            shareAction.setPlatform(shareType);
            shareAction.setCallback(listener);
            UMImage shareImgWrapper = new UMImage(context, bitmap_icon);
            shareAction.withMedia(shareImgWrapper);
            shareAction.share();
        }
    }

    /**
     * Type mapping: 1 web, 2 text, 3 image, 4 image list (only a toast), 5 video, 6 music, 7
     * emoji, 8 shareMin. Any other number is ignored without feedback.
     */
    public static void share(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo, int shareItemType) {
        switch (shareItemType) {
            case 8:
                shareMin(context, shareType, shareInfo);
                break;
            case 7:
                shareEmoji(context, shareType, shareInfo);
                break;
            case 1:
                shareWeb(context, shareType, shareInfo);
                break;
            case 6:
                shareMusic(context, shareType, shareInfo);
                break;
            case 4:
                shareImageList(context, shareType, shareInfo);
                break;

            case 3:
                shareImage(context, shareType, shareInfo);
                break;
            case 5:
                shareVideo(context, shareType, shareInfo);
                break;
            case 2:
                shareText(context, shareType, shareInfo);
                break;
            default:
                break;
        }
    }

    private static void shareMin(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {
    }

    private static void shareEmoji(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {
        String imageUrl = shareInfo.imageUrl;
        // The emoji comes from imageUrl and always uses the launcher icon as its thumbnail.
        UMEmoji emoji = new UMEmoji(context, imageUrl);
        emoji.setThumb(new UMImage(context, R.drawable.ic_launcher));
        initListener(context);
        new ShareAction(context).withMedia(emoji).setPlatform(shareType).setCallback(listener).share();
    }

    private static void shareImageList(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {
        // Shows a short toast and shares nothing.
        Toast.makeText(context, "暂未支持分享类型", Toast.LENGTH_SHORT).show();

    }

    private static void shareVideo(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {
        String videoUrl = shareInfo.videoUrl;
        String videoThumb = shareInfo.videoThumb;
        String videoDescription = shareInfo.videoDescription;
        String videoTitle = shareInfo.videoTitle;
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(videoTitle);
        UMImage uvThumb = new UMImage(context, videoThumb);
        video.setThumb(uvThumb);
        video.setDescription(videoDescription);
        initListener(context);
        // videoTitle is used both as the video's title and as the accompanying text.
        new ShareAction(context).withText(shareInfo.videoTitle).withMedia(video).setPlatform(shareType).setCallback(listener).share();
    }


    private static void shareText(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {
        initListener(context);
        new ShareAction(context).withText(shareInfo.shareContent).setPlatform(shareType).setCallback(listener).share();
    }

    private static void shareMusic(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {

        UMusic music = new UMusic(shareInfo.musicUrl);
        // The music title comes from shareTitle, not from a music-specific field.
        music.setTitle(shareInfo.shareTitle);
        music.setThumb(new UMImage(context, shareInfo.musicThumb));
        music.setDescription(shareInfo.musicDescription);
        music.setmTargetUrl(shareInfo.musicTargetUrl);
        initListener(context);
        new ShareAction(context).withMedia(music).setPlatform(shareType).setCallback(listener).share();
    }


    private static void shareImage(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {

        UMImage image = new UMImage(context, shareInfo.imageUrl);


        initListener(context);

        // shareTitle travels as the text next to the image.
        new ShareAction(context).withText(shareInfo.shareTitle).withMedia(image).setCallback(listener).setPlatform(shareType).share();
    }

    /**
     * Title and content fill in for each other. With content null and title "Hi", both become "Hi"
     * and the link is shared. With content null and title empty, the empty-share toast appears.
     * With both empty strings, the link is shared with neither title nor description set.
     */
    private static void shareWeb(Activity context, SHARE_MEDIA shareType, SocialShareInfo shareInfo) {
        String shareUrl = shareInfo.shareUrl;
        String shareContent = shareInfo.shareContent;
        String shareTitle = shareInfo.shareTitle;
        String imageUrl = shareInfo.imageUrl;


        if (!TextUtils.isEmpty(shareUrl) && (shareUrl.toLowerCase(Locale.getDefault()).startsWith("http://") || shareUrl.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
            if (TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareTitle)) {
                shareContent = shareTitle;
            }
            if (!TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(shareTitle)) {
                shareTitle = shareContent;
            }
            initListener(context);
            // After the fill-in above, content is null only when it was null and the title was
            // empty.
            if (shareContent != null) {
                ShareAction shareAction = new ShareAction(context);
                UMWeb umWeb = new UMWeb(shareUrl);
                shareAction.setPlatform(shareType);
                shareAction.setCallback(listener);
                if (!TextUtils.isEmpty(shareTitle)) {
                    umWeb.setTitle(shareTitle);
                } else if (!TextUtils.isEmpty(shareContent)) {
                    umWeb.setTitle(shareContent);
                }
                if (!TextUtils.isEmpty(shareContent)) {
                    umWeb.setDescription(shareContent);
                } else if (!TextUtils.isEmpty(shareTitle)) {
                    umWeb.setDescription(shareTitle);
                }
                UMImage image;
                // Only an http or https image URL is used for the thumbnail; anything else falls
                // back to the launcher icon.
                if (!TextUtils.isEmpty(imageUrl) && URLUtil.isNetworkUrl(imageUrl)) {
                    image = new UMImage(context, imageUrl);
                } else {
                    image = new UMImage(context, R.drawable.ic_launcher);
                }

                umWeb.setThumb(image);
                shareAction.withMedia(umWeb);
                shareAction.share();
            } else {
                Toast.makeText(context, R.string.social_share_empty, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.social_share_univalidata_linkurl, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Built once and reused for all later shares; toasts use the application Context, so no
     * Activity is kept.
     */
    protected static void initListener(final Context context) {
        // Toasts from later shares use the application context captured here from the first
        // caller.
        if (listener == null) {
            final Context appContext = context.getApplicationContext();
            listener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    // Only success shows a toast; error and cancel are only logged to files and
                    // passed to listeners.
                    Toast.makeText(appContext, R.string.social_share_success, Toast.LENGTH_SHORT).show();
                    for (SocialShareListener listener : listeners) {
                        listener.shareComplete();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    FileUtil.saveData("share onError" + platform + "error:" + t, "shareonError.txt");
                    for (SocialShareListener listener : listeners) {
                        // Listeners receive the platform's string form, not the enum value.
                        listener.shareError(platform.toString(), t);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    FileUtil.saveData("share cancel" + platform, "shareonCancel.txt");
                    for (SocialShareListener listener : listeners) {
                        listener.shareCancel(platform.toString());
                    }
                }
            };
        }
    }

    public interface SocialShareListener {

        void shareComplete();

        void shareError(String platt, Throwable t);

        void shareCancel(String svalue);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host Activity's onActivityResult so share results reach the SDK;
        // it does nothing before initAppKey.
        if (shareAPI != null)
            shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cuts text longer than MaxChar to MaxChar characters plus "...", so ("abcdef", 3) gives
     * "abc..." with a length of MaxChar + 3. Null or empty input is returned unchanged, and
     * MaxChar must not be negative, since substring would then throw.
     */
    public static String formatLongChar(String originalUdpDescriptin, int MaxChar) {
        if (!TextUtils.isEmpty(originalUdpDescriptin)) {
            if (originalUdpDescriptin.length() > MaxChar) {
                originalUdpDescriptin = originalUdpDescriptin.substring(0, MaxChar) + "...";
            }
        }
        return originalUdpDescriptin;
    }
}
