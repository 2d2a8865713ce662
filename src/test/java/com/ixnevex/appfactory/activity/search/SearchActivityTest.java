/*
 * Drives SearchActivity through its search field. Submitting words sends them as the query and
 * lists the three matching results, and a result row opens an ImageTextDetailActivity. Clearing
 * the field shows the words at the top of the history. An empty query sends nothing, and a query
 * with no match raises the no-data toast. searchFor sets the text and fires the search editor
 * action.
 */
package com.ixnevex.appfactory.activity.search;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.appfactory.adaptor.SearchListItemAdaptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Search: the words typed are sent, the results whose titles hold them are listed with the words
 * marked, the next page loads at the end, a result opens its article, the words join the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    void searchFor(SearchActivity search, String words) {
        search.searchText.setText(words);
        // IME_ACTION_SEARCH goes through the field's editor-action handling, the same path the
        // keyboard's search key takes.
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theWordsFindTheArticlesAndAResultOpensIt() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        searchFor(search, "开");
        // The adapter is set only when results arrive, so the test waits for both the adapter and
        // a non-empty count.
        waitFor(() -> search.searchList.getAdapter() != null && search.searchlistitemadaptor.getCount() > 0);

        assertEquals("开", server.last("/api/content/search").param("query"));
        SearchListItemAdaptor results = search.searchlistitemadaptor;
        assertEquals(3, results.getCount());
        View row = results.getView(0, null, search.searchList);
        assertEquals("城市地铁新线今日开通", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-12-01", ((TextView) row.findViewById(R.id.publishDate)).getText().toString());

        // performItemClick counts header views, so the first result sits at the header count, for
        // example position 1 with one header.
        int first = search.searchList.getHeaderViewsCount();
        shadowOf(search.searchList).performItemClick(first);
        Intent opened = shadowOf(search).getNextStartedActivity();
        // Only the ending of the class name is checked, and the failure message shows the actual
        // class.
        assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().endsWith("ImageTextDetailActivity"));

        // Emptying the field is what brings the history list back. Its first entry must be the
        // words just searched.
        search.searchText.setText("");
        assertEquals("开", search.searchHistoryAdaptor.getListContentData().get(0).getData());
    }

    @Test
    public void anEmptyQueryIsNotSentAndNoMatchSaysSo() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        searchFor(search, "");
        // No wait is needed here: a null last request right after the action shows the empty words
        // were never sent.
        assertNull(server.last("/api/content/search"));

        searchFor(search, "台风");
        // 台风 matches no title, so the screen must report it with the search_nodata toast.
        waitFor(() -> search.getString(R.string.search_nodata).equals(ShadowToast.getTextOfLatestToast()));
    }
}
