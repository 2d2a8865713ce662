/*
 * Chooses the screen to open for a news item and starts it, either plainly or with a result
 * callback through ToolbarActivity. The choice reads operation first, and reads media_type only
 * when operation is neither "1" nor "2". Each comparison calls equals on the string literal, so a
 * null field fails that test and falls through to the next branch. openNewsItem and
 * openNewsItemForResult use the same branches and extra keys and must be kept in step.
 */
package com.pelvolin.lighthouse.master.amodule.main.navigation;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;

/**
 * 新闻导航器
 */
public class NewsNavigator {

    /**
     * 根据id打开新闻详情
     *
     * @param context   context
     * @param contentId 新闻ID
     */
    public static void openNewsById(Activity context, String contentId) {
        // The detail screen gets only an id here, under "content_id", while openNewsItem passes
        // the whole bean under "data", so that screen can be started with either key.
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("content_id", contentId);
        context.startActivity(intent);
    }


    /**
     * 获取跳转到新闻Activity
     *
     * @param context     context
     * @param newsBean 频道新闻信息
     */
    public static void openNewsItem(Activity context, NewsBean newsBean) {
        // Example: operation "1" opens the special subject screen with link_channel_id under "id".
        // Operation "2" opens the video list with that same value, but under "data".
        if ("1".equals(newsBean.operation)) {
            //专题
            Intent intent = new Intent(context, SpecialSubjectActivity.class);
            intent.putExtra("id", newsBean.link_channel_id);
            context.startActivity(intent);
        } else if ("2".equals(newsBean.operation)) {
            //视频列表
            Intent intent = new Intent(context, VideoListActivity.class);
            intent.putExtra("data", newsBean.link_channel_id);
            context.startActivity(intent);
        } else {
            // Reached for any other operation, including null; a media_type of "1" plays the video
            // by the item's id, and anything else opens the detail screen.
            if ("1".equals(newsBean.media_type)) {
                //media_type 为 1 表示视频
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("data", newsBean.id);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // The whole bean goes into the intent, which compiles only because NewsBean is
                // Serializable or Parcelable.
                intent.putExtra("data", newsBean);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 获取跳转到新闻Activity
     *
     * @param context     context
     * @param newsBean 频道新闻信息
     * @param listener ResultActivityListener
     */
    public static void openNewsItemForResult(ToolbarActivity context, NewsBean newsBean, ResultActivityHelper.ResultActivityListener listener) {
        // Same routing as openNewsItem, but each screen is started through
        // startActivityWithCallback so that listener receives its result.
        if ("1".equals(newsBean.operation)) {
            //专题
            Intent intent = new Intent(context, SpecialSubjectActivity.class);
            intent.putExtra("id", newsBean.link_channel_id);
            context.startActivityWithCallback(intent, listener);
        } else if ("2".equals(newsBean.operation)) {
            //视频列表
            Intent intent = new Intent(context, VideoListActivity.class);
            intent.putExtra("data", newsBean.link_channel_id);
            context.startActivityWithCallback(intent, listener);
        } else {
            if ("1".equals(newsBean.media_type)) {
                //media_type 为 1 表示视频
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("data", newsBean.id);
                context.startActivityWithCallback(intent, listener);
            } else {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("data", newsBean);
                context.startActivityWithCallback(intent, listener);
            }
        }
    }

}
