/*
 * Runs the user profile screen, which shows the stored nickname, mobile number and avatar and
 * opens a separate edit screen for each of them. Tapping the avatar row starts an image picker and
 * passes the chosen URI to the crop screen. A successful mobile change and the log-out button both
 * end the session, and the mobile change also prompts a fresh login. A show-area switch combines a
 * flag kept in AppConfig with the coordinates held in AppFactoryGlobalConfig, and it fetches a
 * location when none is known. Each time the screen closes, finish broadcasts the current login
 * status and posts a LoginEvent.
 */
package com.ixnevex.appfactory.activity.sign;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.view.Switchview;
import com.ixnevex.assembly.util.AppfactoryPermissionUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.youzan.androidsdk.YouzanSDK;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionUtils;

public class UserProfileActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    public static final int CHOOSE_NATIVE_IMAGE = 1;//选择本地图片codes
    public static final int PHOTO_REQUEST_CUT = 2;
    /**
     * Request code for the mobile-change screen; onActivityResult acts on it only when that screen
     * returns RESULT_OK.
     */
    public static final int ModifyMobile = 3;
    protected View modifyPswLayout;
    protected View emailLayout;
    protected View phoneNumLayout;
    protected View userNameLayout;
    protected View userIconLayout;
    protected EffButton submitbtn;
    protected TextView email;
    protected TextView phoneNum;
    protected TextView userName;
    protected CircularImageViewX userIcon;
    protected View showAreaLayout;
    protected Switchview showAreaSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so changes saved by the nickname, phone or crop
        // screens appear here. When nobody is logged in, the fields keep whatever text they
        // already had.
        super.onResume();
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            userName.setText(userInfo.getNickname());
            phoneNum.setText(userInfo.getMobile());
            setUserImage();//设置用户头像
        }
    }

    /**
     * 设置用户头像
     */
    protected void setUserImage() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        userIcon.checkFilesuffix = false;
        // The default image is shown before the avatar URL is requested.
        userIcon.setDefaultRes();//设置默认头像
        userIcon.load(userInfo.getAvatar());
    }

    protected void initView() {
        setTitle(R.string.profile_data);
        modifyPswLayout = Utility.findViewById(mRootView, R.id.modifyPswLayout);
        emailLayout = Utility.findViewById(mRootView, R.id.emailLayout);
        phoneNumLayout = Utility.findViewById(mRootView, R.id.phoneNumLayout);
        userNameLayout = Utility.findViewById(mRootView, R.id.userNameLayout);
        userIconLayout = Utility.findViewById(mRootView, R.id.userIconLayout);
        showAreaLayout = Utility.findViewById(mRootView, R.id.showAreaLayout);
        // emailLayout is registered here, but onClick has no branch for it, so tapping it only
        // builds an unused Intent.
        userNameLayout.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);

        showAreaSwitch = (Switchview) Utility.findViewById(mRootView, R.id.showArea_switch);

        email = (TextView) Utility.findViewById(mRootView, R.id.email);
        phoneNum = (TextView) Utility.findViewById(mRootView, R.id.phoneNum);
        userName = (TextView) Utility.findViewById(mRootView, R.id.userName);

        userIcon = (CircularImageViewX) Utility.findViewById(mRootView, R.id.userIcon);
        // These avatar defaults are set once, before any user data arrives, and setUserImage
        // reuses them later.
        userIcon.defaultBackGroundColor = 0;
        userIcon.defaultRes = R.drawable.new_user_logo_login1;
        userIcon.setDefaultRes();
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        // The same drawable serves as both the normal and the pressed state, and both states are
        // then tinted with the server-configured main color.
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log-out clears the stored login and, for that tenant only, the live SDK session.
                // The finish override then broadcasts the new logged-out status.
                UserInfo.loginOut(UserProfileActivity.this);
                if (JiNanTenant.isJiNanQunCheng(UserProfileActivity.this)) {
                    JiNanLiveSDKRefelect.signOut();
                }
                UserProfileActivity.this.finish();
            }
        });
        setShowArea();
    }

    protected void setShowArea() {
        // A server is_area value of 0 hides the row. Any other value wires up the switch.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_area() == 0) {
            showAreaLayout.setVisibility(View.GONE);
        } else {
            setAreaSwitch();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_profile;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Clicks are matched by identity against the stored row views. Only the phone row is
        // started for a result, because a changed mobile number forces a new login.
        if (modifyPswLayout == v) {
            intent.setClass(this, RestPswActivity.class);
            startActivity(intent);
        } else if (userNameLayout == v) {
            intent.setClass(this, ModifyNickNameActivity.class);
            startActivity(intent);
        } else if (phoneNumLayout == v) {
            intent.setClass(this, ModifyPhoneActivity.class);
            startActivityForResult(intent, ModifyMobile);
        } else if (userIconLayout == v) {
            chooseNativeImage();
        }
    }

    protected void chooseNativeImage() {
        // Picks a single item of any image MIME type through a chooser. The result comes back
        // under CHOOSE_NATIVE_IMAGE.
        Intent getVideo = new Intent(Intent.ACTION_PICK);
        getVideo.setType("image/*");
        startActivityForResult(Intent.createChooser(getVideo, getResources().getString(R.string.ChoosePhoto)), CHOOSE_NATIVE_IMAGE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_NATIVE_IMAGE:
                // A cancelled pick delivers null data or a null URI, and in that case nothing is
                // cropped.
                if (data != null && data.getData() != null) {
                    gotoCrop(data.getData());
                }
                break;
            case ModifyMobile:
                if (resultCode == RESULT_OK) {
                    // The session is cleared before in2login opens the login screen, and only then
                    // does the activity finish.
                    UserInfo.loginOut(this);
                    if (JiNanTenant.isJiNanQunCheng(UserProfileActivity.this)) {
                        JiNanLiveSDKRefelect.signOut();
                    }
                    in2login();
                    finish();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            YouzanSDK.userLogout(this);
        }
        LoginBroadcast.sendLoginStatusBorad(userInfo, this, true);
        EventBus.getDefault().post(new LoginEvent());
    }

    protected void in2login() {
        // Tells the user to log in again before the login screen opens.
        ToastUtil.show(this, R.string.update_userinfo_relogin);
        LoginUtils.invokeLogin(this);
    }

    /**
     * @description 跳转到修改用户头像界面
     */
    protected void gotoCrop(Uri bitmap) {
        Intent intent = new Intent();
        // The picked image URI travels under the "data" extra. No result is requested here, so the
        // new avatar appears through onResume.
        intent.putExtra("data", bitmap);
        intent.setClass(this, CropUserHeadActivity.class);
        startActivity(intent);
    }

    /**
     * Each call to iniDialog replaces this with a new window, and the sure button dismisses
     * whichever window was created last.
     */
    protected PopupWindow popWindow;

    protected void iniDialog() {
        // Builds a focusable, wrap-content popup with a transparent background and centers it over
        // the root view. Its notice text places the app name between two string resources.
        final View mView = View.inflate(this, R.layout.dialog_layout, null);
        TextView sureButton = (TextView) mView.findViewById(R.id.sureButton);
        TextView notice = (TextView) mView.findViewById(R.id.dialog_notice);
        Resources res = getResources();
        notice.setText(res.getString(R.string.dialog_notice_1) + " " + res.getString(R.string.app_name) + " " + res.getString(R.string.dialog_notice_2));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        popWindow = new PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.anim.anim_pop_dialog);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
    }

    protected void setAreaSwitch() {

        final AppConfig appConfig = new AppConfig(this);
        final Boolean[] isShowArea = {appConfig.isShowArea()};
        // The stored flag is shown only when both global coordinates are non-empty. Otherwise the
        // switch is forced off, whatever was saved.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.longitude) &&
                !TextUtils.isEmpty(AppFactoryGlobalConfig.latitude)) {

            showAreaSwitch.toggleSwitch(isShowArea[0]);
        } else {
            showAreaSwitch.toggleSwitch(false);
        }
        showAreaSwitch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview switchview) {
                // Turning the switch on needs known coordinates. Without them, the switch falls
                // back to off and the permission check starts, and getLocation may later turn it
                // on and save true.
                if (!TextUtils.isEmpty(AppFactoryGlobalConfig.longitude) &&
                        !TextUtils.isEmpty(AppFactoryGlobalConfig.latitude)) {
                    appConfig.saveShowAreaStatus(true);
                    showAreaSwitch.toggleSwitch(true);
                } else {
                    showAreaSwitch.toggleSwitch(false);
                    checkLocationPermission();
                }
            }

            @Override
            public void toggleToOff(Switchview switchview) {
                // Switching off is saved at once and needs no location.
                appConfig.saveShowAreaStatus(false);
                showAreaSwitch.toggleSwitch(false);
            }
        });
    }

    protected void getLocation() {
        final BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils.start(this, new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                // The locator is disposed in both callbacks. On success, the address and
                // coordinates are copied into AppFactoryGlobalConfig, so later switch checks find
                // them, and the on state is saved.
                baiduLocationUtils.dispose();
                AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
                AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
                AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
                showAreaSwitch.toggleSwitch(true);
                final AppConfig appConfig = new AppConfig(UserProfileActivity.this);
                appConfig.saveShowAreaStatus(true);
            }

            @Override
            public void getLocationFailed() {
                baiduLocationUtils.dispose();
                showAreaSwitch.toggleSwitch(false);
                // On API 23 and above, a failure only shows a toast. Below that, the notice popup
                // opens.
                if (Build.VERSION.SDK_INT >= 23) {
                    ToastUtil.show(UserProfileActivity.this, "定位失败");
                } else {
                    iniDialog();
                }
            }
        });
    }

    protected void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            final String permissions[] = AppfactoryPermissionUtils.getSplashNormalPermissions(this);
            // On API 23 and above, an empty splash permission list means neither the location
            // request nor the dialog runs, and the switch stays off. When the list is not empty,
            // granted permissions fetch the location and missing ones open the notice popup. Below
            // API 23, the location is fetched directly.
            if (permissions.length > 0) {
                if (PermissionUtils.hasSelfPermissions(this, getNormalPermissons())) {
                    getLocation();
                } else {
                    iniDialog();
                }
            }
        } else {
            getLocation();
        }
    }
}
