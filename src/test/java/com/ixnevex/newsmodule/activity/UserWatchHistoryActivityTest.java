/*
 * Checks that items tapped in a news list become the watch history's rows, with the newest first.
 * Two rows are tapped in order, and a history activity built afterwards must list exactly those
 * two items in reverse tap order.
 */
package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.find;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.navigate;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.row;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.rows;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.show;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.tapRow;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.texts;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserWatchHistoryActivityTest {

    /** Job: the items opened from a list are the history's rows, the last one read first. */
    @Test
    public void theItemsOpenedFromAListAreTheHistoryNewestFirst() {
        StandInServer.start();
        ListsTestSupport.startApp();
        // The list's rows arrive asynchronously, so the wait below needs at least two rows before
        // both titles are read.
        ListView news = find(show(navigate("820", "20", "新闻")).getView(), ListView.class);
        waitFor(() -> rows(news).size() > 1);
        String first = ((ArticleItem) rows(news).get(0)).getTitle();
        String second = ((ArticleItem) rows(news).get(1)).getTitle();
        // The tap order decides the expected order: the second row is tapped last, so it must head
        // the history.
        tapRow(news, 0);
        tapRow(news, 1);

        // Built only after the taps, so it reads the entries those taps stored.
        UserWatchHistoryActivity history = Robolectric.buildActivity(UserWatchHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.mediaList);
        // Exactly two rows, so each tap adds one entry and nothing else is recorded.
        assertEquals(2, rows(list).size());
        assertTrue(texts(row(list, 0)).contains(second));
        assertTrue(texts(row(list, 1)).contains(first));
    }
}
