/*
 * Turns a course id into either a launch of the video player screen or a short toast, and acts
 * only while the calling activity can still start screens.
 */
package com.pelvolin.lighthouse.dyjy.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;

import okhttp3.Response;

/**
 * 课程播放的启动器，根据接口返回数据启动视频播放或给出提示。
 */
public class CoursePlayLauncher
{
    /**
     * The request goes through ZResponse with the activity and a loading message, and handleReply
     * is reached only from onSuccess, so a failed request launches nothing.
     */
    public static void openCourse(final Activity activity, String courseName, String courseId)
    {
        DyjyRequests.getCourseResourceDetail(courseId, new ZResponse(CourseDetailReply.class, activity, "正在获取……")
        {
            @Override
            public void onSuccess(Response response, ZReply reply)
            {
                handleReply(response, (CourseDetailReply) reply);
            }

            public void handleReply(Response response, CourseDetailReply reply)
            {
                // The reply can arrive after the user has left the screen, so nothing starts on a
                // destroyed or finishing activity. isDestroyed exists only from API 17, so on
                // older devices the version test short-circuits before that call.
                if (activity != null && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) && !activity.isFinishing())
                {
                    // A scormFlag of "0" plays only when sdPath is non-empty. A "0" with an empty
                    // path, or any flag other than "0" and "1", does nothing.
                    if ("0".equals(reply.scormFlag) && !TextUtils.isEmpty(reply.sdPath))
                    {
                        Intent intent = new Intent(activity, DYJYCourseVideoPlayActivity.class);
                        // The whole reply travels to the player under the "data" extra.
                        intent.putExtra("data", reply);
                        activity.startActivity(intent);
                    }
                    else if ("1".equals(reply.scormFlag))
                    {
                        ToastUtil.toastShort("此为三分屏视频，请在电脑端查看。");
                    }
                }
            }
        });


    }
}
