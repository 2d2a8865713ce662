/*
 * Tests the web page screen that a link row of a news list opens (article type 4) against the
 * StandInServer. openFromRow starts it through NewsItemClickUtils as a list would, captures the
 * intent that was started and builds WebViewPageActivity from that intent. The tests read the URL
 * that the Robolectric WebView last loaded, the login dialog, and the JavaScript bridge named
 * "android". They check that the reader's uid and token go along with the page address, that a row
 * with tag 1 asks for login first, and that the bridge gives the sign-in only while a page from
 * the app's own server is open.
 */
package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.MJavaScriptInterface;
import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewPageActivityTest {

    /**
     * The link's address already has a query, so signing in has to add its parameters to the query
     * rather than start a new one.
     */
    static final String URL = "http://127.0.0.1:18080/page/4003.html?from=app";

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = ArticleTestSupport.app();
    }

    /** Job: a link row opens its web page; the reader's sign-in goes along with the address. */
    @Test
    public void linkRowOpensItsPage() {
        // Signing in before the page opens gives uid 10001 and its token to the loaded URL.
        ArticleTestSupport.signIn();
        WebViewPageActivity page = openFromRow(2);
        WebView browser = page.findViewById(R.id.mWebBrowser);
        waitFor(() -> shadowOf(browser).getLastLoadedUrl() != null);
        String loaded = shadowOf(browser).getLastLoadedUrl();
        // The loaded URL is passed as the message of each check so a failure shows it. The order
        // of the query parameters is not checked, only that the original one and the two sign-in
        // ones are all there.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/page/4003.html?"));
        assertTrue(loaded, loaded.contains("from=app"));
        assertTrue(loaded, loaded.contains("uid=10001"));
        assertTrue(loaded, loaded.contains("token=tok-10001-seed"));
        // Opening the page also asks the server for article 4003.
        assertEquals("4003", server.last("api/content/show/4003").arg("id"));
    }

    /** Job: a link that needs a signed-in reader asks to log in first and loads nothing until then. */
    @Test
    public void loginRequiredLinkAsksToLogIn() {
        // With no sign-in, tag 1 stops at the login dialog.
        WebViewPageActivity page = openFromRow(1);
        WebView browser = page.findViewById(R.id.mWebBrowser);
        TextView message = page.findViewById(R.id.coreviews_inner_dialog_content);
        assertEquals(app.getString(R.string.please_login), message.getText().toString());
        assertNull(shadowOf(browser).getLastLoadedUrl());

        page.findViewById(R.id.coreviews_inner_dialog_okay).performClick();
        // Pressing okay starts the login screen, and the page still loads nothing.
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", login.getComponent().getClassName());
        assertNull(shadowOf(browser).getLastLoadedUrl());
    }

    /** A page's script gets the reader's sign-in from the app's own server's pages, not elsewhere. */
    @Test
    public void onlyTheAppsOwnPagesGetTheReaderFromTheirScript() {
        ArticleTestSupport.signIn();
        WebViewPageActivity page = openFromRow(2);
        WebView browser = page.findViewById(R.id.mWebBrowser);
        MJavaScriptInterface bridge = (MJavaScriptInterface) shadowOf(browser).getJavascriptInterface("android");
        WebViewClient client = shadowOf(browser).getWebViewClient();
        // The Robolectric WebView runs no page, so onPageStarted is called by hand; this is what
        // tells the client which address the bridge is serving.
        client.onPageStarted(browser, shadowOf(browser).getLastLoadedUrl(), null);
        assertTrue(bridge.getUserInfo().contains("tok-10001-seed"));
        // The sign-in that the bridge returns for the app's own URL carries the reader's token.
        assertTrue(bridge.getMfSign(URL).contains("token=tok-10001-seed"));

        // the reader follows a link to another site
        client.onPageStarted(browser, "http://news.elsewhere.example/today.html", null);
        // Once a page from another host has started, the bridge returns an empty string for the
        // reader and leaves the token out of the signature.
        assertEquals("", bridge.getUserInfo());
        assertFalse(bridge.getMfSign("http://news.elsewhere.example/today.html").contains("tok-10001-seed"));
    }

    /** Opens the link article as a news list row does (NewsItemClickUtils, type 4, with the row's tag). */
    WebViewPageActivity openFromRow(int tag) {
        // A plain Activity takes the list screen's place, so the intent it starts can be captured.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleItem item = new ArticleItem();
        item.setId(4003);
        item.setType(4);
        item.setTitle("市民服务指南");
        item.setUrl(URL);
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("303");
        // Without this, the time of an earlier open could make NewsItemClickUtils ignore this open
        // as a second tap.
        ArticleTestSupport.pastDoubleTapGuard();
        NewsItemClickUtils.OpenItemNewsHandle(list, 4, item, catalog, tag);
        // Robolectric records the started intent instead of launching it; the page is then built
        // from that same intent, so it sees the same extras, the tag among them.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tag, opened.getIntExtra("tag", -1));
        return Robolectric.buildActivity(WebViewPageActivity.class, opened).setup().get();
    }
}
