/*
 * Opens a course from its id. It first fetches the course detail while a progress message is
 * shown. Video courses, marked by scormFlag "0" and a non-empty sdPath, go straight to the video
 * player. Any other course needs a login check first. If the user is already logged in, or the
 * login screen returns RESULT_OK, the web course screen opens. A token error only shows a toast,
 * and any other login result sends the user to MainActivity.
 */
package com.pelvolin.lighthouse.ebranch.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.ebranch.amodule.activity.CourseVideoPlayActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.CourseWebActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;

import okhttp3.Response;

/**
 * 课件播放
 */

public class CourseLauncher {


    public static void open(Activity activity, final String title, final String id) {
        BranchApi.getCourseDetail(id, new ZResponse<CourseDetailReply>(CourseDetailReply.class, activity, "正在获取……") {

            @Override
            public void onSuccess(Response response, CourseDetailReply data) {
                // The reply may arrive after the activity is gone, so starting an Intent is
                // skipped then; isDestroyed() exists only from API 17, hence the version guard.
                if (activity != null && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) && !activity.isFinishing()) {
                    if ("0".equals(data.scormFlag) && !TextUtils.isEmpty(data.sdPath)) {
                        //视频播放
                        Intent intent = new Intent(activity, CourseVideoPlayActivity.class);
                        intent.putExtra("data", data);
                        activity.startActivity(intent);
                    } else {
                        // Courses that fail either video condition, for example scormFlag "0" with
                        // an empty sdPath, take the web path.
                        openAfterLogin(activity, title, data);
                    }
                }
            }
        });
    }

    private static void openAfterLogin(final Activity activity, final String title, final CourseDetailReply data) {
        LoginMgr.checkLogin(activity, new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean isSuccess, boolean isTokenError, String errorMsg) {
                if (activity == null) return;
                if (isSuccess) {
                    openWebCourse(activity, title, data);
                } else {
                    if (isTokenError) {
                        ToastUtil.toastShort("token获取失败，请重试");
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);//进入登录界面
                        ((BaseFrameActivity) activity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent resultData) {
                                if (resultCode == Activity.RESULT_OK) {//登录成功响应
                                    openWebCourse(activity, title, data);
                                } else {
                                    // A cancelled or failed login does not open the course and
                                    // falls back to the main screen.
                                    ActivityUtil.startActivity(activity, MainActivity.class);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private static void openWebCourse(final Context activity, final String title, final CourseDetailReply data) {
        Intent intent = new Intent(activity, CourseWebActivity.class);
        intent.putExtra("title", title);
        // The course id is appended directly to the base URL, for example courseId 42 adds "42"
        // with no separator inserted.
        intent.putExtra("url", DyjyUrls.getResourceDetailUrl() + data.courseId);
        intent.putExtra("isshowclose", false);
        intent.putExtra("isneedlogin", true);
        // The full detail object travels with the Intent alongside the URL and title, as it does
        // for the video player.
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }
}
