/*
 * Changes the signed-in user's phone number in two steps: first request an SMS captcha for the
 * entered number, then submit the number and captcha with the stored user id and token. Each step
 * has its own data invoker and inner callback, and both share one progress dialog. During a
 * 60-second CountDown the captcha button is locked and its label is rewritten each second. A
 * failed captcha request cancels the countdown and restores the button early through
 * resetGetInvalidataBtn. The activity watches both fields, so the captcha button is enabled only
 * when a phone is entered and submit only when both fields are filled.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.appfactory.utils.ModifyPhoneDate;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

public class ModifyPhoneActivity extends BaseBackActivity4NoDetail implements TextWatcher {

    protected EditText phoneNum;
    protected EditText validatenum;
    protected View phoneNumgap;
    protected EffButton submitbtn;
    protected View validataegap;
    protected EffButton getInvalidataNum;
    /**
     * Set while a captcha request or its countdown is in progress; resetGetInvalidataBtn clears
     * it.
     */
    protected boolean invokeGetMobileCaptcha = false;
    /**
     * A single timer of 60 000 ms is reused. start() restarts it, and cancel() stops it before
     * onFinish would run.
     */
    protected CountDown countDownTimer = new CountDown(60000);
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    private ModifyPhoneCallBack modifyPhoneCallBack;
    private ModifyPhoneDate modifyPhoneDate;
    SimpleDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setTitle(R.string.modifyphone);
        progressDialog = new SimpleDialog(this);
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        modifyPhoneCallBack = new ModifyPhoneCallBack();
        modifyPhoneDate = new ModifyPhoneDate(modifyPhoneCallBack);
        phoneNum = (EditText) Utility.findViewById(mRootView, R.id.phoneNum);
        validatenum = (EditText) Utility.findViewById(mRootView, R.id.validatenum);
        phoneNumgap = findViewById(R.id.phoneNumgap);
        submitbtn = (EffButton) findViewById(R.id.submitbtn);
        validataegap = Utility.findViewById(mRootView, R.id.validataegap);
        getInvalidataNum = (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, phoneNumgap, validataegap);
        // Both buttons use the same drawable for their normal and pressed states, then get tinted
        // with the server-configured main color.
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inttag();
            }
        });
        getInvalidataNum.normalDrawable = normalDrawable;
        getInvalidataNum.pressDrawable = normalDrawable;
        getInvalidataNum.updateEffDrawable();
        getInvalidataNum.setTint(mainColor, mainColor);
        getInvalidataNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A captcha is requested only for a number that passes Utility.isMobileNO;
                // otherwise only a toast appears, with no request and no countdown.
                if (Utility.isMobileNO(phoneNum.getText().toString())) {
                    invokeGetInvalidataNum();
                } else {
                    ToastUtil.show(ModifyPhoneActivity.this, R.string.uninvalidata_phonenumber);
                }
            }
        });
        // Both fields share this activity as their watcher, so afterTextChanged re-evaluates both
        // buttons whichever field changes.
        phoneNum.addTextChangedListener(this);
        validatenum.addTextChangedListener(this);

    }

    public void inttag() {
        progressDialog.updateText(R.string.restpsw_wait);
        progressDialog.show();
        submitbtn.setClickable(true);
        String method = "put";
        UserInfo userInfo = UserInfo.getUserInfo(this);
        Log.i("msg", "**");
        // Submits the number and captcha with the "put" method; ModifyPhoneCallBack handles the
        // reply.
        modifyPhoneDate.modifyphone(userInfo.getUserid(), phoneNum.getText().toString(), validatenum.getText().toString(), userInfo.getToken(), method, this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked here; the number format is checked when the captcha button is
        // tapped. Enabling the button here does not restore taps during a countdown, because
        // invokeGetInvalidataNum turns clickability off separately.
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        } else {
            getInvalidataNum.setEnabled(false);
        }
        if (phoneNum.getText().length() > 0 && validatenum.getText().length() > 0) {
            submitbtn.setEnabled(true);
        } else {
            submitbtn.setEnabled(false);
        }

    }

    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            // When the request is refused, the countdown is cancelled and the button restored, so
            // the user can retry at once instead of waiting up to 60 seconds.
            if (result.state) {
                ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_success);
            } else {
                ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_failed);
                countDownTimer.cancel();
                resetGetInvalidataBtn();
                Log.d(TAG, result.orginData.toString());
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_failed);
            countDownTimer.cancel();
            resetGetInvalidataBtn();
        }
    }

    class ModifyPhoneCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver result) {
            Log.i("msg", "*********************");
            Log.i("msg", result.message);
            progressDialog.dismiss();
            if (result.state) {
                ToastUtil.show(ModifyPhoneActivity.this, R.string.modify_success);
                // RESULT_OK tells the calling screen that the number was changed.
                setResult(RESULT_OK);
                ModifyPhoneActivity.this.finish();
            } else {
                ToastUtil.show(ModifyPhoneActivity.this, R.string.modify_faield);
                Log.d(TAG, result.orginData.toString());
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            ToastUtil.show(ModifyPhoneActivity.this, R.string.modify_faield);
        }
    }

    /**
     * Restores the label, the flag and clickability. The button is enabled only if a phone is
     * entered; an empty field leaves its enabled state as it was.
     */
    protected void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        }
        getInvalidataNum.setClickable(true);
    }

    /**
     * Clickability is turned off and the timer started before the request is sent, so the button
     * locks immediately. The callbacks undo this on failure. A fixed "3" argument is sent along
     * with the number.
     */
    protected void invokeGetInvalidataNum() {
        invokeGetMobileCaptcha = true;
        getInvalidataNum.setClickable(false);
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getMobileCaptchaDataInvoker.getMobileCaptcha(phoneNum.getText().toString(), "3");
    }


    protected class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 400 ms left shows 59 followed by the reget text.
            // The tick interval is 1000 ms.
            int remainTime = (int) (millisUntilFinished / 1000);
            String reGet = getResources().getString(R.string.reget);
            getInvalidataNum.setText(remainTime + reGet);
        }

        @Override
        public void onFinish() {
            // When the timer expires normally, the button is restored the same way as after a
            // failed request.
            resetGetInvalidataBtn();
        }
    }
}
