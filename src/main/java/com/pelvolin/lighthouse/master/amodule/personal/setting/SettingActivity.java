/*
 * Settings screen with a no-image switch, an update check and a logout button. The switch is read
 * from the "setting_nopic" preference and written back on every change, so the choice persists
 * across launches. Logging out hides the button and sets RESULT_OK but keeps the screen open. The
 * caller receives that result when the user leaves.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.biz.AppUpdater;
import com.pelvolin.lighthouse.master.biz.LoginManager;

/**
 * 设置：无图模式、检查更新、退出登录；退出登录后返回 RESULT_OK
 */
public class SettingActivity extends ToolbarActivity implements View.OnClickListener {

    private View logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_setting);
        setTitle("设置");

        CompoundButton noPicSwitch = findViewById(R.id.cb_nopic);
        noPicSwitch.setChecked(SPUtil.getBoolean("setting_nopic", false));
        noPicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.putBoolean("setting_nopic", isChecked);
            }
        });

        findViewById(R.id.tv_check_update).setOnClickListener(this);
        logoutButton = findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        // The button is shown only while LoginManager reports a login, so a logged-out user never
        // sees it.
        logoutButton.setVisibility(LoginManager.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_update) {
            AppUpdater.checkUpdate(this);
        } else if (v.getId() == R.id.btn_logout) {
            LoginManager.logout();
            // Hiding the button immediately means a second logout cannot be triggered from this
            // screen.
            logoutButton.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK);
        }
    }
}
