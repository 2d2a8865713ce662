/*
 * Checks the banner news list for catalog 801 and the title component above its rows. The first
 * test reads the banner, the rows and the ad slot. It then clicks the banner page on screen, which
 * opens an article, and taps the ad row, which opens the landing page and reports the click to the
 * server. The second test follows the title component's more link into NavigateActivity and checks
 * that the child tabs appear and the first child's list is requested. visiblePage finds the banner
 * page that is currently scrolled into view.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.find;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.navigate;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.opened;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.pauseBeforeTap;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.row;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.rows;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.show;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.tapRow;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.texts;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.newsmodule.view.ComponentContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/**
 * The banner news list (catalog types 1 and 3, and the page the app falls back to): catalog 801
 * holds eight articles, an ad slot (ad position 6) after the third, and a title component; the
 * config's content_list_banner is 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsListWidthBannerFragmentTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void bannerArticlesRowsAndAnAdSlotOpenTheirPages() {
        NewsListWidthBannerFragment page = show(navigate("801", "1", "头条"));
        waitFor(() -> rows(page.mCatalogContentItemListView).size() > 0);

        // A content_list_banner of 3 takes the first three articles into the banner.
        assertEquals(3, page.bannerData.size());
        assertEquals("头条1", page.bannerData.get(0).getTitle());
        assertEquals("头条1", page.banner.textDesc.getText().toString());
        List<Object> rows = rows(page.mCatalogContentItemListView);
        // Worked count: eight articles minus three in the banner leaves five, plus the ad slot
        // makes six rows; the ad is row 0 and the fourth article is row 1.
        assertEquals(6, rows.size());
        assertEquals("头条4", ((ArticleItem) rows.get(1)).getTitle());
        // the ad slot shows the ad server's ad for its position
        assertEquals("6", server.last("/api").param("aid"));
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("新年购物季"));
        // the component header above the rows
        ComponentContainer components = find(page.mCatalogContentItemListView, ComponentContainer.class);
        assertEquals(1, components.getChildCount());
        assertTrue(texts(components).contains("今日头条"));

        pauseBeforeTap();
        // The pager keeps neighbouring pages as children too, so the click goes to the page on
        // screen; clicking another child would open a different article.
        visiblePage(page.banner).performClick();
        Intent opened = opened();
        assertEquals("com.ixnevex.newsmodule.activity.ImageTextDetailActivity", opened.getComponent().getClassName());
        // 80101 is the first banner article, the same one whose title the banner shows.
        assertEquals(80101, ((ArticleItem) opened.getParcelableExtra("data")).getId());

        // the ad opens its landing page, and the click is counted at the ad server
        Intent ad = tapRow(page.mCatalogContentItemListView, 0);
        // tapRow returns the started intent; the ad opens in the web page screen at its click
        // address.
        assertEquals("com.ixnevex.newsmodule.activity.WebViewPageActivity", ad.getComponent().getClassName());
        assertEquals("http://afpapi.alimama.com/click/601", ad.getStringExtra("url"));
        // The click report goes out asynchronously, so the test waits until the server has seen
        // the track path for ad 601.
        waitFor(() -> server.last("/track/click/601") != null);
        assertTrue(server.last("/track/click/601") != null);
    }

    @Test
    public void theTitleComponentsMoreOpensItsNavigationWithTheChildTabs() {
        NewsListWidthBannerFragment page = show(navigate("801", "1", "头条"));
        waitFor(() -> rows(page.mCatalogContentItemListView).size() > 0);
        ComponentContainer components = find(page.mCatalogContentItemListView, ComponentContainer.class);
        // aloneTitleMore is the title component's more link.
        View more = components.findViewById(R.id.aloneTitleMore);
        assertEquals("更多头条", ((TextView) more).getText().toString());

        more.performClick();
        Intent open = opened();
        assertEquals(NavigateActivity.class.getName(), open.getComponent().getClassName());
        // showSecondTag is set, and catalogs carries navigate 8150 as the catalog to expand.
        assertTrue(open.getBooleanExtra("showSecondTag", false));
        assertEquals("8150", ((CatalogItem) open.getParcelableExtra("catalogs")).getCatid());

        // the navigation page asks for the navigate's children and shows them as tabs
        NavigateActivity navigation = Robolectric.buildActivity(NavigateActivity.class, open).setup().get();
        // Building the activity with the same intent runs it through setup; the content fragment
        // can be attached later, so the test waits for it.
        waitFor(() -> navigation.getSupportFragmentManager().findFragmentById(R.id.navigateContent) != null);
        // The navigation page asks for the children of navigate 8150.
        assertEquals("8150", server.last("api/navigate/children").param("navigate_id"));
        TableCatalogItemsFragment tabs = (TableCatalogItemsFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.navigateContent);
        // The two children of 8150 become two radio buttons, and the second is labelled 专题.
        assertEquals(2, tabs.mCatalogGroupContainer.getChildCount());
        assertEquals("专题", ((RadioButton) tabs.mCatalogGroupContainer.getChildAt(1)).getText().toString());
        // The first child, 8151, has its list requested once the tabs are built.
        waitFor(() -> server.last("api/content/list/8151") != null);
        assertTrue(server.last("api/content/list/8151") != null);
    }

    /** The page of the banner's pager that is on screen. */
    static View visiblePage(ViewGroup banner) {
        ViewPager pager = null;
        // Stops at the first direct child that is a ViewPager.
        for (int i = 0; i < banner.getChildCount() && pager == null; i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) banner.getChildAt(i);
            }
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is on screen when its left edge equals the pager's scroll offset; with 1080
            // px pages and scrollX 1080, the page whose left is 1080 is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child lines up with the scroll offset, for example in the middle of a
        // scroll.
        throw new AssertionError("no page on screen");
    }
}
