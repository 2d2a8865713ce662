/*
 * Chooses which home-screen activity the app launches, and tells whether a context already is one
 * of those screens. Activities are named by fully qualified class-name strings and targeted with
 * Intent.setClassName, so this library needs no compile-time reference to them. getHomeActivity
 * checks the tenant string resource first and otherwise defers to getHomeActivity2, which picks a
 * layout from the server config's frame code. isHomeActivityInstance matches a context's class
 * name against HomeActivityClasses.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.Intent;

import com.ixnevex.reslib.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

/***
 * 首页入口
 *
 */
public class HomePageEntrance {

    /**
     * Package-private like the two splash names, so only this package reads it directly; all three
     * are still listed in HomeActivityClasses.
     */
    static final String GuideActivity = "com.ixnevex.appfactory.activity.home.GuideActivity";// 引导页
    public static final String HomeTableWithSearchUserActivity = "com.ixnevex.appfactory.activity.home.HomeTableWithSearchUserActivity"; // 带有搜索和推荐用户的表格导航
    public static final String HomeTopCenterSearchUserActivity = "com.ixnevex.appfactory.activity.home.HomeTopCenterSearchUserActivity";// 无首页标题的首页

    public static final String HomeActivityStyle8 = "com.ixnevex.appfactory.activity.home.HomeActivityStyle8";// 原首页无用户登录中间为tab导航
    public static final String HomeActivityStyle9 = "com.ixnevex.appfactory.activity.home.HomeActivityStyle9";// 原首页无用户登录无左侧按钮

    public static final String HomeDoubleMenuActivity = "com.ixnevex.appfactory.activity.home.HomeDoubleMenuActivity"; // 双侧菜单
    public static final String HomeLeftMenuActivity = "com.ixnevex.appfactory.activity.home.HomeLeftMenuActivity"; // 左侧菜单，层级结构
    public static final String HomeTableActivity = "com.ixnevex.appfactory.activity.home.HomeTableActivity"; // 表格，九宫格结构
    public static final String HomeNineGridActivity = "com.ixnevex.appfactory.activity.home.HomeNineGridActivity"; // 表格，九宫格结构
    public static final String HomeLeftMenu4NavigateActivity = "com.ixnevex.appfactory.activity.home.HomeLeftMenu4NavigateActivity";// 左侧用户中心 path 5：左侧多级

    static final String SplashAcvity = "com.ixnevex.appfactory.activity.home.SplashAcvity";// 启动页
    static final String SplashAcvity4JiNan = "com.ixnevex.appfactory.activity.home.SplashAcvity4JiNan";// 定制启动页

    public static final String StartModuleActivity = "com.ixnevex.appfactory.activity.home.StartModuleActivity";// 特定租户使用的首页入口

    /**
     * The 13 class names isHomeActivityInstance treats as home containers, including the splash,
     * guide and start screens, not only the frame-code layouts. It is an anonymous ArrayList
     * subclass filled by an instance initializer, and it carries a serialVersionUID because
     * ArrayList is Serializable. Matching is by exact name, so a subclass of a listed activity is
     * not recognised unless it is added here.
     */
    public static final ArrayList<String> HomeActivityClasses = new ArrayList<String>() {
        private static final long serialVersionUID = 1650768833102991016L;

        {
            add(HomeDoubleMenuActivity);
            add(HomeLeftMenuActivity);
            add(HomeTableActivity);
            add(HomeNineGridActivity);
            add(HomeLeftMenu4NavigateActivity);

            add(HomeTableWithSearchUserActivity);
            add(HomeTopCenterSearchUserActivity);

            add(HomeActivityStyle8);
            add(HomeActivityStyle9);

            add(SplashAcvity);
            add(GuideActivity);
            add(StartModuleActivity);

            add(SplashAcvity4JiNan);
        }

    };

    /**
     * When the build's tenantid resource equals the named tenant resource, the method returns
     * StartModuleActivity without the fromAPP extra. Any other tenant gets the frame-based choice.
     */
    public static Intent getHomeActivity(Context context) {
        Intent intent = new Intent();
        String tenantid = context.getResources().getString(R.string.tenantid);
        String tenant_liaoning_benxi = context.getResources().getString(R.string.tenant_liaoning_benxi);

        if (tenantid.equals(tenant_liaoning_benxi)) {
            intent.setClassName(context, StartModuleActivity);
        } else {
            intent = getHomeActivity2(context);
        }
        return intent;
    }

    /**
     * 根据后台返回的 frame 类型码选择相应的首页，未知类型使用表格首页
     *
     * @param context
     * @return
     */
    public static Intent getHomeActivity2(Context context) {
        Intent intent = new Intent();

        // A null or unknown frame matches none of the literal-first equals checks below, which
        // never throw on null, and falls through to the table layout.
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();


        // Example: frame "6" selects HomeTableWithSearchUserActivity, while "4" has no branch and
        // lands on HomeTableActivity. No code selects HomeNineGridActivity.
        if ("1".equals(frame)) {
            intent.setClassName(context, HomeTableActivity);
        } else if ("2".equals(frame)) {
            intent.setClassName(context, HomeLeftMenuActivity);
        } else if ("3".equals(frame)) {
            intent.setClassName(context, HomeDoubleMenuActivity);
        } else if ("5".equals(frame)) {
            intent.setClassName(context, HomeLeftMenu4NavigateActivity);
        } else if ("6".equals(frame)) {
            intent.setClassName(context, HomeTableWithSearchUserActivity);
        } else if ("7".equals(frame)) {
            intent.setClassName(context, HomeTopCenterSearchUserActivity);
        } else if ("8".equals(frame)) {
            intent.setClassName(context, HomeActivityStyle8);
        } else if ("9".equals(frame)) {
            intent.setClassName(context, HomeActivityStyle9);
        } else {
            intent.setClassName(context, HomeTableActivity);
        }


        // Set on every branch of this method, which marks the intent as the app's own home entry.
        intent.putExtra("fromAPP", true); // app首页

        return intent;
    }

    /**
     * 区分当前的实例，是否属于首页容器，避免重复创建容器
     *
     * @param context
     * @return
     */
    public static boolean isHomeActivityInstance(Context context) {
        boolean result = false;
        if (context != null) {
            // The runtime class name is compared, so an application context or a wrapper context
            // gives a name outside the list and yields false, as null does.
            String cls = context.getClass().getName();
            result = HomeActivityClasses.contains(cls);
        }
        return result;
    }


    public static final String HOME_ARGS_FROM_SB_BENXI = "shabi_benxi";
    public static final String HOME_ARGS_SB_BENXI_NAV_INDEX = "shabi_benxi_nav_index";

}
