/*
 * Collects an old account and password, checks that both are non-empty, and sends them to the bind
 * request. On success it returns RESULT_OK with the "issuccess" flag and closes. The pending
 * request is kept so it can be cancelled when the activity is destroyed.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;

import okhttp3.Response;

/**
 * 绑定干部学习老用户：输入老账号与密码，绑定成功后返回 RESULT_OK 与 extra "issuccess" = true
 */
public class GBXXBindOldUserActivity extends ToolbarActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Holds the bind request so onDestroy can cancel it if the screen closes first.
     */
    private String[] requests = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_gbxx_bind_old_user);
        setTitle("绑定老用户");

        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindOldUser();
            }
        });
    }

    private void bindOldUser() {
        String account = accountEdit.getText().toString().trim();
        // Not trimmed, so leading or trailing spaces stay part of the password, while the account
        // is trimmed.
        String password = passwordEdit.getText().toString();
        // The account is checked before the password, so an empty form only prompts for the
        // account.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.toastShort("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShort("请输入密码");
            return;
        }
        // Only onSuccess is overridden, so failures go through ZResponse's own handling and the
        // screen stays open for another try.
        requests[0] = GbxxApi.bindOldUser(account, password, new ZResponse<CommonReplyState85>(CommonReplyState85.class, this, "正在绑定……") {
            @Override
            public void onSuccess(Response response, CommonReplyState85 reply) {
                ToastUtil.toastShort("绑定成功");
                Intent data = new Intent();
                data.putExtra("issuccess", true);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }
}
