/*
 * Takes a username and password, checks that both are non-empty, and posts them to the login
 * endpoint. On success it stores the login name, passes the returned UserInfo to LoginManager,
 * then sets RESULT_OK and finishes. When a name from an earlier login is stored, it is filled in
 * and focus moves to the password field, so the user only types the password. Only onSuccess is
 * overridden, so a failed request leaves the screen open and the outcome to ZResponse.
 */
package com.pelvolin.lighthouse.master.amodule.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.master.entity.UserInfo;

import okhttp3.Response;

/**
 * 登录；登录成功返回 RESULT_OK
 */
public class LoginActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_login);
        setTitle("登录");

        usernameEdit = findViewById(R.id.et_username);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);

        //上次登录的用户名
        String savedName = LoginManager.getSavedLoginName();
        // With no stored name, the username field stays empty and focus is left where the layout
        // puts it.
        if (savedName != null) {
            usernameEdit.setText(savedName);
            passwordEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // The username is trimmed but the password is not, so spaces in a password are sent as
            // typed.
            final String username = usernameEdit.getText().toString().trim();
            // Empty checks run in order, so a form with both fields empty reports only the missing
            // username.
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(username)) {
                ToastUtil.toastShort("请输入用户名");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.toastShort("请输入密码");
            } else {
                login(username, password);
            }
        }
    }

    private void login(final String username, String password) {
        LoginApply apply = new LoginApply();
        apply.username = username;
        apply.password = password;
        ZHttp.post("https://app.portal.example/app/login.jspx", apply, new ZResponse<UserInfo>(UserInfo.class, this, "正在登录……") {
            @Override
            public void onSuccess(Response response, UserInfo user) {
                // The name is stored before LoginManager.login and only on success, so a failed
                // attempt does not replace the prefilled name.
                LoginManager.saveLoginName(username);
                LoginManager.login(user);
                // setResult comes before finish so that the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 登录接口的请求参数
     */
    public static class LoginApply {
        public String username;
        public String password;
    }
}
