/*
 * Displays the signed-in user's avatar, names, phone and branch from LoginManager and offers a
 * logout button. Logging out clears the login through LoginManager, sets RESULT_OK and closes the
 * screen. The caller can therefore tell a logout from a plain back press, which leaves the result
 * unset.
 */
package com.pelvolin.lighthouse.master.amodule.personal.personalinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.master.entity.UserInfo;

/**
 * 个人资料；退出登录后返回 RESULT_OK
 */
public class PersonalInfoActivity extends ToolbarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_personal_info);
        setTitle("个人资料");

        ImageView avatarView = findViewById(R.id.iv_headerIcon);
        TextView nameView = findViewById(R.id.tv_name);
        TextView usernameView = findViewById(R.id.tv_username);
        TextView phoneView = findViewById(R.id.tv_phone);
        TextView branchView = findViewById(R.id.tv_branchname);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        UserInfo user = LoginManager.getCurrentUser();
        // With no current user, the views keep whatever the layout defines, and the logout button
        // still works.
        if (user != null) {
            // The default head-icon drawable is passed along with user_img, so the circle view has
            // an image to fall back on.
            ImageLoaderUtils.displayCircleImage(this, user.user_img, avatarView, R.drawable.lighthouse_icon_headview_def);
            nameView.setText(user.name);
            usernameView.setText(user.username);
            phoneView.setText(user.phone);
            branchView.setText(user.branch);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_logout) {
            LoginManager.logout();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
