/*
 * Shows the installed version name and starts an update check through AppUpdater each time the
 * check-update entry is tapped.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.biz.AppUpdater;

/**
 * 关于我们
 */
public class AboutUsActivity extends ToolbarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_about);
        setTitle("关于我们");

        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText("版本 " + AppUtil.getVersionName(this));
        findViewById(R.id.tv_check_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_update) {
            // This is the same AppUpdater entry point the settings screen uses. Each tap starts a
            // new check with this activity as its context.
            AppUpdater.checkUpdate(this);
        }
    }
}
