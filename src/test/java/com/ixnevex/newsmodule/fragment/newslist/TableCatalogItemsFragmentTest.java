/*
 * Checks the catalog tab bar of a home tab whose navigate has children. setUp adds the test Home
 * class to HomePageEntrance's static list and loads a navigate config built from the JSON below;
 * tearDown removes the class and restores the bundled config. The first test switches tabs,
 * removes a tab in the column editor, opens search and checks which lists were requested. The
 * second test opens a child that has children of its own and drives that child's inner tab bar.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.newsmodule.fragment.navigate.HammerNavigateSub;
import com.ixnevex.reslib.util.HomePageEntrance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The catalog tab bar of a home tab whose navigate has children (server config: navigate 820
 * "新闻" with children 801 "头条" and 807 "活动", and navigate 815 whose child 8150 "分类" has
 * children of its own; in the home layout with the search button, frame 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableCatalogItemsFragmentTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
        // HomeActivityClasses is static, so the entry added here is removed again in tearDown.
        HomePageEntrance.HomeActivityClasses.add(Home.class.getName());
        // Navigate 820 has two plain children, and navigate 815 has one child, 8150, which carries
        // three_navigate and two children of its own; the second argument selects frame 8.
        serverConfig("[{\"id\": \"820\", \"category\": \"20\", \"name\": \"新闻\", \"sname\": \"新闻\", \"snavigate_type\": -1,"
                + " \"children\": [{\"id\": \"801\", \"category\": \"1\", \"name\": \"头条\"},"
                + " {\"id\": \"807\", \"category\": \"7\", \"name\": \"活动\"}]},"
                + " {\"id\": \"815\", \"category\": \"1\", \"name\": \"频道\", \"snavigate_type\": -1,"
                + " \"children\": [{\"id\": \"8150\", \"category\": \"1\", \"name\": \"分类\", \"three_navigate\": {},"
                + " \"children\": [{\"id\": \"8151\", \"category\": \"1\", \"name\": \"要闻\"},"
                + " {\"id\": \"8152\", \"category\": \"4\", \"name\": \"专题\"}]}]}]", "8");
    }

    @After
    public void tearDown() {
        HomePageEntrance.HomeActivityClasses.remove(Home.class.getName());
        bundledConfig();
    }

    @Test
    public void tabsSwitchPagesTheColumnEditorDropsATabAndSearchOpens() {
        TableCatalogItemsFragment page = show(configNavigate("820"));
        // The navigate itself comes first, then its children, so 820 gives three tabs.
        assertEquals(List.of("新闻", "头条", "活动"), tabs(page));
        ((RadioButton) page.mCatalogGroupContainer.getChildAt(2)).performClick();
        // Clicking the third radio button moves the pager to index 2.
        assertEquals(2, page.mContentViewPager.getCurrentItem());

        // the column editor: edit, take "头条" out, close
        page.getView().findViewById(R.id.expand_container_taps).performClick();
        // The expand button shows the column editor.
        assertEquals(View.VISIBLE, page.mEditColumnView.getVisibility());
        page.mEditColumnView.findViewById(R.id.coreviews_edit_column_edit).performClick();
        AdapterView<?> mine = page.mEditColumnView.findViewById(R.id.coreviews_edit_column_mine_grid);
        // In edit mode, an item click at position 1 of the mine grid takes out the second column,
        // 头条; getView supplies the view the click needs.
        mine.performItemClick(mine.getAdapter().getView(1, null, mine), 1, 0);
        page.mEditColumnView.findViewById(R.id.coreviews_edit_column_close).performClick();
        // Closing the editor applies the change, and the tabs are rebuilt asynchronously, hence
        // the wait for two tabs.
        waitFor(() -> tabs(page).size() == 2);
        assertEquals(List.of("新闻", "活动"), tabs(page));
        // The pager adapter shrinks with the tab bar, from three pages to two.
        assertEquals(2, page.mContentViewPager.getAdapter().getCount());
        // the choice is kept for the next start
        assertEquals(2, page.mEditColumnView.getShowData().size());

        // In this layout, menuBtnContainer holds the search button.
        page.menuBtnContainer.performClick();
        Intent search = opened();
        assertEquals("com.ixnevex.appfactory.activity.search.SearchActivity", search.getComponent().getClassName());
        // the pages shown asked for their lists
        waitFor(() -> server.last("api/content/list/820") != null && server.last("api/content/list/807") != null);
        assertTrue(server.last("api/content/list/820") != null && server.last("api/content/list/807") != null);
    }

    @Test
    public void aTabWhoseCatalogHasCatalogsShowsTheirTabs() {
        TableCatalogItemsFragment page = show(configNavigate("815"));
        // 815 gives its own tab followed by its single child 8150.
        assertEquals(List.of("频道", "分类"), tabs(page));
        ((RadioButton) page.mCatalogGroupContainer.getChildAt(1)).performClick();
        waitFor(() -> page.mContentViewPager.getCurrentItem() == 1);

        // Position 1 of the adapter is the page for 8150, which runs its own tab bar as a
        // HammerNavigateSub.
        HammerNavigateSub sub = (HammerNavigateSub) page.contentFragmentAdapter.getItem(1);
        // The inner bar can still be null when the page first appears, so the wait checks for null
        // before counting the two inner tabs.
        waitFor(() -> sub.mCatalogGroupContainer != null && sub.mCatalogGroupContainer.getChildCount() == 2);
        assertEquals("专题", ((RadioButton) sub.mCatalogGroupContainer.getChildAt(1)).getText().toString());
        // The first inner tab, 8151, loads on its own; waiting for it first means the later
        // request for 8152 comes from the click.
        waitFor(() -> server.last("api/content/list/8151") != null);
        ((RadioButton) sub.mCatalogGroupContainer.getChildAt(1)).performClick();
        waitFor(() -> server.last("api/content/list/8152") != null);
        assertTrue(server.last("api/content/list/8152") != null);
    }

    /**
     * Reads each tab's label in bar order, casting every child of the bar to RadioButton.
     */
    static List<String> tabs(TableCatalogItemsFragment page) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.mCatalogGroupContainer.getChildCount(); i++) {
            names.add(((RadioButton) page.mCatalogGroupContainer.getChildAt(i)).getText().toString());
        }
        return names;
    }
}
