/*
 * Runs the settings screen. Saved settings are read into the rows on create, and the font label,
 * cache size and logout row are refreshed on every resume. Clicks are told apart by comparing the
 * clicked view with the stored fields. Clearing the cache walks the internal and external cache
 * folders with clearFolder and folderSize, and formatSize turns the byte total into a label.
 * Logging out clears the saved user, signs out of the SDKs in use and notifies the rest of the
 * app.
 */
package com.ixnevex.appfactory.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.utils.ImgTxtNewsFontControl;
import com.ixnevex.appfactory.view.Switchview;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.youzan.androidsdk.YouzanSDK;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * 设置：正文字号、视频自动播放、清除缓存、版本号，已登录时可退出登录。Opened from the user centre and
 * from the "more" page.
 */
public class SettingHomeActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

    protected View fontLayout;
    protected TextView fontValue;
    protected Switchview autoplaySwitch;
    protected View cacheLayout;
    protected TextView cacheSize;
    protected TextView version;
    protected TextView logout;
    protected ImgTxtNewsFontControl fontControl;
    protected AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_setting);
        fontControl = new ImgTxtNewsFontControl(this);
        appConfig = new AppConfig(this);
        fontLayout = Utility.findViewById(mRootView, R.id.settingFontLayout);
        fontValue = (TextView) Utility.findViewById(mRootView, R.id.settingFontValue);
        autoplaySwitch = (Switchview) Utility.findViewById(mRootView, R.id.settingAutoplaySwitch);
        cacheLayout = Utility.findViewById(mRootView, R.id.settingCacheLayout);
        cacheSize = (TextView) Utility.findViewById(mRootView, R.id.settingCacheSize);
        version = (TextView) Utility.findViewById(mRootView, R.id.settingVersion);
        logout = (TextView) Utility.findViewById(mRootView, R.id.settingLogout);
        logout.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        fontLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        logout.setOnClickListener(this);

        // The switch shows the saved value before the listener is attached.
        autoplaySwitch.toggleSwitch(appConfig.isAutoplay());
        autoplaySwitch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview switchview) {
                // Each callback saves the choice first and then moves the switch itself to match.
                appConfig.setAutoplay(true);
                switchview.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(Switchview switchview) {
                appConfig.setAutoplay(false);
                switchview.toggleSwitch(false);
            }
        });
        version.setText(DeviceInfo.getDeviceInfo(this).getAppVersionName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a font change made on another screen, a cache that filled
        // meanwhile or a login elsewhere shows when the user comes back.
        fontValue.setText(fontControl.getWebViewFontLabel(ImgTxtNewsFontControl.getWebViewFontSize(this), this));
        // getExternalCacheDir can return null when external storage is not available; folderSize
        // counts that as 0.
        cacheSize.setText(formatSize(folderSize(getCacheDir()) + folderSize(getExternalCacheDir())));
        logout.setVisibility(UserInfo.isLogin(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setting_home;
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity with the stored views.
        if (v == fontLayout) {
            chooseFont();
        } else if (v == cacheLayout) {
            // Only files are deleted. The recount then shows whatever is left, such as a file that
            // could not be removed.
            clearFolder(getCacheDir());
            clearFolder(getExternalCacheDir());
            cacheSize.setText(formatSize(folderSize(getCacheDir()) + folderSize(getExternalCacheDir())));
            Utility.showToast(this, R.string.setting_cache_cleared);
        } else if (v == logout) {
            logout();
        }
    }

    /**
     * Lets the reader pick one of the sizes; the choice is saved and posted so open screens follow
     * it.
     */
    protected void chooseFont() {
        // Labels are built in values() order, so each label's index equals its type's ordinal.
        // That is what lets the current ordinal mark the checked row, and lets the tap handler
        // index types by which.
        final ImgTxtNewsFontControl.TYPE[] types = ImgTxtNewsFontControl.TYPE.values();
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            labels[i] = fontControl.getWebViewFontLabel(types[i], this);
        }
        int current = ImgTxtNewsFontControl.getWebViewFontSize(this).ordinal();
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_font)
                .setSingleChoiceItems(labels, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen TYPE itself is posted on the default EventBus, so subscribers
                        // to that enum receive the new size.
                        fontControl.saveFont(types[which]);
                        fontValue.setText(fontControl.getWebViewFontLabel(types[which], SettingHomeActivity.this));
                        EventBus.getDefault().post(types[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 退出登录：clears the saved user and tells the app (SignOut broadcast, LoginEvent).
     */
    protected void logout() {
        // The broadcast below reads the user only after loginOut has run.
        UserInfo.loginOut(this);
        YouzanSDK.userLogout(this);
        if (JiNanTenant.isJiNanQunCheng(this)) {
            JiNanLiveSDKRefelect.signOut();
        }
        LoginBroadcast.sendLoginStatusBorad(UserInfo.getUserInfo(this), this, true);
        EventBus.getDefault().post(new LoginEvent());
        // The row is hidden at once; onResume would also hide it on the next return.
        logout.setVisibility(View.GONE);
        Utility.showToast(this, R.string.setting_logged_out);
    }

    /**
     * Sizes a file or a whole tree by recursion. For example, a folder holding a 100-byte file and
     * a subfolder with a 200-byte file gives 300. A null or missing path gives 0, and a folder
     * whose listing returns null adds nothing.
     */
    static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += folderSize(children[i]);
        }
        return size;
    }

    /**
     * Deletes the files below the folder; the folders stay, as the loaders expect them.
     */
    static void clearFolder(File folder) {
        // A null folder or a failed listing makes this do nothing. Subfolders are emptied, but
        // they are never removed themselves.
        File[] children = folder == null ? null : folder.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                clearFolder(children[i]);
            } else {
                children[i].delete();
            }
        }
    }

    /**
     * Uses 1024-based steps: 1023 gives "1023B", 1536 gives "1.5KB" and 5,242,880 gives "5.0MB".
     * Locale.US keeps the decimal separator a dot in every device language.
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
