/*
 * Manages the app tiles: the full catalogue, which tiles the user has put on the home page and in
 * what order, and what happens when one is tapped. createDefaultApps builds the catalogue.
 * resolveSavedApps filters and orders it by a comma-separated id list kept in shared preferences
 * under apps_mart_setting, and saveApps writes that list back. openApp sends each tile, by appId,
 * to a native screen, an external app or a generic web screen. Most paths go through
 * LoginMgr.requireLogin first and start their screen only from the login callback.
 */
package com.pelvolin.lighthouse.master.biz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.AppsCommonToolBarWebActivity;
import com.pelvolin.lighthouse.common.activity.AppsCommonWebActivity;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.common.activity.DownLoadWebActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserReply;
import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserReply;
import com.pelvolin.lighthouse.master.amodule.partfeedback.PartyFeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.rqgs.RQGSActivity;
import com.pelvolin.lighthouse.master.amodule.survey.SurveyActivity;
import com.pelvolin.lighthouse.master.amodule.zcfgk.activity.ZCFGKActivity;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderMain2Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class AppsLauncher {
    /**
     * Separate "QB" tile with no url. It is not part of createDefaultApps, so resolveSavedApps
     * never returns it.
     */
    public static AppsItemEntity allAppItem() {
        AppsItemEntity vo = new AppsItemEntity();
        vo.appId = "QB";
        vo.title = "全部";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_all;
        return vo;
    }

    /**
     * 加载用户保存的位置
     */
    public static ArrayList<AppsItemEntity> loadSavedApps() {
        // Resolves against a new catalogue on every call, so each call returns fresh entry
        // objects.
        return resolveSavedApps(createDefaultApps());
    }

    public static ArrayList<AppsItemEntity> resolveSavedApps(ArrayList<AppsItemEntity> allApps) {
        //读取保存的顺序
        String savedOrder = SPUtil.contains("apps_mart_setting") ? SPUtil.getString("apps_mart_setting", "") : "DYJY,GBJY,JNDF,SDEZB,DYSJ,ZCFG,SZTSG";
        List<String> savedIdList = Arrays.asList(savedOrder.split(","));

        //设置是显示在首页
        for (AppsItemEntity vo : allApps) {
            // isAdded is set on every catalogue entry, including ones left out of the result, so a
            // caller holding allApps can tell which entries are on the home page.
            vo.isAdded = savedIdList.contains(vo.appId);
        }


        //设置顺序
        ArrayList<AppsItemEntity> result = new ArrayList<>();
        // The saved ids drive the outer loop, which keeps the saved order. Ids with no catalogue
        // entry are dropped, and a repeated id adds the same object twice. For example, the saved
        // string "GBJY,DYJY,XX" gives [GBJY, DYJY].
        for (String loadedId : savedIdList) {
            for (AppsItemEntity vo : allApps) {
                if (vo.appId.equals(loadedId)) {
                    result.add(vo);
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Writes the appIds in list order, joined by commas, so [DYJY, SZTSG] becomes "DYJY,SZTSG". An
     * empty list stores an empty string, which later loads as no tiles rather than the default
     * set.
     */
    public static void saveApps(ArrayList<AppsItemEntity> alreadyAddVos) {
        StringBuilder sb = new StringBuilder();
        for (AppsItemEntity vo : alreadyAddVos) {
            sb.append(vo.appId).append(",");
        }
        if (sb.length() > 0) {
            // Removes the trailing comma. The length check keeps an empty list from deleting
            // anything.
            sb.delete(sb.length() - 1, sb.length());
        }
        SPUtil.putString("apps_mart_setting", sb.toString());
    }

    /**
     * Ids are compared in order and the first match wins. Any id without its own branch, such as
     * SWGK or ZZDYBD, opens as a plain web page using the entry's url.
     */
    public static void openApp(final Activity activity, AppsItemEntity vo) {
        //暂未开通
        if ("JNDF".equals(vo.appId)) {
            ActivityUtil.startActivity(activity, ComingSoonActivity.class);
        }
        //第一书记
        else if ("DYSJ".equals(vo.appId)) {
            // DYSJ launches another installed app rather than a screen in this one.
            openDysj(activity, vo);
        }
        //政策法规
        else if ("ZCFG".equals(vo.appId)) {
            openZcfgk(activity);
        }
        else if ("RQGS".equals(vo.appId)) {
            openRqgs(activity);
        }
        //数字图书馆
        else if ("SZTSG".equals(vo.appId)) {
            // The native launchers called from here all pass request code 0 to the login step.
            openReader(activity, 0);
        }
        //意见反馈
        else if ("DYYJFK".equals(vo.appId)) {
            openFeedback(activity, 0);
        }
        //在线调查
        else if ("ZXDC".equals(vo.appId)) {
            openSurvey(activity, 0);
        }
        //山东e支部
        else if ("SDEZB".equals(vo.appId)) {
            openEbranch(activity, 0);
        }
        //缴纳党费
        else if ("JNDF".equals(vo.appId)) {
            openToolBarWebApp(activity, 0, vo);
        }
        //党员教育
        else if ("DYJY".equals(vo.appId)) {
            openDyjy(activity, 0);
        }
        //干部学习
        else if ("GBJY".equals(vo.appId)) {
            openGbjy(activity, 0);
        } else {
            //普通的Web页面
            openWebApp(activity, 0, vo);
        }
    }

    /**
     * The intent is built up front, carrying title, url and both flags, and the callbacks capture
     * it. Without isNeedLogin it starts at once. With isNeedLogin it starts only from inside the
     * afterLogin callback.
     */
    public static void openWebApp(final Activity activity, final int requestCode, final AppsItemEntity vo) {
        final Intent intent = new Intent(activity, AppsCommonWebActivity.class);
        intent.putExtra("title", vo.title);
        intent.putExtra("url", vo.url);
        intent.putExtra("isneedlogin", vo.isNeedLogin);
        intent.putExtra("iskeyboardlistener", vo.isKeyboardListener);

        //如果需要登录
        if (vo.isNeedLogin) {
            LoginMgr.requireLogin(activity, new LoginMgr.OnFinishListener() {
                @Override
                public void onFinished(boolean isLoginNow, boolean isCancelLogin, String errorMeg) {
                    // afterLogin receives only isLoginNow and decides whether onLoggedIn runs. The
                    // cancel flag and the error message from requireLogin are not passed on.
                    LoginMgr.afterLogin(isLoginNow, activity, requestCode, new LoginSuccessCallback() {
                        @Override
                        public void onLoggedIn() {
                            //干部学习分角色限制
                            if ("GBJY".equals(vo.appId) && !"1".equals(LoginManager.getCurrentUser().is_cadre)) {
                                // Reached when the tile is GBJY and the current user's is_cadre is
                                // not "1". The toast is shown and the page stays closed.
                                ToastUtil.toastShort("您的访问权限不足，请联系管理员进行干部认证。");
                                return;
                            }
                            activity.startActivity(intent);
                        }
                    });
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Registers the logged-in user through GbxxApi every time this opens. It stores reply.bindFlag
     * under gbxx_bindflag before starting GBXXMainActivity. The screen opens only from onSuccess.
     */
    public static void openGbjy(final Activity activity, int requestCodeLoginGbxx) {
        LoginMgr.requireLogin(activity, requestCodeLoginGbxx, new LoginSuccessCallback() {
            @Override public void onLoggedIn() {
                GbxxApi.registerNewUser(new ZResponse<GBXXNewUserReply>(GBXXNewUserReply.class, activity) {
                    @Override public void onSuccess(Response response, GBXXNewUserReply reply) {
                        SPUtil.putString("gbxx_bindflag", reply.bindFlag);
                        ActivityUtil.startActivity(activity, GBXXMainActivity.class);
                    }
                });

            }
        });
    }

    /**
     * Only users for whom LoginManager.isPartyMember is true go on. The DYJY screen starts from
     * onFinished rather than onSuccess, so opening it does not depend on reply.success.
     */
    public static void openDyjy(final Activity activity, int requestCode) {
        LoginMgr.requireLogin(activity, requestCode, new LoginSuccessCallback() {
            @Override
            public void onLoggedIn() {
                //判断是否是党员
                if (LoginManager.isPartyMember()) {
                    DyjyRequests.createNewUser(new ZResponse<DYJYNewUserReply>(DYJYNewUserReply.class, activity) {
                        @Override
                        public void onSuccess(Response response, DYJYNewUserReply reply) {
                            if (reply != null && "true".equals(reply.success)) {
                            }
                        }

                        @Override
                        public void onFinished() {
                            Intent intent = new Intent(activity, DYJYMainActivity.class);
                            activity.startActivity(intent);
                        }
                    });

                } else {
                    ToastUtil.toastShort("您的访问权限不足，请联系管理员进行党员信息补录。");
                }
            }
        });
    }

    /**
     * Uses the same login flow as openWebApp but targets AppsCommonToolBarWebActivity. It sends no
     * keyboard extra and has no role check.
     */
    public static void openToolBarWebApp(final Activity activity, final int requestCode, final AppsItemEntity vo) {
        final Intent intent = new Intent(activity, AppsCommonToolBarWebActivity.class);
        intent.putExtra("title", vo.title);
        intent.putExtra("url", vo.url);
        intent.putExtra("isneedlogin", vo.isNeedLogin);

        //如果需要登录
        if (vo.isNeedLogin) {
            LoginMgr.requireLogin(activity, new LoginMgr.OnFinishListener() {
                @Override
                public void onFinished(boolean isLoginNow, boolean isCancelLogin, String errorMeg) {
                    LoginMgr.afterLogin(isLoginNow, activity, requestCode, new LoginSuccessCallback() {
                        @Override
                        public void onLoggedIn() {
                            activity.startActivity(intent);
                        }
                    });
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * An empty org id ends here with a toast. Otherwise checkDredgeStatus must succeed before
     * EBranchMainActivity opens. The reply's contents are not read, so any successful response
     * opens it.
     */
    public static void openEbranch(final Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, EBranchMainActivity.class);
        LoginMgr.requireLogin(activity, requestCode, new LoginSuccessCallback() {
            @Override
            public void onLoggedIn() {
                if (TextUtils.isEmpty(LoginManager.getOrgId())) {
                    ToastUtil.toastShort("当前党支部未开通，请联系支部管理员！");
                } else {
                    BranchApi.checkDredgeStatus(new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在加载……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 reply) {
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * openSurvey, openFeedback and openReader share one shape: build the intent first, then start
     * it only inside the callback that runs after login succeeds.
     */
    public static void openSurvey(final Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, SurveyActivity.class);
        LoginMgr.requireLogin(activity, requestCode, new LoginSuccessCallback() {
            @Override
            public void onLoggedIn() {
                activity.startActivity(intent);
            }
        });
    }

    public static void openFeedback(final Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, PartyFeedBackActivity.class);
        LoginMgr.requireLogin(activity, requestCode, new LoginSuccessCallback() {
            @Override
            public void onLoggedIn() {
                activity.startActivity(intent);
            }
        });
    }

    public static void openReader(final Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, ReaderMain2Activity.class);
        LoginMgr.requireLogin(activity, requestCode, new LoginSuccessCallback() {
            @Override
            public void onLoggedIn() {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * openRqgs and openZcfgk start their screens directly, with no login step.
     */
    public static void openRqgs(Activity activity) {
        ActivityUtil.startActivity(activity, RQGSActivity.class);
    }

    public static void openZcfgk(Activity activity) {
        ActivityUtil.startActivity(activity, ZCFGKActivity.class);
    }

    /**
     * Tries to launch the other app by its package name. Any exception from startOtherApp is taken
     * to mean the app is missing, and the user is sent to a download page in DownLoadWebActivity
     * instead, with a toast.
     */
    public static void openDysj(Activity activity, AppsItemEntity vo) {
        try {
            AppUtil.startOtherApp(activity, "com.mec.province.dysj.platform");
        } catch (Exception e) {
            Intent intent = new Intent(activity, DownLoadWebActivity.class);
            intent.putExtra("title", "下载");
            intent.putExtra("url", "http://secretary.portal.example/static/page/downapp.html");
            activity.startActivity(intent);
            ToastUtil.toastShort("\"第一书记\"没有安装，请先下载安装");
        }
    }


    /**
     * Builds a new catalogue on each call, in the order used for the all-apps list. SZTSG, DYYJFK,
     * ZXDC and ZCFG have an empty or missing url because openApp opens them through native
     * screens. isNeedLogin is set to false only on ZCFG and SWGK; the rest keep the AppsItemEntity
     * default.
     */
    public static ArrayList<AppsItemEntity> createDefaultApps() {
        ArrayList<AppsItemEntity> allApps = new ArrayList<>();

        AppsItemEntity vo = new AppsItemEntity();
        vo.appId = "DYJY";
        vo.title = "党员教育";
        vo.url = "https://edu.portal.example/app";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_dyxx_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "GBJY";
        vo.title = "干部学习";
        vo.url = "https://study.portal.example/app";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_gbxx_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "SDEZB";
        vo.title = "山东e支部";
        vo.url = "https://branch.portal.example/app";
        // Only SDEZB sets isKeyboardListener. openWebApp would forward it as the
        // iskeyboardlistener extra, but openApp routes SDEZB through openEbranch.
        vo.isKeyboardListener = true;
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_ezb_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "DYSJ";
        vo.title = "第一书记";
        vo.url = "http://secretary.portal.example/static/page/downapp.html";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_dysj_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "JNDF";
        vo.title = "缴纳党费";
        vo.url = "https://dues.portal.example/app";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_jndf_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "SZTSG";
        vo.title = "数字图书馆";
        vo.url = "";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_sztsg_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "DYYJFK";
        vo.title = "意见反馈";
        vo.url = "";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_yjfk_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "ZXDC";
        vo.title = "在线调查";
        vo.url = "";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_zxdc_selector;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "ZCFG";
        vo.title = "政策法规库";
        vo.isNeedLogin = false;
        vo.iconDrawable = R.drawable.lighthouse_icon_app_faguiku;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "SWGK";
        vo.title = "三务公开";
        vo.url = "https://affairs.portal.example/sanwu_phone";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_swgk;
        vo.isNeedLogin = false;
        allApps.add(vo);

        vo = new AppsItemEntity();
        vo.appId = "ZZDYBD";
        vo.title = "在职党员到社区报到服务";
        vo.url = "https://report.portal.example/zaizhi_phone";
        vo.iconDrawable = R.drawable.lighthouse_icon_app_item_zzdybd_selector;
        allApps.add(vo);


        return allApps;
    }

    /**
     * Called once login is confirmed. The launchers start their screen inside this callback rather
     * than calling it directly.
     */
    public interface LoginSuccessCallback {
        void onLoggedIn();
    }
}
