/*
 * Binds a mobile number to an account that signed in through a third-party platform, using the
 * openid and platform taken from the launching intent. The user enters an 11-digit number and
 * requests an SMS captcha, which starts a 60-second countdown on the captcha button. The user then
 * enters the code and confirms in a notice dialog before the bind request is sent. The response's
 * meta.isInsert picks the next step: "0" saves the returned user info and then loads a "login"
 * ambush or finishes with RESULT_OK, and "1" passes token and userid on to
 * TelNumberBindSettingActivity. Every finish cancels the countdown, releases the captcha invoker
 * and refreshes the login state.
 */
package com.ixnevex.appfactory.activity.sign;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.ConcernUtil;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.appfactory.utils.LoginStateReresh;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.EditTextX;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelNumberBindActivity extends BaseBackActivity4NoDetail implements View.OnClickListener, View.OnFocusChangeListener, InteractDataIView {

    private EditTextX mPhoneEditText, mValidateEditText, inviteCodeEditText;//手机号输入框，验证码输入框
    private TextView mPhoneError, mValidateError;                             //手机号错误，验证码错误
    private EffButton mValidateButton, mSubmitButton;                        //验证码按钮
    /**
     * A single 60,000 ms timer ticking every 1,000 ms, created with the activity and started again
     * on each captcha request.
     */
    protected CountDown mCountDownTimer = new CountDown(60000);             // 倒计时
    protected boolean invokeGetMobileCaptcha = false;
    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    SimpleDialog mProgressDialog;
    /**
     * Both come from intent extras and are null when the extra is absent; they are passed
     * unchanged into the bind request.
     */
    String openid, platform;
    BindMobileCallBack bindMobileCallBack;
    SocialloginInvoker socialloginInvoker;
    View inviteCodeLayout;
    InteractDataPresenter interactDataPresenter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openid = getIntent().getStringExtra("openid");
        platform = getIntent().getStringExtra("platform");
        // Views must be looked up before initOther, which dereferences the buttons and edit texts;
        // initCallBack creates the invokers that the click handlers later use.
        initViews();
        initOther();
        initCallBack();

    }

    protected void initViews() {
        setTitle("");
        mPhoneEditText = (EditTextX) Utility.findViewById(mRootView, R.id.bindNumber);
        mValidateEditText = (EditTextX) Utility.findViewById(mRootView, R.id.bindValidate);
        mValidateButton = (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);
        mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        mPhoneError = (TextView) Utility.findViewById(mRootView, R.id.phone_error);
        mValidateError = (TextView) Utility.findViewById(mRootView, R.id.validate_error);
        inviteCodeLayout = Utility.findViewById(mRootView, R.id.inviteCodeLayout);
        inviteCodeEditText = (EditTextX) Utility.findViewById(mRootView, R.id.inviteCodeEditText);
        // The task list is a static server setting; the invite-code row is made visible only when
        // it contains 6, and otherwise keeps the visibility set by the layout.
        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;
        if (tasks != null && tasks.contains(6)) {
            inviteCodeLayout.setVisibility(View.VISIBLE);
        }

    }

    protected void initOther() {
        mProgressDialog = new SimpleDialog(this);
        mProgressDialog.setCancelable(true);
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // Both buttons use one drawable for their normal and pressed states, re-applied through
        // updateEffDrawable and then tinted with the server's main color.
        Drawable drawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        mValidateButton.normalDrawable = drawable;
        mValidateButton.pressDrawable = drawable;
        mValidateButton.updateEffDrawable();
        mValidateButton.setTint(color, color);
        mValidateButton.setEnabled(true);
        mSubmitButton.normalDrawable = drawable;
        mSubmitButton.pressDrawable = drawable;
        mSubmitButton.updateEffDrawable();
        mSubmitButton.setTint(color, color);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);
        mValidateButton.setOnClickListener(this);
        mPhoneEditText.setOnFocusChangeListener(this);
        mValidateEditText.setOnFocusChangeListener(this);
    }

    protected void initCallBack() {
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        interactDataPresenter = new InteractDataPresenter(this, this);
        bindMobileCallBack = new BindMobileCallBack();
        socialloginInvoker = new SocialloginInvoker(bindMobileCallBack);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitbtn) {
            boolean boo = true;
            // The length test runs before isMobileNO, and both fields are checked on every click
            // so both error labels update together; e.g. a 10-digit number with an empty code
            // shows both errors and no dialog.
            if (mPhoneEditText.getText().length() != 11 || !Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                mPhoneError.setVisibility(View.VISIBLE);
                boo = false;
            } else {
                mPhoneError.setVisibility(View.INVISIBLE);
            }
            if (mValidateEditText.getText().length() <= 0) {
                mValidateError.setVisibility(View.VISIBLE);
                boo = false;
            } else {
                mValidateError.setVisibility(View.INVISIBLE);
            }
            if (boo) {
                showNoticePopupWindow();
            }
        } else if (v.getId() == R.id.getInvalidataNum) {
            // Requesting a captcha needs only a valid phone number; the code field is not checked
            // here.
            if (mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                mPhoneError.setVisibility(View.INVISIBLE);
                invokeGetValidateNumber();
            } else {
                mPhoneError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 提交后进行验证码的获取
     */
    protected void invokeGetValidateNumber() {
        // The button is locked and the countdown started before the network answer arrives; on
        // failure the callback cancels the timer and calls resetValidateButtonState.
        invokeGetMobileCaptcha = true;
        mValidateButton.setClickable(false);    // 发送中禁用button
        mCountDownTimer.start();                // 更新验证码button
        mProgressDialog.updateText(R.string.isgetinvalidatanum_wait);
        mProgressDialog.show();
        getMobileCaptchaDataInvoker.getMobileCaptcha(mPhoneEditText.getText().toString(), "6");
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Errors are updated only when focus leaves a field, using the same rules as submit.
        if (v.getId() == R.id.bindNumber) {
            if (hasFocus == false) {
                if (mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())) {
                    mPhoneError.setVisibility(View.INVISIBLE);
                } else {
                    mPhoneError.setVisibility(View.VISIBLE);
                }

            }

        } else if (v.getId() == R.id.bindValidate) {
            if (hasFocus == false) {
                if (mValidateEditText.getText().length() > 0) {
                    mValidateError.setVisibility(View.INVISIBLE);
                } else {
                    mValidateError.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void showInteractData(AmbushDetail ambush) {
        // The detail is added to this activity's own launching intent, which is returned as the
        // result data, so the caller reads it under "ambushData".
        getIntent().putExtra("ambushData", ambush);
        setResult(RESULT_OK, getIntent());
        finish();
        ConcernUtil.judgeSubPanelOrFollowActivity(this);
    }

    @Override
    public void noInteract() {
        // Returns the launching intent unchanged, with no ambush extra.
        setResult(RESULT_OK, getIntent());
        finish();
        ConcernUtil.judgeSubPanelOrFollowActivity(this);
    }

    /**
     * Handles the captcha reply: a true state only shows a success toast and leaves the countdown
     * running, while a false state or a fault stops the countdown and restores the button.
     */
    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            mProgressDialog.dismiss();
            if (result.state) {
                ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_success);
            } else {
                // optString falls back to the generic text when description is missing; e.g.
                // {"error":{"description":"X"}} shows X, and {"error":{}} shows the failure
                // string.
                JSONObject jsonObject = result.orginData.optJSONObject("error");
                String message = getString(R.string.getinvalidatanum_failed);
                if (jsonObject != null) {
                    message = jsonObject.optString("description", message);
                }
                Utility.showToast(TelNumberBindActivity.this, message);
                mCountDownTimer.cancel();
                resetValidateButtonState();
                Log.d(TAG, result.orginData.toString());
            }
        }

        @Override
        public void fault(Object error) {
            mProgressDialog.dismiss();
            ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_failed);
            mCountDownTimer.cancel();
            resetValidateButtonState();
        }
    }

    /**
     * Runs after a captcha failure and when the countdown ends. The button is re-enabled only if
     * the phone field has text, but its clickability is always restored.
     */
    protected void resetValidateButtonState() {
        mValidateButton.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        if (mPhoneEditText.getText().length() > 0) {
            mValidateButton.setEnabled(true);
        }
        mValidateButton.setClickable(true);

    }

    protected class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; e.g. 42,700 ms left shows 42 followed by the reget
            // string.
            int err = (int) (millisUntilFinished / 1000);
            String reSend = getResources().getString(R.string.reget);
            mValidateButton.setText(err + reSend);
            mValidateButton.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey)); //设置发送验证码后按钮的背景颜色
        }

        @Override
        public void onFinish() {
            resetValidateButtonState();
        }
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish on every exit path, including a successful bind and the
        // hand-off to the setting screen.
        super.finish();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (getMobileCaptchaDataInvoker != null) {
            // The invoker is destroyed and then nulled, so the null check keeps a second finish
            // call from touching it again.
            getMobileCaptchaDataInvoker.destory();
        }
        getMobileCaptchaDataInvoker = null;
        getMobileCaptchaCallBack = null;
        if (socialloginInvoker != null) {
            socialloginInvoker = null;
        }
        LoginStateReresh.refresh(this);
    }

    /**
     * Shows a confirmation dialog that an outside touch cannot close. Cancel only dismisses it; OK
     * shows the progress dialog and sends the bind request.
     */
    protected void showNoticePopupWindow() {
        final View view = View.inflate(this, R.layout.bind_notice, null);
        final TextView cancel = (TextView) view.findViewById(R.id.bind_cancel);
        final TextView sure = (TextView) view.findViewById(R.id.bind_ok);
        final Dialog dialog = new Dialog(this, R.style.loadingDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.updateText(R.string.bind_tel_submit_wait);
                mProgressDialog.show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The invite text is read even when its row is hidden, and goes along with phone,
                // openid, platform and code.
                socialloginInvoker.outwardBindMobile(mPhoneEditText.getText().toString(), openid, platform, mValidateEditText.getText().toString(), inviteCodeEditText.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * Interprets the bind response. Success requires a true state and a data object; the
     * meta.isInsert value then chooses between saving the user, opening the setting screen, or a
     * failure toast.
     */
    class BindMobileCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver baseMsg) {

            String bind_fail_info = getResources().getString(R.string.bind_fail_info);
            JSONObject data = baseMsg.orginData.optJSONObject("data");
            JSONObject error = baseMsg.orginData.optJSONObject("error");
            if (baseMsg.state && data != null) {
                JSONObject meta = data.optJSONObject("meta");
                if (meta != null) {
                    String isInsert = meta.optString("isInsert");
                    // The token helpers run and the platform is written into meta before
                    // saveUserInfo, so the stored user info carries the platform.
                    if (isInsert != null && isInsert.equals("0")) {
                        UserInfo.putRongYunToken(data, meta);
                        UserInfo.putYouZanToken(data, meta);
                        try {
                            // put only throws for a null key, so this catch is just a log path.
                            meta.put("platform", platform);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UserInfo.saveUserInfo(meta, TelNumberBindActivity.this);

                        Ambush ambush = havaAmbush();
                        if (ambush != null) {
                            interactDataPresenter.loadAmbushDetailData(ambush.getId());
                        } else {
                            setResult(RESULT_OK, getIntent());
                            finish();
                            ConcernUtil.judgeSubPanelOrFollowActivity(TelNumberBindActivity.this);
                        }
                        // Returning skips the progress dismissal below, so the dialog stays up
                        // while the ambush detail loads; showInteractData or noInteract then
                        // finishes.
                        return;
                    } else if (isInsert != null && isInsert.equals("1")) {
                        // For "1", the token, userid and platform move to the setting screen and
                        // this activity finishes; the progress dialog is then dismissed below.
                        Intent intent = new Intent(TelNumberBindActivity.this, TelNumberBindSettingActivity.class);
                        intent.putExtra("token", meta.optString("token"));
                        intent.putExtra("userid", meta.optString("userid"));
                        intent.putExtra("platform", platform);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other value, including the empty string optString returns for a
                        // missing key, gets the generic failure toast.
                        Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);
                    }
                }
            } else {
                // Reached when state is false or data is missing; a toast appears only if an error
                // object exists, and otherwise the progress dialog just closes.
                if (error != null) {
                    String description = error.optString("description", bind_fail_info);
                    Utility.showToast(TelNumberBindActivity.this, description);
                }

            }
            mProgressDialog.dismiss();
        }

        @Override
        public void fault(Object obj) {
            mProgressDialog.dismiss();
            Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);
        }
    }

    /**
     * Returns the first member ambush whose type is "login", or null for a null or empty list or
     * when none matches.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> list = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (list != null && list.size() != 0) {
            for (Ambush ambushe : list) {
                if ("login".equals(ambushe.getType())) {
                    return ambushe;
                }
            }
        }
        return null;
    }

}
