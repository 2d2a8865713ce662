/*
 * Runs a push end to end. XGPushService.deliverForTest feeds a title, a body and custom JSON into
 * the app's push handling, and the test idles the main looper until one notification appears. It
 * then checks the notification's title, sends its content intent and builds the recorded activity
 * with Robolectric. The opened ImageTextDetailActivity must end up showing the expected text in
 * its source view, with StandInServer running to answer its requests.
 */
package com.ixnevex.msgpush;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.tencent.android.tpush.service.XGPushService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IxnevexPushReceiverTest {

    /** Job: a pushed message shows a notification; its tap opens the pushed article. */
    @Test
    public void pushedMessageShowsANotificationThatOpensItsArticle() throws Exception {
        // Started first, so the requests made by the screen opened later can be answered.
        StandInServer.start();
        Application app = ArticleTestSupport.app();
        String custom = new JSONObject().put("type", 1).put("article_id", "1001").put("navigate_id", "101")
                .put("unique_key", "push-1001").toString();
        XGPushService.deliverForTest(app, "城市地铁新线今日开通", "地铁三号线一期工程今日开通运营。", custom);

        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // Delivery does not post at once; waitFor idles the main looper until the single
        // notification is there, or fails after 30 s.
        waitFor(() -> shadowOf(notices).getAllNotifications().size() == 1);
        List<Notification> shown = shadowOf(notices).getAllNotifications();
        assertEquals("城市地铁新线今日开通", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // send() performs the tap. Robolectric only records the activity start, so
        // getNextStartedActivity fetches the intent and buildActivity brings the screen through
        // setup.
        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        ImageTextDetailActivity article = Robolectric.buildActivity(ImageTextDetailActivity.class, opened).setup().get();
        TextView source = article.findViewById(R.id.mNewsSource);
        waitFor(() -> "本台记者".equals(source.getText().toString()));
    }
}
