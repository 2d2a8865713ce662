/*
 * Drives NewsDetailActivity under Robolectric to check two things: an article loads its page by
 * id, and the favourite button depends on login and goes through the server. Each test starts a
 * fresh StandInServer and resets the SDK to logged out, so no state carries from one test to the
 * next. The activity is built either from a NewsBean under the "data" extra or from a bare id
 * under "content_id", and both paths must end at the same content URL. Favourite assertions read
 * the server's stored user record through favourites(), so they check what the server kept, not
 * just the button label.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.entity.NewsBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * A news article: its page and its favourite button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDetailActivityTest {

    /**
     * Holds the recorded requests and stored data of the server; setUp assigns a fresh one for
     * every test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        // Logging out after init makes logged-out the starting state, so the collect test has to
        // log in explicitly.
        SDKMgr.logout();
    }

    @Test
    public void articleShowsItsPageAndNeedsLoginToCollect() throws Exception {
        NewsDetailActivity detail = open(news("n607", "组织工作要闻一周综述"));
        WebView web = detail.findViewById(R.id.webview);
        // The page URL is built from the bean's id alone: n607 ends up as the id query value on
        // the content path.
        assertEquals("https://app.portal.example/app/content.jspx?id=n607", shadowOf(web).getLastLoadedUrl());

        detail.findViewById(R.id.tv_collect).performClick();
        assertEquals("登陆后使用此功能", ShadowToast.getTextOfLatestToast());
        // Logged out, a tap shows only the toast: neither the add endpoint nor the existence-check
        // endpoint is called.
        assertNull(server.last("/app/addcollection.jspx"));
        assertNull(server.last("/app/collection_exist.jspx"));

        // opened by id, as from the reading history
        NewsDetailActivity byId = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("content_id", "n601")).setup().get();
        assertEquals("https://app.portal.example/app/content.jspx?id=n601",
                shadowOf((WebView) byId.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void collectAddsAndRemovesTheFavourite() throws Exception {
        logInWith("tk-dangyuan01-saved");
        NewsDetailActivity collected = open(news("n601", "全省组织工作会议在济南召开"));
        TextView button = collected.findViewById(R.id.tv_collect);
        // The existence check is asynchronous, so this waits for both the request and the label
        // switching to the collected text; n601 is already among the account's saved favourites.
        waitFor(() -> server.last("/app/collection_exist.jspx") != null && "已收藏".contentEquals(button.getText()));

        NewsDetailActivity detail = open(news("n607", "组织工作要闻一周综述"));
        TextView collect = detail.findViewById(R.id.tv_collect);
        // Advancing the app clock lets the check for n607 finish. Its answer leaves the label
        // unchanged, so there is nothing to waitFor and a fixed step is used instead.
        AppClock.pass(1000);     // the check's answer (not collected) changes nothing on screen
        assertEquals("n607", server.last("/app/collection_exist.jspx").param("id"));
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // After a successful collect the activity sets its result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // A new favourite is appended, so n607 is the last entry of the stored array.
        assertEquals("n607", favourites().getString(favourites().length() - 1));

        collect.performClick();
        waitFor(() -> "收藏".contentEquals(collect.getText()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Removing n607 leaves exactly the account's starting favourites, in their original order.
        assertEquals("[\"n601\",\"n605\",\"n606\"]", favourites().toString());
    }

    /**
     * Reads the first user's news_collect array from the server data; each call reads it again, so
     * it reflects the latest change.
     */
    private JSONArray favourites() throws Exception {
        return server.data("lighthouse").getJSONArray("users").getJSONObject(0).getJSONArray("news_collect");
    }

    /**
     * Runs the activity through setup (create, start, resume) with the bean under the "data" extra
     * and returns the resumed instance.
     */
    private static NewsDetailActivity open(NewsBean bean) {
        return Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("data", bean)).setup().get();
    }

    /** A news item as a list hands it to the detail page. */
    private static NewsBean news(String id, String title) {
        // Only the id shapes the URL and the collect calls; the other fields fill what a list
        // would pass along.
        NewsBean bean = new NewsBean();
        bean.id = id;
        bean.title = title;
        bean.date_time = "2024-03-10";
        bean.channel = "时政要闻";
        bean.channel_id = "101";
        bean.media_type = "0";
        return bean;
    }
}
