/*
 * Shows the personal page: a header with avatar, name and branch, a row of four shortcut items,
 * and rows for messages, profile data, feedback, recommend and about. lazyLoad binds all views and
 * then sets viewReady, after which each visibility change refreshes the user info. Every click
 * goes through one onClick that branches on the view id; most targets need a login and otherwise
 * show a toast. Screens that may change user data are started with a result callback that
 * refreshes the header on RESULT_OK.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.amodule.personal.feedback.FeedBackActivity;
import com.pelvolin.lighthouse.master.amodule.personal.history.activity.HistoryActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.MessageActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.PersonalInfoActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.AboutUsActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.zcolin.gui.ZKeyValueView;

import java.io.File;

/**
 * 个人信息
 */

public class PersonalFragment extends ZClickFragment implements View.OnClickListener {

    /**
     * Bound in lazyLoad and null before it runs.
     */
    private ZKeyValueView messageItem;
    private ZKeyValueView dataItem;
    private ZKeyValueView feedbackItem;
    private ZKeyValueView recommendItem;
    private ZKeyValueView aboutItem;

    private ImageView avatarView;
    private TextView nameView;
    private TextView branchView;

    /**
     * Slots 0 to 3 are bound to tv_item_1 to tv_item_4; only enabled slots get the click listener.
     */
    private TextView[] itemViews = new TextView[4]; // 0 : 浏览历史 ; 1 : 收藏 ; 2 : 未启用 ; 3 : 设置

    /**
     * Set at the end of lazyLoad so setUserVisibleHint, which can be called before the views are
     * bound, refreshes only once they exist.
     */
    private boolean viewReady;

    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_personal;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        applyStatusBarPadding();
        super.createView(savedInstanceState);
    }

    /**
     * 顶部布局加状态栏高度的padding（沉浸式状态栏）
     */
    private void applyStatusBarPadding() {
        RelativeLayout headLayout = getView(R.id.rl_header);
        headLayout.setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
    }


    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        //头像
        avatarView = getView(R.id.iv_headerIcon);

        aboutItem = getView(R.id.zkeyvalue_about);

        nameView = getView(R.id.tv_username);
        branchView = getView(R.id.tv_branchname);

        messageItem = getView(R.id.zkeyvalue_message);
        dataItem = getView(R.id.zkeyvalue_data);
        feedbackItem = getView(R.id.zkeyvalue_feedback);
        // Hidden, but it still gets the click listener below.
        feedbackItem.setVisibility(View.GONE);//隐藏掉意见反馈
        recommendItem = getView(R.id.zkeyvalue_recommend);

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);

        dataItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);

        //消息
        messageItem.setOnClickListener(this);
        //调整新消息提示样式
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageItem.getTvValue().getLayoutParams();
        // An anchor of 0 removes the RIGHT_OF rule from the value text, and centred gravity places
        // the count inside the badge background.
        lp.addRule(RelativeLayout.RIGHT_OF, 0);
        messageItem.getTvValue().setGravity(Gravity.CENTER);

        itemViews[0] = getView(R.id.tv_item_1);
        itemViews[1] = getView(R.id.tv_item_2);
        itemViews[2] = getView(R.id.tv_item_3);
        itemViews[3] = getView(R.id.tv_item_4);

        itemViews[0].setEnabled(true);
        itemViews[1].setEnabled(true);
        // Slot 2 is disabled, so the loop below gives it no listener.
        itemViews[2].setEnabled(false);
        itemViews[3].setEnabled(true);
        for (TextView view : itemViews) {
            if (view.isEnabled()) {
                view.setOnClickListener(this);
            }
        }

        // Fills the header once before viewReady lets visibility changes refresh it again.
        refreshUserInfo();
        viewReady = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewReady) {
            refreshUserInfo();
        }
    }

    /**
     * Logged out: transparent badge, default avatar, a login prompt and no branch. Logged in:
     * badge drawable with the count "0", the avatar loaded as a circle with the default
     * placeholder, and name and branch from the current user.
     */
    public void refreshUserInfo() {
        if (!LoginManager.isLoggedIn()) {//没有登录状态
            messageItem.getTvValue().setBackgroundColor(getResources().getColor(R.color.lighthouse_transparent));
            avatarView.setImageResource(R.drawable.lighthouse_icon_headview_def);
            nameView.setText("立即登录");
            branchView.setText(null);
        } else {
            messageItem.getTvValue().setBackgroundResource(R.drawable.lighthouse_icon_personal_message);
            messageItem.setValueText("0");
            UserInfo userInfo = LoginManager.getCurrentUser();

            ImageLoaderUtils.displayCircleImage(this, userInfo.user_img, avatarView, R.drawable.lighthouse_icon_headview_def);
            nameView.setText(userInfo.name);
            branchView.setText(userInfo.branch);
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar and name share one target: the login screen when logged out and the profile
        // screen when logged in; either one returning RESULT_OK refreshes the header.
        if (v.getId() == R.id.iv_headerIcon || v.getId() == R.id.tv_username) {
            if (!LoginManager.isLoggedIn()) {
                Intent it = new Intent(mActivity, LoginActivity.class);
                startActivityWithCallback(it, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            refreshUserInfo();
                        }
                    }
                });
            } else {
                Intent it = new Intent(mActivity, PersonalInfoActivity.class);
                startActivityWithCallback(it, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            refreshUserInfo();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.tv_item_1) {
            // Browsing history opens without a login check, unlike the other items.
            ActivityUtil.startActivity(mActivity, HistoryActivity.class);
        } else if (v.getId() == R.id.tv_item_2) {
            if (LoginManager.isLoggedIn()) {
                ActivityUtil.startActivity(mActivity, CollectActivity.class);
            } else {
                ToastUtil.toastShort("登陆后使用此功能");
            }
        } else if (v.getId() == R.id.tv_item_3) {

        } else if (v.getId() == R.id.tv_item_4) {
            // Settings may change the login state, so RESULT_OK refreshes the header.
            startActivityWithCallback(new Intent(mActivity, SettingActivity.class), new ResultActivityHelper.ResultActivityListener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        refreshUserInfo();
                    }
                }
            });
        } else if (v.getId() == R.id.zkeyvalue_message) {
            if (LoginManager.isLoggedIn()) {
                ActivityUtil.startActivity(mActivity, MessageActivity.class);
            } else {
                ToastUtil.toastShort("登陆后使用此功能");
            }
        } else if (v.getId() == R.id.zkeyvalue_data) {

            if (LoginManager.isLoggedIn()) {
                Intent it = new Intent(mActivity, PersonalInfoActivity.class);
                startActivityWithCallback(it, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            refreshUserInfo();
                        }
                    }
                });
            } else {
                ToastUtil.toastShort("登陆后使用此功能");
            }
        } else if (v.getId() == R.id.zkeyvalue_feedback) {
            if (LoginManager.isLoggedIn()) {
                ActivityUtil.startActivity(mActivity, FeedBackActivity.class);
            } else {
                ToastUtil.toastShort("登陆后使用此功能");
            }
        } else if (v.getId() == R.id.zkeyvalue_recommend) {
            // The launcher icon is copied from assets into the files directory only if no copy
            // exists yet.
            File newFile = new File(StoragePaths.filesDir + "icon_share.png");
            if (!newFile.exists()) {
                FileUtil.copyFileFromAssets(mActivity, "ic_launcher.png", newFile.getAbsolutePath());
            }
        } else if (v.getId() == R.id.zkeyvalue_about) {
            // About opens without a login check.
            ActivityUtil.startActivity(mActivity, AboutUsActivity.class);
        }
    }
}
