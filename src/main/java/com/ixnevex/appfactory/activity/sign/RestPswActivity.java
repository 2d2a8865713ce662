/*
 * Changes the signed-in user's password. The user enters the current and the new password, submit
 * sends both with the stored user id and token through RestPswDate, and RestPswDataCallback
 * handles the reply. Submit is enabled only while both fields are within the configured length
 * range, and an eye icon toggles whether the new password is visible. A reply carrying a data
 * object counts as success: its description object is saved as the user info, the user is logged
 * out, and the login flow opens. Any other reply or a fault re-enables submit and shows an error
 * toast.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.RestPswDate;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

public class RestPswActivity extends BaseBackActivity4NoDetail implements TextWatcher {

    protected EditText currentpsw;
    protected EditText password;
    protected View pswgap;
    protected EffButton submitbtn;
    ImageView showPswView;
    SimpleDialog progressDialog;
    RestPswDate restPswDate;
    RestPswDataCallback restPswDataCallback;
    protected View validataegap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setTitle(R.string.resetpsw);
        progressDialog = new SimpleDialog(this);
        restPswDataCallback = new RestPswDataCallback();
        restPswDate = new RestPswDate(restPswDataCallback);
        currentpsw = (EditText) Utility.findViewById(mRootView, R.id.currentpsw);
        password = (EditText) Utility.findViewById(mRootView, R.id.password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        pswgap = findViewById(R.id.pswgap);
        submitbtn = (EffButton) findViewById(R.id.submitbtn);
        validataegap = Utility.findViewById(mRootView, R.id.validataegap);
        restPswDataCallback = new RestPswDataCallback();
        restPswDate = new RestPswDate(restPswDataCallback);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, pswgap, validataegap);
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.getPaint().setFakeBoldText(true);
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The password field also gets a TextWatcherImpl, in addition to this activity's own
        // watcher added below.
        password.addTextChangedListener(new TextWatcherImpl());
        showPswView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole input type is compared with the visible-password variation, so the
                // first tap makes the text visible and the next restores the masked text-password
                // type.
                if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {

                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Moves the cursor back to the end of the text after the input type is swapped.
                password.setSelection(password.getText().length());
            }
        });
        password.addTextChangedListener(this);
        currentpsw.addTextChangedListener(this);

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_resetpsw;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both password fields have this watcher, so submit's state is re-checked when either
     * changes; both must be within [min, max] chars.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int min_password_len = getResources().getInteger(R.integer.min_password_len);
        int max_password_len = getResources().getInteger(R.integer.max_password_len);
        if ((password.getText().length() >= min_password_len) && (currentpsw.getText().length() >= min_password_len) && password.getText().length()<=max_password_len && currentpsw.getText().length() <= max_password_len ) {
            submitbtn.setEnabled(true);
        } else {
            submitbtn.setEnabled(false);
        }
    }

    protected void login() {
        // Taps on submit stay blocked until a callback re-enables them, which keeps a second
        // request from going out while one is pending.
        submitbtn.setClickable(false);
        progressDialog.updateText(R.string.resetpsw);
        progressDialog.show();
        String method = "put";
        UserInfo userInfo = UserInfo.getUserInfo(this);

        Log.i("msg", "sdasdsadsa =++     **" + userInfo.getUserid());

        // The current password goes before the token, and the new-password text is passed twice,
        // filling both of the last two password arguments.
        restPswDate.restpsw(userInfo.getUserid(), method, currentpsw.getText().toString(), userInfo.getToken(), password.getText().toString(), password.getText().toString(), this);
    }

    class RestPswDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            Log.i("msg", "=================================");
            Log.i("msg", result.message);
            submitbtn.setClickable(true);

            {
                JSONObject data = result.orginData.optJSONObject("data");
                // Success is decided by whether a data object is present, overwriting the
                // receiver's state.
                result.state = data != null;
                if (result.state) {
                    JSONObject userInfoObject = data.optJSONObject("description");
                    // Both token helpers receive the data and description objects before the
                    // description is saved as the user info.
                    UserInfo.putRongYunToken(data, userInfoObject);
                    UserInfo.putYouZanToken(data, userInfoObject);
                    UserInfo.saveUserInfo(userInfoObject, RestPswActivity.this);
                    Utility.showToast(RestPswActivity.this, R.string.modify_success);

                    // The freshly saved session is then dropped by intoLogin, which logs out and
                    // opens the login flow; finish() runs there again.
                    setResult(RESULT_OK);
                    RestPswActivity.this.finish();
                    intoLogin();
                } else {
                    JSONObject error = result.orginData.optJSONObject("error");
                    String tips = getString(R.string.modify_faield);
                    if (error != null) {
                        // Falls back to the generic failure text when the error object has no
                        // description.
                        tips = error.optString("description", tips);
                    }
                    Utility.showToast(RestPswActivity.this, tips);
                }
            }

        }



        @Override
        public void fault(Object data) {
            submitbtn.setClickable(true);
            progressDialog.dismiss();
            Utility.showToast(RestPswActivity.this, R.string.modify_faield);
        }
    }

    /**
     * Clears the login state, tells the user to sign in again, starts the login flow and closes
     * this screen.
     */
    protected void intoLogin() {
        UserInfo.loginOut(this);
        ToastUtil.show(this, R.string.update_userinfo_relogin);
        LoginUtils.invokeLogin(this);
        finish();
    }
}
