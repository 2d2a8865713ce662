/*
 * Checks the server for a newer app build, reports the result, and can download the new package
 * and hand it to the system installer. doCheckUpdate sends the installed version name and code. It
 * saves whether an update exists in shared preferences under ishave_newversion, and it passes any
 * positive reply to showUpdateDialog. That dialog is either forced or optional, depending on the
 * reply. Both OK buttons lead to downloadApk, which takes the local file name from the URL via
 * getFileName. The silent flag turns off toasts and keeps the activity away from the request's
 * loading handling.
 */
package com.pelvolin.lighthouse.master.biz;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZFileResponse;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.NetworkUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.config.AppConfig2;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.master.http.entity.AppUpdateApply;
import com.pelvolin.lighthouse.master.http.entity.AppUpdateReply;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 检测更新
 */
public class AppUpdater {

    /**
     * Public entry point. It always runs a non-silent check, so every outcome shows the user
     * something: no network, no new version, an error or the dialog.
     */
    public static void checkUpdate(final Activity activity) {
        doCheckUpdate(activity, false);
    }

    private static void doCheckUpdate(final Activity activity, final boolean isSilent) {
        //没有网络
        if (!NetworkUtil.isNetworkAvailable(AppConfig2.APP_CONTEXT)) {
            // When offline the request is never sent. Only a non-silent check tells the user why.
            if (!isSilent) {
                ToastUtil.toastShort("网络连接不可用，请先开启网络！");
            }
            return;
        }

        AppUpdateApply apply = new AppUpdateApply();
        apply.version_name = AppUtil.getVersionName(AppConfig2.APP_CONTEXT);
        // The numeric version code is turned into text with String.valueOf before it goes on the
        // request.
        apply.version_code = String.valueOf(AppUtil.getVersionCode(AppConfig2.APP_CONTEXT));
        // Silent checks give null to the response handler instead of the activity, so the activity
        // is handed over only for visible checks.
        Activity loadingActivity = isSilent ? null : activity;
        ZHttp.get("https://app.portal.example/app/checkapp.jspx", apply, new ZResponse<AppUpdateReply>(AppUpdateReply.class, loadingActivity) {

            @Override
            public void onSuccess(Response response, final AppUpdateReply reply) {
                // Only the exact string "1" counts as an update. Any other value, including null,
                // is treated as up to date. The flag is saved in both cases, so it always reflects
                // the latest answer.
                boolean isHaveNewVersion = "1".equals(reply.is_update);
                SPUtil.putBoolean("ishave_newversion", isHaveNewVersion);

                //没有新版本
                if (!isSilent && !isHaveNewVersion) {
                    ToastUtil.toastShort("当前是最新版本.");
                } else if (isHaveNewVersion) {
                    showUpdateDialog(activity, isSilent, reply);
                }
            }

            @Override
            public void onError(int err, String errMsg) {
                // Request errors are shown only for non-silent checks. A silent check fails
                // without any message.
                if (!isSilent) {
                    ToastUtil.toastShort(errMsg);
                }
            }
        });
    }


    private static void showUpdateDialog(final Activity activity, final boolean isSilent, final AppUpdateReply reply) {
        // The reply arrives asynchronously, so the activity may already be gone, and no dialog is
        // built on it then. isDestroyed is only called from API 17, because it is not available
        // below that.
        if (activity == null || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) || activity.isFinishing()) {
            return;
        }
        // The update is forced when is_forceupdate is "1" or when update_meg contains the ##强制更新##
        // marker. The dialog cannot be dismissed, and its cancel button quits the app, so the user
        // must either update or leave.
        if ("1".equals(reply.is_forceupdate) || (reply.update_meg != null && reply.update_meg.contains("##强制更新##"))) {
            new ZConfirm(activity).setTitle("版本更新  " + reply.version_name + "版").setMessage("必须完成本次更新才能继续使用本系统\n\n" + reply.update_meg)
                    .setCancelBtnText("退出系统").setOKBtnText("立即升级").setIsCancelAble(false)
                    .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                        @Override
                        public boolean submit() {
                            downloadApk(activity, reply.download_url);
                            return true;
                        }
                    }).addCancelListener(new ZDialog.ZDialogCancelInterface() {
                @Override
                public boolean cancel() {
                    AppUtil.quitSystem();
                    return true;
                }
            }).show();

        } else if (!isSilent || reply.update_meg != null && !reply.update_meg.contains("##内测##")) {
            // This optional dialog always appears on a non-silent check. A silent check shows it
            // only when update_meg is non-null and lacks the ##内测## marker, so a silent check with
            // a null message shows nothing.
            new ZConfirm(activity).setTitle("版本更新  " + reply.version_name + "版").setMessage(reply.update_meg)
                    .setCancelBtnText("暂不升级").setOKBtnText("立即升级").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                @Override
                public boolean submit() {
                    downloadApk(activity, reply.download_url);
                    return true;
                }
            }).show();
        }
    }

    /**
     * Saves the file into StoragePaths.cacheDir under the name taken from the URL, with a progress
     * display on the activity, and on success hands the file to the system installer. A null name
     * means no request is made.
     */
    private static void downloadApk(final Activity activity, String downloadUrl) {
        //下载并安装
        final String fileName = getFileName(downloadUrl);
        if (fileName != null) {
            ZHttp.downLoadFile(downloadUrl, new ZFileResponse(StoragePaths.cacheDir + fileName, activity, "正在下载……") {
                @Override
                public void onSuccess(Response response, File data) {
                    AppUtil.installBySys(AppConfig2.APP_CONTEXT, data);
                }

                @Override
                public void onError(int err, Call call, Exception e) {
                    ToastUtil.toastShort("下载失败！");
                }

                @Override
                public void onProgress(float progress, long total) {
                    super.onProgress(progress, total);
                    // progress is treated as a fraction. For example, 0.437 × 100 = 43.7, which
                    // the int cast cuts to 43 and shows as 43/100.
                    setBarMsg("正在下载……" + (int) (progress * 100) + "/100");
                }
            });
        } else {
            ToastUtil.toastShort("下载URL不合法");
        }
    }


    /**
     * Returns everything after the last '/', so ".../files/app.apk" gives "app.apk". With no '/',
     * lastIndexOf gives -1 and the whole string comes back. A URL ending in '/' gives an empty
     * string. A null or empty URL returns null.
     */
    private static String getFileName(String downloadUrl) {
        String fileName = null;
        if (!TextUtils.isEmpty(downloadUrl)) {
            try {
                fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }
}
