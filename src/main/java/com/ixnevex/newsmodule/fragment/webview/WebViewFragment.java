/*
 * Shows a web page inside a navigable fragment and decides from the "tag" argument whether to load
 * the URL at once, only after login, or with user data when logged in. initView sets up the
 * browser, its two script bridges, its clients and the loading overlay, then branches by tag; tags
 * 1 and 2 go through getLoginInfo, which loads a rewritten URL, shows a login dialog or starts
 * login. Chrome-client progress is posted to the fragment handler as message 1 (carrying progress)
 * or message 0 (hide), and handleMessage updates the bar and overlay. onPause records the login
 * state, and a main-thread LoginEvent compares it with the current state to decide whether to run
 * getLoginInfo again.
 */
package com.ixnevex.newsmodule.fragment.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.InnerDialogView;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.utils.KunMingXinHuaSDK;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.view.MJavaScriptInterface;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 链接页面的加载
 * Intent Data Value
 * （2）	tag的值是2  表示直接加载页面 如果这个参数没有 则效果和等于 2的一样
 * （1）	tag的值是1  表示必须要登陆状态下，才能显示URL的内容
 * （0）	tag的值是0  表示在登陆或者未登陆状态下，某个URL都能正常显示内容
 */
@SuppressLint("HandlerLeak")
public class WebViewFragment extends BaseNavigateFragment {
    public static final String ANDROID = "android";
    public static final String GETMFSIGN = "mfsign";
    public static String ACTION = "com.ixnevex.thiscontainerisvisible";
    public static String TITLEACTION = "com.ixnevex.resetnametitle";
    /**
     * A fresh random value for each fragment instance.
     */
    protected final String ViewId = UUID.randomUUID().toString();
    /**
     * The last URL loaded after rewriting; it is set by the tag 0 path and the logged-in path of
     * getLoginInfo, but not by the anonymous tag 2 load.
     */
    protected String afterMgSignUrlOrgin;
    protected ImageView mLoadingImage;
    protected View mLoadingLayout;
    protected ProgressBar webPageLoadProgress;
    protected WebBrowser mWebBrowser;
    protected String locationUrl = null;
    /**
     * Read from the "tag" argument, with 2 as the default; onSaveInstanceState writes it back
     * under the same key.
     */
    protected int needToken;// 是否需要登陆  1 必须要登陆才能显示  0都可以显示  2 直接加载链接
    protected boolean flag = false;//标示登陆之后要不要加载链接
    protected boolean componentFirst = true;
    protected boolean delayLoginTag = false;//未登录时是否直接调起登陆
    protected InnerDialogView dialogView;
    protected final int LOGIN_CODE = 999;
    /**
     * Login state captured in onPause; onResultOrResumeHandle compares it with the current state.
     */
    protected boolean beforePauseIsLogin = false;
    /**
     * Progress is forwarded to the handler only while this is false; onPageStarted and a progress
     * of 0 reset it.
     */
    protected boolean isComplete = false;
    /**
     * The last progress shown on the bar; handleMessage uses it to drop forward steps once the bar
     * has passed 25.
     */
    protected int lastProgress = 0;
    protected ArticleItem articleItem;//传入的文章数据

    //是否已经调起登陆
    protected boolean isInvokedLogin;

    GlideUtils.GlideLoadListener loadListener;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_link_webview;
    }

    @Override
    public void initView() {
        webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
        mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
        // One bridge object is registered under both names, so page scripts reach the same
        // instance as window.mfsign and window.android.
        MJavaScriptInterface mInterface = new MJavaScriptInterface(getActivity(), mWebBrowser);

        mWebBrowser.addJavascriptInterface(mInterface, GETMFSIGN);

        mWebBrowser.addJavascriptInterface(mInterface, ANDROID);

        setWebViewParam();

        setLoadImage();
        // The "url" argument may be null or empty; in that case no branch below loads anything.
        locationUrl = getFragmentArguments().getString("url");

        articleItem = getFragmentArguments().getParcelable("data");
        // The clients are installed before any loadUrl call, so the first load's progress and
        // finish callbacks reach this fragment.
        initWebViewClient();

        needToken = getFragmentArguments().getInt("tag", 2);

        // The result is discarded here; getLoginInfo fetches the user again when it needs it.
        UserInfo.getUserInfo(getActivity());

        // For tag 1, flag makes getLoginInfo show the login dialog when the user is logged out.
        // For tag 2, flag stays false, so a logged-out user gets the plain rewritten URL. Any
        // other value, 0 included, loads the rewritten URL without checking login.
        if (needToken == 1) {//必须要登陆  登陆后获取用户信息 然后加载链接
            flag = true;
            getLoginInfo();
        } else if (needToken == 2) {
            getLoginInfo();
        } else {
            if (!TextUtils.isEmpty(locationUrl)) {//加载 url ，不用先判断是否登录
                locationUrl = WebUrlContractParam.getContract(locationUrl, getActivity());

                afterMgSignUrlOrgin = locationUrl;
                mWebBrowser.loadUrl(locationUrl);
            }
        }

    }

    protected void setWebViewParam() {
        // Starts at 25 percent scale with a wide viewport, so pages lay out at full width and
        // appear zoomed out. Pinch zoom works, but the on-screen zoom buttons are hidden.
        mWebBrowser.setInitialScale(25);

        mWebBrowser.getSettings().setSupportZoom(true);
        mWebBrowser.getSettings().setBuiltInZoomControls(true);
        mWebBrowser.getSettings().setDisplayZoomControls(false);

        mWebBrowser.getSettings().setUseWideViewPort(true);

    }

    //页面加载成功后的标题回调方法
    protected void onSetTitle(String title) {

    }

    protected void initWebViewClient() {

        // The SDK hook is optional, so every place that forwards to it checks for null first.
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {//昆明新华社SDK 处理webView
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().init(mWebBrowser);
        }

        mWebBrowser.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of the back key is consumed, and only when the browser has
                // history to go back to. Every other event returns false and passes on to the
                // host.
                boolean result = true;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mWebBrowser.canGoBack()) {
                        mWebBrowser.goBack();
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                return result;
            }
        });

        mWebBrowser.setWebChromeClient(new WebBrowser.WebChrome(getActivity(), mWebBrowser, this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A progress of 0 marks a new load, which turns forwarding back on.
                if (newProgress == 0) {
                    isComplete = false;

                }
                if (!isComplete) {
                    // Below 100 the value is sent as message 1; at 100, message 0 hides both the
                    // bar and the overlay.
                    if (newProgress < 100) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = newProgress;
                        getHandler().sendMessage(msg);
                    } else {
                        getHandler().sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("test", "onReceivedTitle:" + title);
                super.onReceivedTitle(view, title);
                // Passes the title to onSetTitle, which does nothing here and is left for
                // subclasses to override.
                onSetTitle(title);
            }
        });

        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The overlay and bar are hidden on finish even if no progress message ever
                // reached 100.
                setLoadImageGone();
                getHandler().sendEmptyMessage(0);
                if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {//昆明新华社SDK 处理webView
                    KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPageFinished(view);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isComplete = false;

            }

            @Override
            protected void pageError() {
                super.pageError();
                // On an error only the overlay is hidden; the bar keeps its last state until a
                // message 0 arrives.
                setLoadImageGone();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebBrowser != null) {
            // Results are passed to the browser first, which lets it handle its own requests such
            // as file choosers.
            mWebBrowser.onActivityResult(requestCode, resultCode, data);
        }
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {//昆明新华社SDK 处理webView
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {//昆明新华社SDK 处理webView
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPause();
        }
        if (mWebBrowser != null) {
            mWebBrowser.onPause();
        }
        UserInfo mUserInfo = UserInfo.getUserInfo(getActivity());
        // This snapshot decides whether the next LoginEvent triggers a reload.
        beforePauseIsLogin = mUserInfo.isLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebBrowser != null) {
            mWebBrowser.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultOrResumeHandle(LoginEvent loginEvent) {
        // Clears the guard so that goTologin can start the login screen again.
        isInvokedLogin = false;

        // Returns early for tag 0, when the user was already logged in before pausing, or for tag
        // 2 when the user is still logged out. For example, with tag 1, logged out at pause and
        // logged in now, the dialog is dismissed, flag is set and getLoginInfo loads the user URL.
        UserInfo mUserInfo = UserInfo.getUserInfo(getActivity());
        //如果登陆前保存的状态是不需要登陆，直接返回
        //如果加载页面必须登陆，而上次登陆状态与现在的登陆状态一致也不用再重新加载
        if (needToken == 0 || beforePauseIsLogin || (needToken == 2 && !beforePauseIsLogin && !mUserInfo.isLogin())) {
            return;
        } else {
            // Removes any stale login dialog so that it does not cover the reloaded page.
            if (dialogView != null) {
                dialogView.dismiss();
                dialogView = null;
            }
            if (needToken == 1) {
                flag = true;//代表获取完用户信息后加载链接
                getLoginInfo();
            } else if (needToken == 2) {
                delayLoginTag = false;
                getLoginInfo();
            }
        }

    }

    @Override
    public void onDestroy() {

        if (getHandler() != null) {
            // Drops queued progress messages so that handleMessage does not touch views after the
            // fragment is destroyed.
            getHandler().removeMessages(0);
            getHandler().removeMessages(1);
        }
        //添加网页的清除


        if (mWebBrowser != null) {
            // Detaches both bridges and blanks the page before destroy, so scripts of the old page
            // cannot reach the bridge during teardown.
            mWebBrowser.removeJavascriptInterface(GETMFSIGN);
            mWebBrowser.removeJavascriptInterface(ANDROID);
            mWebBrowser.loadUrl("about:blank");
            mWebBrowser.stopLoading();
            mWebBrowser.destroy();
        }
        if (dialogView != null) {
            dialogView.dismiss();
            // Clearing the listener removes the dialog's references back into this fragment.
            dialogView.dialogListener = null;
            dialogView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == 1) {
            int progress = msg.arg1;
            // Worked trace: lastProgress 10 and progress 40 show 40 on the bar, send message 0
            // (which hides it), and store 40. A later 70 is above 40 and is ignored with false. A
            // new load reporting 10 is below 40, which resets lastProgress to 0 and shows 10.
            if (lastProgress >= 25) {
                if (progress > lastProgress) {
                    return false;
                } else if (progress < lastProgress) {
                    lastProgress = 0;
                }
            }

            webPageLoadProgress.setProgress(progress);
            webPageLoadProgress.setVisibility(View.VISIBLE);
            if (msg.arg1 >= 25) {
                getHandler().sendEmptyMessage(0);
            }
            lastProgress = progress;
        } else if (msg.what == 0) {
            webPageLoadProgress.setVisibility(View.GONE);
            setLoadImageGone();
        }
        return true;
    }

    //获取登陆等状态
    protected void getLoginInfo() {
        UserInfo mUserInfo = UserInfo.getUserInfo(getActivity());
        // A logged-in user gets the URL rewritten with user data, and the result is recorded in
        // afterMgSignUrlOrgin.
        if (mUserInfo.isLogin()) {
            if (!TextUtils.isEmpty(locationUrl)) {
                String tempurl = WebUrlContractParam.getContractUserInfoUrl(mUserInfo, locationUrl, getActivity());
                afterMgSignUrlOrgin = tempurl;
                mWebBrowser.loadUrl(tempurl);
            }
        } else {
            // Only the tag 1 paths set flag, and flag takes priority over delayLoginTag.
            if (flag) {//弹出登陆窗
                showLoginDialog();
            } else if (delayLoginTag) {//不登陆不能操作，直接弹出登陆窗口
                goTologin();
            } else {//不登陆也能操作,直接加载链接
                // The anonymous load applies only to tag 2 and does not update
                // afterMgSignUrlOrgin.
                if (needToken == 2 && !TextUtils.isEmpty(locationUrl)) {
                    String tempurl = WebUrlContractParam.getContract(locationUrl, getActivity());
                    mWebBrowser.loadUrl(tempurl);
                }
            }
        }

    }


    protected void showLoginDialog() {
        // Hides the overlay so the dialog is not covered by the loading image.
        setLoadImageGone();
        // Keeps at most one dialog alive by dismissing and unlinking the previous one first.
        if (dialogView != null) {
            dialogView.dismiss();
            dialogView.dialogListener = null;
            dialogView = null;
        }
        // Falls back to getContext when no activity is returned.
        if (getActivity() != null) {
            dialogView = new InnerDialogView(getActivity());
        } else {
            dialogView = new InnerDialogView(getContext());
        }
        // The dialog is drawn inside this fragment's root view rather than as a separate window.
        dialogView.attachView(mRootView);
        dialogView.setTitle(getContext().getResources().getString(R.string.wenxintishi));
        dialogView.setOkayLabel(R.string.sure);
        dialogView.setCancelLabel(R.string.cancel);
        dialogView.setDialogContent(R.string.please_login);

        dialogView.dialogListener = new InnerDialogView.InnerDialogListener() {

            @Override
            public void innerDialogOkAction() {

                dialogView.dismiss();
                dialogView = null;


                // 请求登录
                goTologin();

            }

            @Override
            public void innerDialogCancelAction() {
                FragmentActivity mActivity = getActivity();
                // Inside a NavigateLinkFragment, cancel closes the dialog and runs getLoginInfo
                // again, which chooses its branch from the current flag and login state; any other
                // host activity is finished.
                if (WebViewFragment.this instanceof NavigateLinkFragment) {
                    dialogView.dismiss();
                    dialogView = null;
                    getLoginInfo();
                } else {
                    mActivity.finish();
                }
            }

        };
    }


    //调起登陆页面
    protected synchronized void goTologin() {
        // The flag stops a second login screen from starting until a LoginEvent resets it;
        // synchronized makes the check and the set happen together.
        if (!isInvokedLogin) {
            isInvokedLogin = true;
            Intent intent = new Intent();
            intent.putExtra("id", FGTag.TagID);
            LoginUtils.invokeLogin(getActivity(), intent, LOGIN_CODE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that initView reads from the fragment arguments.
        outState.putInt("tag", needToken);
        outState.putString("url", locationUrl);
        super.onSaveInstanceState(outState);
    }


    public void setLoadImage() {
        mLoadingImage = (ImageView) findViewById(R.id.mLoadingImage);
        mLoadingLayout = findViewById(R.id.mLoadingLayout);
        // If the server-configured loading image is cached, it is loaded with default_load as
        // placeholder; otherwise default_load is shown through Glide. The overlay is made visible
        // either way.
        if (GlideUtils.hasCached(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), getActivity())) {
            GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), mLoadingImage, null, ContextCompat.getDrawable(getActivity(), R.drawable.default_load)
            );
        } else {
            if (getActivity() != null) {
                Glide.with(getActivity())
                        .load(R.drawable.default_load)
                        .into(mLoadingImage);
            }
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    public void setLoadImageGone() {
        // Acts only while the overlay is visible. The hide is posted to the root view's queue, so
        // several calls made before it runs each send the ACTION broadcast.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            });

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            Intent intent = new Intent(ACTION);
            broadcastManager.sendBroadcast(intent);
        }
    }

    public void setLoadImageVisible() {
        // Posted so that the overlay is rebuilt on the UI thread after any pending view work.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                setLoadImage();
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mWebBrowser != null) {
            // Any exception from pausing or resuming the browser is swallowed.
            try {
                if (hidden) {
                    mWebBrowser.onPause();
                } else {
                    mWebBrowser.onResume();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void choosed() {
        super.choosed();
        // Being chosen or unchosen in navigation is mapped onto the hidden-state handler, which
        // resumes or pauses the browser.
        onHiddenChanged(false);
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        onHiddenChanged(true);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (getActivity() != null) {
            // Only when every requested permission is held is the browser told that the camera is
            // allowed.
            if (PermissionUtils.hasSelfPermissions(getActivity(), permissions)) {
                // Yay! Do the work that requires the permissions.
                if (mWebBrowser != null) {
                    mWebBrowser.alllowedCameraPermissons();
                }
            } else {
                if (PermissionUtils.shouldShowRequestPermissionRationale(getActivity(), permissions)) {
                    // Asks again, passing the number of permissions as the request code.
                    ActivityCompat.requestPermissions(getActivity(), permissions, permissions.length);
                } else {
                    if (mWebBrowser != null) {
                        // Without a rationale to show, the browser is told the request was
                        // rejected and the settings dialog appears.
                        mWebBrowser.rejectCameraPermissons();
                        showRationaleDialog(R.string.note_give_permission);
                    }
                }
            }

        }
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap; the allow button calls
     * Utility.getAppDetailSettingIntent and the deny button just closes it.
     */
    final void showRationaleDialog(int messageResId) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        Utility.getAppDetailSettingIntent(getActivity());
                    }
                })
                .setNegativeButton(R.string.button_deny, null)
                .setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(messageResId)
                .show();
    }


}
