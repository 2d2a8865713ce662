/*
 * Checks the topic list and a topic's own page. The test opens catalog 804 as type 4, waits for
 * the rows, checks the banner and the first row, and taps that row to see it open as a web page.
 * It then builds TopicItemDetailFragmentActivity directly with the first row's item and checks the
 * special request, the lead text, the banner and the first article rows.
 */
package com.ixnevex.newsmodule.fragment.topic;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import com.ixnevex.assembly.banner.NetImageBannerX;

import org.robolectric.Robolectric;

/**
 * The topic list (catalog type 4) and a topic's own page: catalog 804 holds six topics; topic
 * 80404 is special 80404 with a lead text and five articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicListFragmentTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void topicsOpenAsPagesAndATopicsPageShowsItsLeadAndArticles() {
        TopicListFragment page = show(navigate("804", "4", "专题"));
        // Six topics with three in the banner leave three rows.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 3);

        // three topics in the banner, the other three as rows
        assertEquals("专题1", find(page.mCatalogContentItemListView, NetImageBannerX.class).textDesc.getText().toString());
        // The first row is the fourth topic.
        assertEquals("专题4", ((ArticleItem) rows(page.mCatalogContentItemListView).get(0)).getTitle());
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("专题4"));
        Intent topic = tapRow(page.mCatalogContentItemListView, 0);
        // A topic row opens as a web page at the topic's page address rather than as the topic
        // screen.
        assertEquals("com.ixnevex.newsmodule.activity.WebViewPageActivity", topic.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/80404.html", topic.getStringExtra("url"));

        // the topic's own page
        Intent open = new Intent(page.getActivity(), com.ixnevex.newsmodule.activity.TopicItemDetailFragmentActivity.class);
        // The topic screen is started with the same ArticleItem the first row holds, topic 80404.
        open.putExtra("data", (ArticleItem) rows(page.mCatalogContentItemListView).get(0));
        com.ixnevex.newsmodule.activity.TopicItemDetailFragmentActivity screen =
                Robolectric.buildActivity(com.ixnevex.newsmodule.activity.TopicItemDetailFragmentActivity.class, open).setup().get();
        // The detail fragment is the one attached in navigateContent.
        TopicItemDetailFragment detail = (TopicItemDetailFragment) screen.getSupportFragmentManager()
                .findFragmentById(com.ixnevex.newsmodule.R.id.navigateContent);
        // All five articles of the special arrive as rows.
        waitFor(() -> rows(detail.mCatalogContentItemListView).size() == 5);
        // The first load asks for page 1 of special 80404.
        assertEquals("1", server.last("api/content/special/80404").param("page"));
        assertEquals("专题导语：一年来的变化。", detail.mTopicLeadTxt.getText().toString());
        assertEquals(View.VISIBLE, find(detail.mCatalogContentItemListView, NetImageBannerX.class).getVisibility());
        assertEquals("专题文章1", ((ArticleItem) rows(detail.mCatalogContentItemListView).get(0)).getTitle());
        // The article in row 1 opens the gallery screen.
        Intent article = tapRow(detail.mCatalogContentItemListView, 1);
        assertEquals("com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity", article.getComponent().getClassName());
    }
}
