/*
 * Runs the registration form: phone number, an SMS code, a nickname, a password and an optional
 * invite code. Pressing the code button checks the phone number, starts a 60-second countdown on
 * that button and asks for a registration-type captcha. A failed request stops the countdown and
 * frees the button again. Pressing submit validates the fields in order and sends them through
 * SignUpDataInvoker. On success, SignUpCallBack saves the returned user, passes the mobile back
 * with RESULT_OK and finishes. Both invokers report on the main callbacks created in initView, and
 * finish() stops the timer and releases them.
 */
package com.ixnevex.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.appfactory.utils.SignUpDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号 + 短信验证码（type 1）+ 昵称 + 密码（邀请任务开启时可填邀请码）。注册成功时服务端返回的用户
 * (data.meta) 即登录用户，保存后以 RESULT_OK 返回登录页，登录页随之关闭。
 */
public class SignUpActivity extends BaseBackActivity4NoDetail {

    protected EditText phoneNum;
    protected EditText validatenum;
    protected EditText nickName;
    protected EditText password;
    protected EditText inviteCodeEditText;
    protected ImageView showPswView;
    protected EffButton getInvalidataNum;
    protected EffButton submitbtn;
    protected View inviteCodeLayout;
    protected SimpleDialog progressDialog;
    /**
     * A 60000 ms countdown ticking every 1000 ms. It is created with the activity and restarted
     * for each code request, so pressing again after a failure starts again from 60.
     */
    protected CountDown countDownTimer = new CountDown(60000);
    /**
     * Both invokers are created in initView, so signUp() and invokeGetInvalidataNum() must not run
     * before onCreate.
     */
    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    SignUpDataInvoker signUpDataInvoker;
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    SignUpCallBack signUpCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_signup;
    }

    protected void initView() {
        setTitle(R.string.signup);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        signUpCallBack = new SignUpCallBack();
        signUpDataInvoker = new SignUpDataInvoker(signUpCallBack);

        phoneNum = (EditText) Utility.findViewById(mRootView, R.id.phoneNum);
        validatenum = (EditText) Utility.findViewById(mRootView, R.id.validatenum);
        nickName = (EditText) Utility.findViewById(mRootView, R.id.nickName);
        password = (EditText) Utility.findViewById(mRootView, R.id.password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        getInvalidataNum = (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        inviteCodeLayout = Utility.findViewById(mRootView, R.id.inviteCodeLayout);
        inviteCodeEditText = (EditText) Utility.findViewById(mRootView, R.id.inviteCodeEditText);
        // 邀请码只在服务端任务含 6（邀请）时填写
        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;
        // Task id 6 has to be in the server task list for the field to be shown; a null list
        // leaves the invite field in its layout default state.
        if (tasks != null && tasks.contains(6)) {
            inviteCodeLayout.setVisibility(View.VISIBLE);
        }

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, findViewById(R.id.phoneNumgap), findViewById(R.id.validataegap), findViewById(R.id.pswgap));
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        // Both buttons use the same drawable for normal and pressed states, and both are tinted
        // with the server's main colour.
        for (EffButton button : new EffButton[]{getInvalidataNum, submitbtn}) {
            button.normalDrawable = normalDrawable;
            button.pressDrawable = normalDrawable;
            button.updateEffDrawable();
            button.setTint(mainColor, mainColor);
        }
        submitbtn.getPaint().setFakeBoldText(true);

        getInvalidataNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is checked locally first, so an invalid number never starts the
                // countdown or a request.
                if (Utility.isMobileNO(phoneNum.getText().toString())) {
                    invokeGetInvalidataNum();
                } else {
                    ToastUtil.show(SignUpActivity.this, R.string.uninvalidata_phonenumber);
                }
            }
        });
        showPswView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current input type decides the toggle: anything other than the plain
                // visible-password type switches to visible, and that type switches back to masked
                // text.
                if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Changing the input type moves the cursor, so it is put back at the end of the
                // typed password.
                password.setSelection(password.getText().length());
            }
        });
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    /**
     * Checks the form in the order it is shown and sends it only when every field is valid; the
     * first invalid field is named in a toast.
     */
    protected void signUp() {
        // The length limits come from integer resources, so they can change per build without
        // touching this method.
        int minPassword = getResources().getInteger(R.integer.min_password_len);
        int maxPassword = getResources().getInteger(R.integer.max_password_len);
        int minNickname = getResources().getInteger(R.integer.min_nickname_len);
        int maxNickname = getResources().getInteger(R.integer.max_nickname_len);
        String nickname = nickName.getText().toString().trim();
        if (!Utility.isMobileNO(phoneNum.getText().toString())) {
            ToastUtil.show(this, R.string.uninvalidata_phonenumber);
        } else if (validatenum.getText().length() == 0) {
            ToastUtil.show(this, R.string.validatenum_empty);
        } else if (nicknameBytes(nickname) < minNickname || nickname.length() > maxNickname) {
            ToastUtil.show(this, R.string.dengluzhenquefanwei);
        } else if (password.getText().length() < minPassword || password.getText().length() > maxPassword) {
            ToastUtil.show(this, R.string.login_pass_error_notice);
        } else {
            // The submit button stays disabled until SignUpCallBack restores it in success or
            // fault, which blocks a second submit while one is pending.
            submitbtn.setClickable(false);
            progressDialog.updateText(R.string.signup_wait);
            progressDialog.show();
            // The invite code is sent even when its field is hidden, which then holds whatever it
            // already contains.
            signUpDataInvoker.signUp(getResources().getString(R.string.platform_appfactory), phoneNum.getText().toString(),
                    validatenum.getText().toString(), nickname, password.getText().toString(),
                    inviteCodeEditText.getText().toString(), this);
        }
    }

    /**
     * The nickname's length as ModifyNickNameActivity measures it: GBK bytes, so a Chinese character
     * counts twice.
     */
    protected static int nicknameBytes(String nickname) {
        try {
            // GBK encodes each Chinese character in two bytes and ASCII in one, so "ab张" gives 4.
            return nickname.getBytes("GBK").length;
        } catch (java.io.UnsupportedEncodingException e) {
            // If the runtime has no GBK charset, the character count is used instead, so Chinese
            // nicknames count once.
            return nickname.length();
        }
    }

    protected void invokeGetInvalidataNum() {
        getInvalidataNum.setClickable(false);
        // The countdown starts before the request, so the button shows the remaining seconds while
        // the request is in flight.
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getMobileCaptchaDataInvoker.getMobileCaptcha(phoneNum.getText().toString(), DataInvokeUtil.MobileCaptchaType_Regist);
    }

    /**
     * Used by both the countdown's onFinish and the failure paths, so the button label and
     * clickability are always restored together.
     */
    protected void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        getInvalidataNum.setClickable(true);
    }

    /**
     * The server's error.description when it gives one, else the fallback.
     */
    protected String errorText(BaseMessageReciver result, int fallback) {
        // With no raw JSON or no error object, the fallback string is used. With an error object
        // that has no description, optString still returns the fallback.
        JSONObject error = result.orginData == null ? null : result.orginData.optJSONObject("error");
        return error != null ? error.optString("description", getString(fallback)) : getString(fallback);
    }

    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            // When state is false the server refused the code. The countdown is cancelled so the
            // user can ask again at once instead of waiting out the 60 seconds.
            if (result.state) {
                ToastUtil.show(SignUpActivity.this, R.string.getinvalidatanum_success);
            } else {
                ToastUtil.show(SignUpActivity.this, errorText(result, R.string.getinvalidatanum_failed));
                countDownTimer.cancel();
                resetGetInvalidataBtn();
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            ToastUtil.show(SignUpActivity.this, R.string.getinvalidatanum_failed);
            countDownTimer.cancel();
            resetGetInvalidataBtn();
        }
    }

    class SignUpCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            // orginData is read without a null check here, unlike in errorText.
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject meta = data == null ? null : data.optJSONObject("meta");
            // A true state without data.meta counts as a failure; errorText then falls back to the
            // generic sign-up failure text.
            if (!result.state || meta == null) {
                ToastUtil.show(SignUpActivity.this, errorText(result, R.string.signup_failed));
                return;
            }
            // The tokens are put from data and meta before meta is saved as the user, so the
            // stored user includes them.
            UserInfo.putRongYunToken(data, meta);
            UserInfo.putYouZanToken(data, meta);
            try {
                // The platform is written into meta so the saved user carries the same platform
                // string that signUp() sent.
                meta.put("platform", getResources().getString(R.string.platform_appfactory));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UserInfo.saveUserInfo(meta, SignUpActivity.this);
            ToastUtil.show(SignUpActivity.this, R.string.signup_success);
            Intent intent = new Intent();
            // The registered mobile goes back to the caller together with RESULT_OK.
            intent.putExtra("mobile", phoneNum.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            ToastUtil.show(SignUpActivity.this, R.string.signup_failed);
        }
    }

    protected class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            // The tick interval is fixed at one second, so onTick runs about once a second for the
            // whole duration.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The whole seconds left come before the reget text: 42500 ms shows "42" plus that
            // text.
            getInvalidataNum.setText((int) (millisUntilFinished / 1000) + getResources().getString(R.string.reget));
        }

        @Override
        public void onFinish() {
            resetGetInvalidataBtn();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling the timer stops later ticks from writing into the button after the activity
        // closes. Dismissing the dialog covers a finish while a request is still showing it.
        countDownTimer.cancel();
        progressDialog.dismiss();
        if (getMobileCaptchaDataInvoker != null) {
            getMobileCaptchaDataInvoker.destory();
        }
        if (signUpDataInvoker != null) {
            signUpDataInvoker.destory();
        }
    }
}
