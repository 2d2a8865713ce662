/*
 * Robolectric tests of the component page, catalog 815 of type 15: a tab component sits over an
 * expandable list that shows the chosen tab's articles. The first test pages the news tab from 15
 * to 20 articles through the list footer, opens one, then switches to the topic tab and to the
 * link tab, which replaces the list with a web page. The second makes a request for the news tab
 * fail by changing the server's catalog data, checks that the footer hint shows, restores the data
 * and checks that the same page 2 loads on the next tap.
 */
package com.ixnevex.newsmodule.fragment.component;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.newsmodule.fragment.webview.NavigateLinkFragment;
import com.ixnevex.newsmodule.view.FooterWebView;
import com.ixnevex.newsmodule.view.TableComponentContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The component page (catalog type 15): catalog 815 holds a tab component whose tabs are a news
 * catalog (8151, twenty articles), a topic catalog (8152) and a link catalog (8153, a web page), then
 * the authors-to-follow and small-video strips; the bottom list shows the chosen tab's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentListFragmentTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void theFirstTabsArticlesShowBelowTheTabsAndAnotherTabSwapsThem() {
        ComponentListFragment page = show(navigate("815", "15", "组件"));
        // Fifteen children in group 0 mean the first page of tab 8151 has arrived; its twenty
        // articles take two pages.
        waitFor(() -> children(page.mCatalogContentItemListView, 0) == 15);

        // the tab component, and under it the first tab's first page
        assertTrue(page.componetContainer.getChildAt(0) instanceof TableComponentContainer);
        RecyclerView tabs = find(page.componetContainer, RecyclerView.class);
        // One tab item per catalog: news 8151, topic 8152 and link 8153.
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals("1", server.last("api/content/list/8151").param("page"));
        assertTrue(texts(child(page.mCatalogContentItemListView, 0, 0)).contains("要闻1"));

        // more of the tab's articles, then one opens
        footer(page.mCatalogContentItemListView).performClick();
        // The second page adds the remaining five, for all twenty of the tab's articles.
        waitFor(() -> children(page.mCatalogContentItemListView, 0) == 20);
        assertEquals("2", server.last("api/content/list/8151").param("page"));
        // Child 16 is the seventeenth article, so its id is 81517.
        Intent article = tapChild(page.mCatalogContentItemListView, 0, 16);
        assertEquals("com.ixnevex.newsmodule.activity.ImageTextDetailActivity", article.getComponent().getClassName());
        assertEquals(81517, ((ArticleItem) article.getParcelableExtra("data")).getId());

        // the topic tab swaps the bottom list
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The topic tab's three rows replace the news articles in the same group.
        waitFor(() -> children(page.mCatalogContentItemListView, 0) == 3);
        assertTrue(texts(child(page.mCatalogContentItemListView, 0, 0)).contains("组件专题1"));

        // the link tab shows the link catalog's web page under the tabs instead of a list
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Scrolling to the last row brings the link tab's area on screen; linkPage is awaited
        // after it.
        page.mCatalogContentItemListView.setSelection(page.mCatalogContentItemListView.getCount() - 1); // scrolled to it
        waitFor(() -> linkPage(page) != null);
        assertEquals(0, children(page.mCatalogContentItemListView, 0));
        assertTrue(find(page.mCatalogContentItemListView, FooterWebView.class) != null);
        assertEquals("8153", ((CatalogItem) linkPage(page).getArguments().getParcelable("catalog")).getCatid());
    }

    /** A page of the tab that fails to load leaves "more" ready, and the next tap loads that page. */
    @Test
    public void aTabPageThatFailedLoadsOnTheNextTap() throws Exception {
        ComponentListFragment page = show(navigate("815", "15", "组件"));
        waitFor(() -> children(page.mCatalogContentItemListView, 0) == 15);
        JSONObject tab = server.data("lists").getJSONObject("catalogs").getJSONObject("8151");
        // Saved so it can be put back once the failure has been seen.
        Object showSwitch = tab.get("show_switch");
        tab.put("show_switch", "broken"); // the server fails the next request for the tab

        View more = footer(page.mCatalogContentItemListView);
        TextView hint = more.findViewById(R.id.coreviews_xlistview_footer_hint_textview);
        more.performClick();
        // The footer hint turning visible shows that the failed request has been handled.
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hint.getVisibility());

        tab.put("show_switch", showSwitch);
        more.performClick();
        waitFor(() -> children(page.mCatalogContentItemListView, 0) == 20);
        // Page 2 again rather than 3: the failed request did not move the tab on to the next page.
        assertEquals("2", server.last("api/content/list/8151").param("page"));
        assertEquals(20, children(page.mCatalogContentItemListView, 0));
    }

    /**
     * Returns an added NavigateLinkFragment from the activity's fragment manager, or null until
     * the link tab has attached one.
     */
    static Fragment linkPage(ComponentListFragment page) {
        for (Fragment fragment : page.getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavigateLinkFragment && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }
}
