/*
 * Holds fully qualified class names of activities and fragments from other modules as string
 * constants, together with a table from navigation type codes to fragment class names. Because
 * targets are named by string rather than imported, this library compiles without those modules,
 * and whoever reads a name must load the class itself. The table is filled once in the static
 * initializer, when the class is first initialised. It is a public mutable HashMap, so looking up
 * a code that was never put returns null.
 */
package com.ixnevex.reslib.util;

import java.util.HashMap;
import java.util.Map;

/***
 *
 * 平台功能引用路径配置（固定值）
 *
 */
public class ModuleReferenceConfig {
    /**
     * Detail-page activity names, one per content type. Only the string is stored, so a renamed or
     * moved class is not caught at compile time.
     */
    public static final String AlbumItemDetailFragmentActivity = "com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity";
    public static final String TopicItemDetailFragmentActivity = "com.ixnevex.newsmodule.activity.TopicItemDetailFragmentActivity";
    public static final String VideoLiveDetailActivity = "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity";
    public static final String AudioLiveDetailActivity = "com.ixnevex.newsmodule.activity.AudioLiveDetailActivity";
    public static final String AudioVodDetailActivity = "com.ixnevex.newsmodule.activity.AudioVodDetailActivity";
    public static final String VideoVodDetailActivity = "com.ixnevex.newsmodule.activity.VideoVodDetailActivity";
    public static final String MovieVodDetailActivity = "com.ixnevex.newsmodule.adaptor.movie.MovieVodDetailActivity";
    public static final String ActivityDetail = "com.ixnevex.newsmodule.activity.ActivityDetailPage";
    public static final String NewsCategory = "com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment";
    public static final String BrokeFragment = "com.ixnevex.baoliao.BrokeHomeFragment";
    /**
     * Unlike its neighbours, this is not a class name but a plain key, used below to map
     * third-level navigation to HammerNavigateSub.
     */
    public static final String ThirdChildNavigate = "ThirdChildNavigate";
    public static final String VirtualPlayer = "com.ixnevex.utovrplayer.Utovrplayer";
    /**
     * Not final, unlike the other names, so any code can reassign at run time which login activity
     * this points to.
     */
    static public String LoginActivity = "com.ixnevex.appfactory.activity.sign.LoginActivity";
    static public final String TelNumberBindActivity = "com.ixnevex.appfactory.activity.sign.TelNumberBindActivity";
    public static final String UserCenterHomeFragment = "com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment";
    public static final String MoreSettingFragment = "com.ixnevex.appfactory.fragment.home.MoreSettingFragment";
    public static final String NavigateLinkFragment = "com.ixnevex.newsmodule.fragment.webview.NavigateLinkFragment";
    public static final String JiNanLiveModuleFragmentWrapper = "com.ixnevex.project.jinanlive.fragment.JiNanLiveModuleFragmentWrapper";
    public static final String GuangXiNavWrapper = "com.guangxi.sdkimpl.GuangXiNavWrapper";

    public static final String LoginActivityOldCompat = "com.ixnevex.appfactory.activity.sign.LoginActivityCopy20171102";

    public static final String WebViewActivity = "com.ixnevex.newsmodule.activity.WebViewPageActivity";//Web页面

    public static final String FollowActivity = "com.ixnevex.newsmodule.activity.FollowActivity";//我的关注

    public static final String SubPanelActivity = "com.ixnevex.newsmodule.activity.SubPanelActivity";//榜单使用

    /**
     * List fragment names for the content tabs; most of them also appear as values in
     * moduleRefence below.
     */
    public static final String VideoListFragment = "com.ixnevex.newsmodule.fragment.video.vod.VideoNewsListFragment"; //视频点播列表Fragment
    public static final String LiveAlbumListFragment = "com.ixnevex.newsmodule.fragment.album.LiveAlbumListFragment"; //图片直播列表Fragment
    public static final String VodAlbumListFragment = "com.ixnevex.newsmodule.fragment.album.VodAlbumListFragment"; //图文点播列表Fragment
    public static final String TopicListFragment = "com.ixnevex.newsmodule.fragment.topic.TopicListFragment"; //专题列表Fragment
    public static final String MicroLiveListFragment = "com.ixnevex.newsmodule.fragment.microlive.MicroLiveListFragment"; //微直播列表Fragment
    public static final String GroupPhotoListFragment = "com.ixnevex.newsmodule.fragment.groupimg.GroupImgNewsListFragment"; //组图列表Fragment
    public static final String JingHuaListFragment = "com.ixnevex.newsmodule.fragment.jinghua.JingHuaListFragment"; //精华Fragment
    public static final String ActivityList = "com.ixnevex.newsmodule.fragment.activity.ActivityListFragment"; //活动列表Fragment
    public static final String AudioVodNewsListFragment = "com.ixnevex.newsmodule.fragment.audio.vod.AudioVodNewsListFragment"; // 音频点播列表Fragment
    public static final String ComponentListFragment = "com.ixnevex.newsmodule.fragment.component.ComponentListFragment"; // 组件列表Fragment
    public static final String HammerNavigateSub = "com.ixnevex.newsmodule.fragment.navigate.HammerNavigateSub"; // 三级导航
    public static final String BigImgRecommendListFragment = "com.ixnevex.newsmodule.fragment.recommend.BigImgRecommendListFragment";//精选列表
    public static final String BaseNewsListFragment = "com.ixnevex.newsmodule.fragment.BaseNewsListFragment";
    public static final String DramaListFregment = "com.ixnevex.newsmodule.fragment.drama.DramaListFregment"; // 微剧场列表
    public static final String MicroLiveDetailActivity = "com.ixnevex.newsmodule.activity.microlive.MicroLiveDetailActivity";//微直播详情页

    public static final String ImageTextDetailActivity = "com.ixnevex.newsmodule.activity.ImageTextDetailActivity";//图文新闻详情页
    public static final String GroupPhotoNewsDetailActivity = "com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity";//组图新闻详情页
    /**
     * A navigation code rather than a class name. It is package-private and serves as the key that
     * maps to JiNanLiveModuleFragmentWrapper.
     */
    static final String JiNanLiveShowListNav = "10201";
    public static final String VideoLiveDetailActivity4JiNan = "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity4JiNan";
    public static final String VideoVodDetail4LangJing = "com.ixnevex.newsmodule.activity.VideoVodDetail4LangJing";

    public static final String DramaPlayActivity = "com.ixnevex.newsmodule.drama.DramaPlayActivity";//微剧场剧集详情

    public static final String CMSNewsListWidthBannerFragment = "com.ixnevex.newsmodule.fragment.newslist.CMSNewsListWidthBannerFragment";//带banner新闻列表

    public static final String YouZanNavigateWebFragment = "com.ixnevex.newsmodule.fragment.youzan.YouZanNavigateWebFragment"; //有赞二级页
    public static final String MoreInteractActivity = "com.ixnevex.interact.activity.MoreInteractActivity";
    /**
     * Numeric codes rather than class names. Both are keys in moduleRefence, where their fragment
     * names are written as literals instead of constants.
     */
    public final static String DongTai_Interactive = "10001"; //互动
    public final static String DongTai_Service = "10002"; //服务
    public static final String NewsListWidthBannerFragment = "com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment";

    /**
     * Of the names below that sit under other package roots, MovieFragmentJX, LanmeLorFragment and
     * LanmeLorAttentionListFragment are table values under codes 23, 29 and 30. PlayerActivityJX
     * and MovieFragmentGridJX are not in the table.
     */
    public static final String MovieFragmentJX = "com.ralnodor.movie.MovieFragmentJX";

    public static final String PlayerActivityJX = "com.ralnodor.movie.PlayerActivity";
    public static final String MovieFragmentGridJX = "com.ralnodor.movie.MovieFragmentGridJX";
    
    public static final String LanmeLorFragment = "com.lanmelor.fragment.LanmeLorFragment";
    
    public static final String LanmeLorAttentionListFragment = "com.lanmelor.fragment.LanmeLorAttentionListFragment";

    /**
     * Maps a navigation code to the class name of the fragment shown for it. Keys mix numeric
     * strings, words (mine, more, ThirdChildNavigate) and five-digit project codes. The 30 puts
     * leave 29 entries because "2" is written twice. Numeric codes 10, 12, 13, 17, 22, 27 and 28
     * have no entry, so get returns null for them.
     */
    static public final Map<String, String> moduleRefence = new HashMap<>();

    static {
        // Codes 1 and 3 show the list with a banner; code 2 is mapped to it here too, but the later
        // entry below maps it to the highlights list (精华).
        moduleRefence.put("1",
                NewsListWidthBannerFragment);// 头条模式时的中间的内容
        // Code 24 uses the CMS variant of the banner list, not the one that codes 1 and 3 share.
        moduleRefence.put("24", CMSNewsListWidthBannerFragment);
        moduleRefence.put("2", NewsListWidthBannerFragment);// 多级模式
        moduleRefence.put("3", NewsListWidthBannerFragment);// 多级模式
        // Word keys for the user-centre and settings tabs, looked up by string in the same way as
        // the numeric codes.
        moduleRefence.put("mine",
                UserCenterHomeFragment);// 我的频道
        moduleRefence.put("more",
                MoreSettingFragment);
        moduleRefence.put("4", TopicListFragment);
        moduleRefence.put("6", LiveAlbumListFragment);
        moduleRefence.put("5", VideoListFragment); // 视频点播
        moduleRefence.put("8", GroupPhotoListFragment); //组图
        moduleRefence.put("2", JingHuaListFragment); //精华
        moduleRefence.put("11", BrokeFragment); //爆料
        moduleRefence.put("7", ActivityList); //活动
        // Codes 9 and 18 both resolve to NavigateLinkFragment, so a navigation link and a
        // bottom-tab link open the same fragment.
        moduleRefence.put("9", NavigateLinkFragment); //导航链接
        moduleRefence.put("18", NavigateLinkFragment); //底部tab栏链接
        moduleRefence.put("14", AudioVodNewsListFragment); // 音频点播
        moduleRefence.put("15", ComponentListFragment); // 组件列表
        moduleRefence.put("16", VodAlbumListFragment); // 图文点播
        // These two values are literal class names that are not declared as constants in this
        // class.
        moduleRefence.put(DongTai_Service, "com.ixnevex.project.dongtai.fragment.navigate.DongTaiServiceFragment");
        moduleRefence.put(DongTai_Interactive, "com.ixnevex.project.dongtai.fragment.navigate.DongTaiInteractiveFragment");
        moduleRefence.put("19", BigImgRecommendListFragment); // 精选
        moduleRefence.put("20", BaseNewsListFragment);
        moduleRefence.put("21", DramaListFregment); // 微剧场

        // This five-digit key and the two DongTai codes lie outside the 1 to 30 range of the
        // shared codes, so they cannot overwrite those entries.
        moduleRefence.put(JiNanLiveShowListNav, JiNanLiveModuleFragmentWrapper);

        moduleRefence.put(ThirdChildNavigate, HammerNavigateSub);


        // 有赞
        moduleRefence.put("25", YouZanNavigateWebFragment);

        moduleRefence.put("26", MicroLiveListFragment);//微直播

        moduleRefence.put("23",
                MovieFragmentJX);
        
        // 自媒体
        moduleRefence.put("29",
                LanmeLorFragment);
        moduleRefence.put("30",
                LanmeLorAttentionListFragment);
        

    }
}
