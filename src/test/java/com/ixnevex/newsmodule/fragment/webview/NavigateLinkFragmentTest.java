/*
 * Checks a link tab: it opens catalog 109 as category 9 and waits until the page's WebView loads a
 * url, which must begin with the catalog content's page address.
 */
package com.ixnevex.newsmodule.fragment.webview;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.navigate;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.show;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The link tab of the app's config (catalog 109, category 9, in the home's first strip): its page
 * is the url of the catalog's content on the content server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigateLinkFragmentTest {

    @Test
    public void aLinkTabShowsThePageOfItsCatalogsContent() {
        // There is no @Before here, so the server and the app are started inside the test, before
        // navigate.
        StandInServer.start();
        ListsTestSupport.startApp();
        NavigateLinkFragment page = show(navigate("109", "9", "链接"));
        WebView browser = page.getView().findViewById(R.id.mWebBrowser);
        // The load happens after the content is fetched, so the test waits until the WebView's
        // shadow records a url.
        waitFor(() -> shadowOf(browser).getLastLoadedUrl() != null);
        String loaded = shadowOf(browser).getLastLoadedUrl();
        // startsWith accepts anything after the page path, and the url is the failure message.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/page/9001.html"));
    }
}
