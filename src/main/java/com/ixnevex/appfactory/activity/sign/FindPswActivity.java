/*
 * Resets a forgotten password in two steps. First the user asks for an SMS code for a valid mobile
 * number, then submits the number, the code and the new password. Requesting a code disables its
 * button and starts a 60-second CountDown that shows the seconds left and re-enables the button at
 * the end; a failed request stops the countdown at once. Submitting checks the fields, disables
 * the submit button and sends the request through FindpswDate. Each callback dismisses the shared
 * progress dialog and restores its button.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.FindpswDate;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.view.SimpleDialog;

import org.json.JSONObject;

/**
 * 找回密码：手机号 + 短信验证码（type 2）+ 新密码。成功后回到登录页用新密码登录。
 */
public class FindPswActivity extends BaseBackActivity4NoDetail {

    protected EditText phoneNum;
    protected EditText validatenum;
    protected EditText password;
    protected ImageView showPswView;
    protected EffButton getInvalidataNum;
    protected EffButton submitbtn;
    protected SimpleDialog progressDialog;
    /**
     * One timer per screen, created with the instance: 60,000 ms in total with a tick each second.
     * start and cancel reuse it for every code request.
     */
    protected CountDown countDownTimer = new CountDown(60000);
    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    FindpswDate findpswDate;
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    FindPswCallBack findPswCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_findpsw;
    }

    /**
     * Each callback is created before the invoker it is handed to.
     */
    protected void initView() {
        setTitle(R.string.findpsw);
        progressDialog = new SimpleDialog(this);
        // The user can dismiss the waiting dialog.
        progressDialog.setCancelable(true);
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        findPswCallBack = new FindPswCallBack();
        findpswDate = new FindpswDate(findPswCallBack);

        phoneNum = (EditText) Utility.findViewById(mRootView, R.id.phoneNum);
        validatenum = (EditText) Utility.findViewById(mRootView, R.id.validatenum);
        password = (EditText) Utility.findViewById(mRootView, R.id.password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        getInvalidataNum = (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, findViewById(R.id.phoneNumgap), findViewById(R.id.validataegap), findViewById(R.id.pswgap));
        // Both buttons use one drawable for the normal and the pressed state. updateEffDrawable
        // applies the fields after they are assigned, and then each button is tinted with the main
        // colour.
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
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
                // A code is requested only for a number that passes isMobileNO.
                if (Utility.isMobileNO(phoneNum.getText().toString())) {
                    invokeGetInvalidataNum();
                } else {
                    ToastUtil.show(FindPswActivity.this, R.string.uninvalidata_phonenumber);
                }
            }
        });
        showPswView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is exact, so any input type other than the plain visible-password
                // variation counts as hidden, and the tap shows the text.
                if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    // Going back needs both the text class and the password variation for the
                    // characters to be masked again.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Puts the cursor back at the end of the text after the type change.
                password.setSelection(password.getText().length());
            }
        });
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    protected void submit() {
        // The checks run in order, and only the first failure is shown. The length bounds come
        // from resources and are inclusive, so a password exactly min or max characters long
        // passes.
        int minPassword = getResources().getInteger(R.integer.min_password_len);
        int maxPassword = getResources().getInteger(R.integer.max_password_len);
        if (!Utility.isMobileNO(phoneNum.getText().toString())) {
            ToastUtil.show(this, R.string.uninvalidata_phonenumber);
        } else if (validatenum.getText().length() == 0) {
            ToastUtil.show(this, R.string.validatenum_empty);
        } else if (password.getText().length() < minPassword || password.getText().length() > maxPassword) {
            ToastUtil.show(this, R.string.login_pass_error_notice);
        } else {
            // The button stays disabled until FindPswCallBack answers.
            submitbtn.setClickable(false);
            progressDialog.updateText(R.string.restpsw_wait);
            progressDialog.show();
            // 只有一个密码框，新密码同时作为确认密码
            findpswDate.Findpsw(phoneNum.getText().toString(), password.getText().toString(),
                    password.getText().toString(), validatenum.getText().toString(), this);
        }
    }

    protected void invokeGetInvalidataNum() {
        // The button is disabled and the countdown started before the request is sent, so the 60
        // seconds run from the tap. A failed answer cancels them again.
        getInvalidataNum.setClickable(false);
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getMobileCaptchaDataInvoker.getMobileCaptcha(phoneNum.getText().toString(), DataInvokeUtil.MobileCaptchaType_ForgetPsw);
    }

    protected void resetGetInvalidataBtn() {
        // Shared by onFinish and the failure paths; it restores the label that onTick replaced.
        getInvalidataNum.setText(R.string.getvalidatenum);
        getInvalidataNum.setClickable(true);
    }

    /**
     * Returns error.description from the raw reply. A missing reply, error object or description
     * falls back to the given string resource.
     */
    protected String errorText(BaseMessageReciver result, int fallback) {
        JSONObject error = result.orginData == null ? null : result.orginData.optJSONObject("error");
        return error != null ? error.optString("description", getString(fallback)) : getString(fallback);
    }

    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            if (result.state) {
                ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_success);
            } else {
                ToastUtil.show(FindPswActivity.this, errorText(result, R.string.getinvalidatanum_failed));
                // On failure the countdown is cancelled and the button reset at once, instead of
                // the user waiting out the 60 seconds.
                countDownTimer.cancel();
                resetGetInvalidataBtn();
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
            countDownTimer.cancel();
            resetGetInvalidataBtn();
        }
    }

    class FindPswCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            if (result.state) {
                ToastUtil.show(FindPswActivity.this, R.string.findpsw_success);
                finish();
            } else {
                // A refused reset keeps the entered values so the user can correct them.
                ToastUtil.show(FindPswActivity.this, errorText(result, R.string.modify_faield));
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            ToastUtil.show(FindPswActivity.this, R.string.modify_faield);
        }
    }

    protected class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the time left: with 45,300 ms remaining the button shows 45
            // followed by the reget text.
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
        // Cancelling the timer stops onTick from writing to the button after the screen has
        // closed.
        countDownTimer.cancel();
        progressDialog.dismiss();
        if (getMobileCaptchaDataInvoker != null) {
            getMobileCaptchaDataInvoker.destory();
        }
        if (findpswDate != null) {
            findpswDate.destory();
        }
    }
}
