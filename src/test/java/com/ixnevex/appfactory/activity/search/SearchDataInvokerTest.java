/*
 * Calls SearchDataInvoker directly. Its callback appends each reply to replies, or null on a
 * fault, so each test waits for a count of replies and then reads them in order. The tests cover a
 * query paged over two pages of two, a history capped at ten distinct words, and the hot search
 * reply with hot words and up to ten articles.
 */
package com.ixnevex.appfactory.activity.search;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.appfactory.model.HotSearchMsgReciver;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.appfactory.model.SearchMsgReciver;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.model.interfaces.DataInvokeCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Search as the search screen runs it (SearchActivity keeps its SearchDataInvoker): results whose
 * titles hold the words, page by page, the last 10 searched words, the hot words and articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchDataInvokerTest {

    StandInServer server;
    /**
     * A fault adds null, so a failed call still raises the count, and the reads that follow then
     * fail on that null.
     */
    final List<SearchMsgReciver> replies = new ArrayList<>();
    final DataInvokeCallBack<SearchMsgReciver> screen = new DataInvokeCallBack<SearchMsgReciver>() {
        @Override
        public void success(SearchMsgReciver data) {
            replies.add(data);
        }

        @Override
        public void fault(Object data) {
            replies.add(null);
        }
    };

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    @Test
    public void aQueryFindsTheStoredArticlesWhoseTitleHoldsIt() throws Exception {
        SearchDataInvoker invoker = new SearchDataInvoker(screen);

        // With a page size of 2 and three matching titles, page 1 gives two results and says more
        // follows, and page 2 gives the last one.
        invoker.search("开", 1, 2);
        waitFor(() -> replies.size() == 1);
        // Page 2 is asked for only after page 1 is in, so replies hold the pages in request order.
        invoker.search("开", 2, 2);
        waitFor(() -> replies.size() == 2);

        assertEquals("开", server.last("/api/content/search").param("query"));
        List<String> titles = new ArrayList<>();
        for (SearchMsgReciver page : replies) {
            for (SearchNewsItem item : page.searchNewsItems) {
                titles.add(item.articleItem.getTitle());
            }
        }
        // Titles are gathered across both pages in reply order, so this also checks the order
        // within and across pages.
        assertEquals("[城市地铁新线今日开通, 市政府常务会议召开, 冰雪节开幕式回放]", titles.toString());
        assertTrue("a second page follows", replies.get(0).more);
        assertFalse(replies.get(1).more);
        assertEquals(1001, replies.get(0).searchNewsItems.get(0).articleItem.getId());
    }

    @Test
    public void theHistoryKeepsTheLastTenWordsOnceEach() {
        SearchDataInvoker invoker = new SearchDataInvoker(screen);
        // Saving 词1 to 词12 leaves the last ten, 词3 to 词12. Saving 词5 again must neither add a
        // second entry nor move it, as the expected order shows.
        for (int i = 1; i <= 12; i++) {
            invoker.saveSeachData("词" + i);
        }
        invoker.saveSeachData("词5");

        List<String> words = new ArrayList<>();
        for (SearchHistoryItem item : invoker.getSearchHistory()) {
            words.add(item.getData());
        }
        assertEquals("[词3, 词4, 词5, 词6, 词7, 词8, 词9, 词10, 词11, 词12]", words.toString());

        invoker.clearSearchHistory();
        assertTrue(invoker.getSearchHistory().isEmpty());
    }

    @Test
    public void hotSearchGivesTheHotWordsAndTheMostReadArticles() throws Exception {
        // HOT_BOTH asks for hot words and hot articles in one call. The reply comes through the
        // same callback and is cast to HotSearchMsgReciver.
        new SearchDataInvoker(screen).getSearchHot(SearchDataInvoker.HOT_BOTH);
        waitFor(() -> replies.size() == 1);

        HotSearchMsgReciver hot = (HotSearchMsgReciver) replies.get(0);
        assertEquals("地铁", hot.hotwordes.get(0).hotName);
        assertEquals(3, hot.hotwordes.size());
        int stored = server.data("content").getJSONArray("articles").length();
        // The expected count is derived from the seed: the stored article count capped at 10, for
        // example 3 when 3 are stored and 10 when 25 are.
        assertEquals(Math.min(10, stored), hot.hotArticles.size());
        // For HOT_BOTH the type parameter is sent empty.
        assertEquals("", server.last("/api/content/search-hot").param("type"));
    }
}
