/*
 * Sign-in screen offering phone/password login and WeChat, QQ or Sina social login. Password login
 * goes through SignInController, with LoginStateImpl receiving the result. Social login starts
 * OAuth through SocialLoginControl; when user info arrives, SocialloginInvoker signs up or binds
 * using LoginCallBack. One tenant, detected by comparing two string resources, accepts any
 * non-empty account text; others require a mobile number and a minimum password length. finish
 * releases the callbacks, controller, state, dialog and social session, then refreshes login
 * state.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelrelia.app.user.controller.SignInController;
import com.pelrelia.app.user.interfaces.ISignInController;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.LoginStateReresh;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.login.BaseLoginCallback;
import com.ixnevex.model.login.BaseLoginStateResultImpl;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.ixnevex.umeng_social_sdk_res_lib.SocialLoginControl;
import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseBackActivity4NoDetail implements TextWatcher, View.OnClickListener, SocialLoginControl.SocialLoginListener {
    /**
     * Receives the password-login result. Its isSocialLogin and platform fields are set on each
     * login call.
     */
    LoginStateImpl loginState;
    ISignInController loginController;
    protected EditText phoneNum;
    protected EditText password;
    protected View forgetPsw;
    protected EffButton submitbtn;
    protected LoginDataInvoker loginDataInvoker;
    ImageView showPswView, mAccountImg;
    TextViewX mAccountTitle;
    protected View phoneNumgap, pswgap;
    ScrollView scrollView;
    View scrollContent;
    /**
     * Shared by LoginDataInvoker and SocialloginInvoker, and disposed and nulled in finish.
     */
    LoginCallBack loginCallBack;
    SimpleDialog progressDialog;
    protected View socialLoginTitle, socialLoginPlatform, socialWeiXinLogin, socialQQLogin, socialSinaLogin;
    SocialloginInvoker socialloginInvoker;
    String openid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before initView, because initView passes it to LoginDataInvoker.
        loginCallBack = new LoginCallBack(this);
        initView();
        loginState = new LoginStateImpl(this);
        loginController = new SignInController();
        socialloginInvoker = new SocialloginInvoker(loginCallBack);

        scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
        scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);

        // On focus, scrolls after 500 ms to content height minus viewport height, which brings the
        // bottom of the content into view. For example, a 1500 px content in a 1000 px ScrollView
        // scrolls to y = 500. The heights are read when the Runnable runs, not when focus changes.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int delay = 500;
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                        }
                    }, delay);
                }
            }
        };

        phoneNum.setOnFocusChangeListener(onFocusChangeListener);
        password.setOnFocusChangeListener(onFocusChangeListener);

        // Repeats the same delayed scroll on click, because tapping a field that already has focus
        // fires no focus change.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int delay = 500;
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                    }
                }, delay);
            }
        };

        phoneNum.setOnClickListener(onClickListener);
        password.setOnClickListener(onClickListener);
    }

    protected void initView() {
        setTitle(R.string.signin);
        // This listener is removed in finish and in onDestroy so the static listener list does
        // not keep this activity.
        SocialLoginControl.addSocialLoginListener(this);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        submitbtn = (EffButton) findViewById(R.id.submitbtn);

        mAccountImg = (ImageView) findViewById(R.id.account_img);
        mAccountTitle = (TextViewX) findViewById(R.id.account_title);

        /***************************
         * 昆明特殊处理
         ****************************************/
        String tenantid = getResources().getString(R.string.tenantid);
        // For the matching tenant, the account field takes plain text instead of a phone number.
        // The submit button starts enabled, because afterTextChanged leaves the button alone for
        // this tenant.
        if (tenantid.equals(getResources().getString(R.string.tenant_kunming))) {
            mAccountImg.setImageResource(R.drawable.account);
            mAccountTitle.setText(R.string.km_account);
            phoneNum.setInputType(InputType.TYPE_CLASS_TEXT);
            submitbtn.setEnabled(true);
        } else {
            // Other tenants start disabled until afterTextChanged sees an 11-character phone and a
            // non-empty password.
            submitbtn.setEnabled(false);
        }

        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.signup);
        password = (EditText) findViewById(R.id.password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        phoneNumgap = findViewById(R.id.phoneNumgap);
        pswgap = findViewById(R.id.pswgap);
        forgetPsw = findViewById(R.id.forgetPsw);
        // The server main colour tints both separator lines and the submit button.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, phoneNumgap, pswgap);
        /**************************
         * 正常按钮图片
         ****************************************/
        Drawable normal = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        // Normal and pressed states share one drawable. updateEffDrawable applies them, then
        // setTint colours both states with the main colour.
        submitbtn.normalDrawable = normal;
        submitbtn.pressDrawable = normal;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.getPaint().setFakeBoldText(true);
        password.addTextChangedListener(new TextWatcherImpl());
        showPswView.setOnClickListener(new View.OnClickListener() {
            // Types is VISIBLE_PASSWORD alone, while the hidden state is TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD. A tap therefore shows the password whenever the
            // current type is not exactly Types, and hides it otherwise.
            int Types = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

            @Override
            public void onClick(View v) {
                if (password.getInputType() != Types) {
                    password.setInputType(Types);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                password.setSelection(password.getText().length());
            }
        });


        /*********************
         * 不同登录方式
         ***********************************/
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tenant is re-read on each tap. The matching tenant only checks that account
                // and password are non-empty, in that order, showing one toast for the first that
                // is empty.
                String tenantid = getResources().getString(R.string.tenantid);
                if (tenantid.equals(getResources().getString(R.string.tenant_kunming))) {
                    /***********************
                     * 昆明特殊角色
                     ****************************/
                    if (TextUtils.isEmpty(phoneNum.getText())) {
                        Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password.getText())) {
                        Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        login();
                    }

                } else {
                    // A failed mobile-number check opens the notice popup with a null message.
                    if (!Utility.isMobileNO(phoneNum.getText().toString())) {
                        loginCallBack.showNoticePopupWindow(null);
                    } else {
                        // The minimum length comes from an integer resource; if it were 6, a
                        // 5-character password would show the error notice instead of logging in.
                        int min_pass = getResources().getInteger(R.integer.min_password_len);
                        if (password.getText().length() < min_pass) {
                            loginCallBack.showNoticePopupWindow(getResources().getString(R.string.login_pass_error_notice));
                        } else {
                            login();
                        }
                    }
                }
            }
        });
        forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPswActivity.class);
                startActivity(intent);
            }
        });
        loginDataInvoker = new LoginDataInvoker(loginCallBack);
        phoneNum.addTextChangedListener(this);
        password.addTextChangedListener(this);

        /*
		 * 社交登录
		 */
        socialLoginTitle = findViewById(R.id.socialLoginTitle);
        socialLoginPlatform = findViewById(R.id.socialLoginPlatform);
        // Each flag is true only when its string resource is exactly "1". The section hides if the
        // master flag is off or all three platforms are off. For example, master 1, QQ 0, WeChat
        // 0, Sina 1 shows the section with only the Sina button.
        boolean isOPenSocialLogin = "1".equals(getResources().getString(R.string.openSocialLogin));
        boolean isOpenQqLogin = "1".equals(getResources().getString(R.string.openQQLogin));
        boolean isOpenWeiXinLogin = "1".equals(getResources().getString(R.string.openWeiXinLogin));
        boolean isOpenSinLogin = "1".equals(getResources().getString(R.string.openSinaLogin));
        if (!isOPenSocialLogin || (!isOpenQqLogin && !isOpenSinLogin && !isOpenWeiXinLogin)) {
            socialLoginTitle.setVisibility(View.GONE);
            socialLoginPlatform.setVisibility(View.GONE);
        } else {
            socialLoginTitle.setVisibility(View.VISIBLE);
            socialLoginPlatform.setVisibility(View.VISIBLE);
            // The buttons are looked up and wired only in this branch, so their fields stay null
            // when social login is hidden.
            socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
            socialWeiXinLogin.setVisibility(isOpenWeiXinLogin ? View.VISIBLE : View.GONE);
            socialQQLogin = findViewById(R.id.socialQQLogin);
            socialQQLogin.setVisibility(isOpenQqLogin ? View.VISIBLE : View.GONE);
            socialSinaLogin = findViewById(R.id.socialSinaLogin);
            socialSinaLogin.setVisibility(isOpenSinLogin ? View.VISIBLE : View.GONE);
            socialWeiXinLogin.setOnClickListener(this);
            socialQQLogin.setOnClickListener(this);
            socialSinaLogin.setOnClickListener(this);
        }
    }

    /**
     * 登录
     */
    protected void login() {
        // The button is made unclickable before the request. LoginStateImpl.setClickEnable lets
        // the result handler restore it.
        submitbtn.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String platform = getResources().getString(R.string.platform_appfactory);
        // The shared loginState is marked as a non-social login, with the same platform string
        // passed to the controller.
        loginState.isSocialLogin = false;
        loginState.platform = platform;
        loginController.login(phoneNum.getText().toString(), platform, password.getText().toString(), null, null, loginState);
    }

    @Override
    public void finish() {
        // After super.finish, the callback is disposed first, then the invoker, controller and
        // state are released. The social session and listener are cleared next, and
        // LoginStateReresh.refresh runs last. progressDialog is created in initView, so the
        // unconditional dismiss has an object to act on.
        super.finish();
        if (null != loginCallBack) {
            loginCallBack.dispose();
            loginCallBack = null;
        }
        if (null != loginDataInvoker) {
            loginDataInvoker.destory();
        }
        if (null != loginController) {
            loginController.destory();
        }
        loginController = null;
        if (null != loginState) {
            loginState.dispose();
        }
        loginState = null;
        loginCallBack = null;
        progressDialog.dismiss();
        SocialLoginControl.deleteSocialLoginSession(this);
        SocialLoginControl.removeSocialLoginListener(this);
        LoginStateReresh.refresh(this);
    }

    @Override
    protected void onDestroy() {
        SocialLoginControl.removeSocialLoginListener(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_signin;
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The double-click guard stops two sign-up screens from opening. Request code 1 is what
        // onActivityResult checks for.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, SignUpActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        /******************************************
         * 排除昆明特殊情况
         **************************************/
        String tenantid = getResources().getString(R.string.tenantid);
        if (tenantid.equals(getResources().getString(R.string.tenant_kunming))) {

        } else {
            // Requires exactly 11 phone characters and any password text. For example, a 10-digit
            // number keeps the button disabled. The minimum password length is checked only on
            // submit.
            if (phoneNum.getText().length() == 11 && password.getText().length() > 0) {
                submitbtn.setEnabled(true);
            } else {
                submitbtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.socialWeiXinLogin:
                // Each button starts OAuth for its platform. The outcome returns through the
                // SocialLoginListener methods, such as getSocialUserInfoComplete.
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.socialQQLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
                break;
            case R.id.socialSinaLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to SocialLoginControl before the sign-up check, so results
        // from the social SDK reach it.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
        // A successful sign-up started from moreClicked passes its data up as this activity's
        // result and closes the sign-in screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /***********************************
     * 社交登陆获取信息失败
     *************************************************/
    @Override
    public void loginError(String errorMsg, SHARE_MEDIA type) {
    }

    @Override
    public void loginComplete(Map<String, String> weixinData, SHARE_MEDIA type) {
    }

    /***************
     * 获取用户信息成功
     ***************************************************/
    @Override
    public void getSocialUserInfoComplete(SocialUserInfo socialUserInfo) {
        // The social flags are set on loginCallBack, not on loginState, because the social sign-up
        // path runs through socialloginInvoker, which holds loginCallBack. A platform value p is
        // sent as "appfactory_p", and the UID becomes the openid.
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        loginCallBack.isSocialLogin = true;
        loginCallBack.platform = "appfactory_" + socialUserInfo.getPlatform();
        loginCallBack.openid = socialUserInfo.getUID();
        /*********************
         * 老版的sdk接口不一样
         **********************************/
        boolean isOld = "0".equals(getResources().getString(R.string.choose_oldlogin));
        // A resource value of "0" selects signUp; any other value selects signUpBind. Both receive
        // the same four user fields.
        if (isOld) {
            socialloginInvoker.signUp(socialUserInfo.getHeadURL(), socialUserInfo.getPlatform(), socialUserInfo.getUID(), socialUserInfo.getNickName());
        } else {
            socialloginInvoker.signUpBind(socialUserInfo.getHeadURL(), socialUserInfo.getPlatform(), socialUserInfo.getUID(), socialUserInfo.getNickName());
        }
    }

    /************************
     * 第三方登陆失败
     ************************************************/
    @Override
    public void getSocialuserInfoError() {
    }

    /**
     * Result hooks for the data and social invokers. They dismiss the progress dialog only when it
     * is showing and toggle submit clickability, each guarded against null fields.
     */
    class LoginCallBack extends BaseLoginCallback {
        public LoginCallBack(Activity context) {
            super(context);
        }

        public LoginCallBack(Activity context, boolean isSocialLogin, String openid) {
            super(context, isSocialLogin, openid);
        }

        @Override
        public void callDismiss() {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        }

        @Override
        public void setClickEnable(boolean value) {
            if (submitbtn != null) submitbtn.setClickable(value);
        }
    }

    /**
     * Result hooks for the password-login controller. They repeat LoginCallBack's dismiss and
     * clickability behaviour, because both login paths drive the same dialog and button.
     */
    class LoginStateImpl extends BaseLoginStateResultImpl {

        public LoginStateImpl(Activity context) {
            super(context);
        }

        public LoginStateImpl(Activity context, boolean isSocialLogin, String openid) {
            super(context, isSocialLogin, openid);
        }

        @Override
        public void callDismiss() {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        }

        @Override
        public void setClickEnable(boolean value) {
            if (submitbtn != null) submitbtn.setClickable(value);
        }
    }
}
