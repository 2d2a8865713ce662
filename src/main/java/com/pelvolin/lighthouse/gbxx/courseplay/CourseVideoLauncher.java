/*
 * Fetches a course's detail by id and decides how to open it. A video course, with scormFlag "0"
 * and a non-empty sdPath, starts GBXXCourseVideoPlayActivity with the whole reply as "data".
 * scormFlag "1" only shows a toast, and any other combination does nothing.
 */
package com.pelvolin.lighthouse.gbxx.courseplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseVideoPlayActivity;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;

import okhttp3.Response;

/**
 * 课程播放的启动器：取得课程详情后，视频课程进入播放页，三分屏课程提示到电脑端查看
 */
public class CourseVideoLauncher {

    public static void openCourseVideo(final Activity activity, String title, String courseId) {
        GbxxApi.loadCourseDetail(courseId, new ZResponse<CourseDetailReply>(CourseDetailReply.class, activity, "正在获取……") {
            @Override
            public void onSuccess(Response response, CourseDetailReply reply) {
                // 回调到达时页面可能已经关闭
                if (activity != null && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) && !activity.isFinishing()) {
                    if ("0".equals(reply.scormFlag) && !TextUtils.isEmpty(reply.sdPath)) {
                        Intent intent = new Intent(activity, GBXXCourseVideoPlayActivity.class);
                        // The play activity reads this back with getSerializableExtra as its
                        // course.
                        intent.putExtra("data", reply);
                        activity.startActivity(intent);
                    } else if ("1".equals(reply.scormFlag)) {
                        ToastUtil.toastShort("此为三分屏视频，请在电脑端查看。");
                    }
                }
            }
        });
    }
}
