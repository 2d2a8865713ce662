/*
 * Robolectric tests for ReaderMain2Activity, whose three pages come from getPageFragment: the
 * catalogue (0), the ranking (1) and the bookshelf (2). The catalogue keeps one radio button per
 * category of the chosen type, and each category shows its resources in a child fragment tagged
 * with a "category_id" argument. The magazine list starts with a title row and loads further pages
 * as it is scrolled. Collecting and deleting favourites is checked both by the request sent and by
 * the user's book_collect in the server's "lighthouse" data. The shelf combines issues read
 * locally, which are saved as ReaderResource rows, with favourites held on the server. Each test
 * starts logged in, with no ReaderResource rows left from earlier tests.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.scrollToEnd;
import static com.pelvolin.lighthouse.Screens.settle;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.common.database.DatabaseManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.entity.ReaderResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The digital library: the catalogue by type and category, the ranking, and the bookshelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderMain2ActivityTest {

    private StandInServer server;
    /**
     * Set only by open(); every test calls open before it touches the activity.
     */
    private ReaderMain2Activity library;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        // The shelf's recent-reading list is built from ReaderResource rows, so clearing them
        // keeps one test's reading off another test's shelf.
        DatabaseManager.getDaoSession().getDao(ReaderResource.class).deleteAll();
        // Tests run logged in. The server's first user is the one whose book_collect the collect
        // and delete steps change.
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void catalogueListsEachCategoryOfMagazinesAndBooks() throws Exception {
        open();
        BaseFrameFrag books = (BaseFrameFrag) library.getPageFragment(0);
        RadioGroup categories = books.getView(R.id.rg_vertical_tabs);
        // Two radio buttons means the magazine categories have loaded.
        waitFor(() -> categories.getChildCount() == 2);
        assertEquals(Arrays.asList("时政", "党建"), texts(categories));

        // 11 is the category_id of the first magazine category, and 12 below is the second.
        View magazines = list(books, 11);
        // Five rows are the title row plus the four magazines of page 1.
        waitFor(() -> rows(magazines).size() == 5);
        StandInServer.Request request = server.last("/app/booklist.jspx");
        assertEquals("1", request.param("resourceType"));
        assertEquals("1", request.param("page"));
        // Scrolling to the end requests page 2, which adds two magazines: 5 + 2 = 7 rows.
        scrollToEnd(magazines);
        waitFor(() -> rows(magazines).size() == 7);
        assertEquals("2", server.last("/app/booklist.jspx").param("page"));
        // Row 0 is the title row, so only its first text, the heading, is kept before the six
        // tv_name values of rows 1 to 6 are added.
        List<String> names = new ArrayList<>(texts(row(magazines, 0)).subList(0, 1)); // the title row
        for (int i = 1; i < 7; i++) {
            names.add(((TextView) row(magazines, i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("精选期刊", "求是", "紫光阁", "人民论坛", "党员文摘", "支部建设", "共产党员"), names);

        ((RadioButton) categories.getChildAt(1)).performClick();
        View party = list(books, 12);
        waitFor(() -> rows(party).size() == 1);
        assertEquals(Arrays.asList("党建研究"), column(party, R.id.tv_name));

        // books have their own categories
        books.getView(R.id.tv_book).performClick();
        // Switching to books rebuilds the category buttons in place, so the wait is on the first
        // button's label changing rather than on the count.
        waitFor(() -> "党史".equals(((RadioButton) categories.getChildAt(0)).getText().toString()));
        View history = list(books, 31);
        waitFor(() -> rows(history).size() == 1);
        // Books are requested with resourceType 3, magazines with 1.
        assertEquals("3", server.last("/app/booklist.jspx").param("resourceType"));
        row(history, 0).performClick();
        Intent reader = shadowOf(library).getNextStartedActivity();
        assertEquals(ReaderPageActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives the chosen resource as a ReaderResourceInfo under "resourceInfo".
        assertEquals("bk-301", ((ReaderResourceInfo) reader.getSerializableExtra("resourceInfo")).resourceId);

        books.getView(R.id.toolbar_btn_right).performClick();
        // The toolbar's right button opens the search screen.
        assertEquals(ReaderSearchActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleRowsMoreListsTheMagazinesOfEveryCategory() throws Exception {
        open();
        View magazines = list((BaseFrameFrag) library.getPageFragment(0), 11);
        waitFor(() -> rows(magazines).size() == 5);
        // The title row holds the heading and a "更多" link.
        assertEquals(Arrays.asList("精选期刊", "更多"), texts(row(magazines, 0)));
        row(magazines, 0).findViewById(R.id.tv_title_more).performClick();
        Intent more = shadowOf(library).getNextStartedActivity();
        assertEquals(ResourceListActivity.class.getName(), more.getComponent().getClassName());

        // The started intent is reused as is, so the list screen gets exactly the extras the
        // catalogue put in it.
        ResourceListActivity all = Robolectric.buildActivity(ResourceListActivity.class, more).setup().get();
        View list = all.findViewById(R.id.pullRecyclerView);
        waitFor(() -> rows(list).size() == 5);
        // The order differs from the catalogue's, and the list mixes the magazines of both
        // categories.
        assertEquals(Arrays.asList("求是", "党建研究", "紫光阁", "人民论坛", "党员文摘"), column(list, R.id.tv_name));
    }

    @Test
    public void rankingCollectsAndOpensAnIssue() throws Exception {
        open();
        library.findViewById(R.id.rb_tab_ranking).performClick();
        View ranking = ((BaseFrameFrag) library.getPageFragment(1)).getView(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(ranking).size() == 5);
        assertEquals("1", server.last("/app/topbooks.jspx").param("resourceType"));
        assertEquals(Arrays.asList("求是", "人民论坛", "党建研究", "共产党员", "紫光阁"), column(ranking, R.id.tv_name));
        // The rank label follows the row's position, counting from NO.1.
        assertEquals(Arrays.asList("NO.1", "NO.2", "NO.3", "NO.4", "NO.5"), column(ranking, R.id.tv_ranking_number));
        assertEquals("人气：980", column(ranking, R.id.tv_pop).get(0));

        // Row 1 (人民论坛) sends id 4 with operate 1, and the server appends 4 to a book_collect that
        // already held 2 and 5.
        row(ranking, 1).findViewById(R.id.tv_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Request collect = server.last("/app/addcolbook.jspx");
        assertEquals("app.server.example", collect.host);
        assertEquals("4", collect.param("id"));
        assertEquals("1", collect.param("operate"));
        assertEquals("[\"2\",\"5\",\"4\"]", server.data("lighthouse").getJSONArray("users").getJSONObject(0)
                .getJSONArray("book_collect").toString());

        // Row 0's read button opens that magazine's issue in the reader.
        row(ranking, 0).findViewById(R.id.tv_reading_online).performClick();
        Intent reader = shadowOf(library).getNextStartedActivity();
        assertEquals(ReaderPageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("qs-201", ((ReaderResourceInfo) reader.getSerializableExtra("resourceInfo")).resourceId);
    }

    @Test
    public void aTypeWithoutCategoriesShowsNoCategoryTabs() throws Exception {
        // With sublevels removed before open, the book type has no categories. Switching to it
        // must empty the group rather than keep the magazine buttons.
        server.data("lighthouse").getJSONObject("book_types").getJSONObject("book").remove("sublevels");
        open();
        BaseFrameFrag books = (BaseFrameFrag) library.getPageFragment(0);
        RadioGroup categories = books.getView(R.id.rg_vertical_tabs);
        waitFor(() -> categories.getChildCount() == 2);

        books.getView(R.id.tv_book).performClick();
        waitFor(() -> categories.getChildCount() == 0);
    }

    @Test
    public void bookshelfShowsRecentReadingAndMyBooks() throws Exception {
        // an issue read earlier is on the shelf
        ReaderResourceInfo read = new ReaderResourceInfo();
        read.id = 3;
        read.resourceType = 1;
        read.resourceId = "zgg-07";
        read.resourceName = "紫光阁";
        read.issueId = 2402;
        read.issueName = "2024年第2期";
        read.count = 3;
        read.start = 1;
        org.robolectric.android.controller.ActivityController<ReaderPageActivity> reading =
                Robolectric.buildActivity(ReaderPageActivity.class, new Intent().putExtra("resourceInfo", read)).setup();
        android.widget.TextView page = reading.get().findViewById(R.id.tv_page);
        // Waiting for the first page makes sure the issue has loaded before the pause.
        waitFor(() -> "1/3".contentEquals(page.getText()));
        // Pausing the reader is what writes the issue to the ReaderResource table that the shelf
        // reads.
        reading.pause();

        open();
        library.findViewById(R.id.rb_tab_shelf).performClick();
        // Lets pending work run so that the shelf's pages exist before they are searched.
        settle();
        BaseFrameFrag shelf = (BaseFrameFrag) library.getPageFragment(2);
        // The shelf's pages have no category_id, so key 0 picks the recent page by its position.
        View recent = list(shelf, 0);
        waitFor(() -> rows(recent).size() == 1);
        assertEquals(Arrays.asList("紫光阁"), column(recent, R.id.tv_name));

        // edit: check it and delete it from the shelf
        shelf.getView(R.id.toolbar_btn_right).performClick();
        // In edit mode each row shows a check box, and only checked rows are deleted.
        row(recent, 0).findViewById(R.id.iv_collect_check).performClick();
        shelf.getView(R.id.tv_delete).performClick();
        waitFor(() -> rows(recent).isEmpty());
        // Deleting from the recent page removes the local ReaderResource row.
        assertEquals(0, DatabaseManager.getDaoSession().getDao(ReaderResource.class).count());

        // my books: the reading favourites, deleted on the server
        ((ViewPager) shelf.getView(R.id.viewpager)).setCurrentItem(1);
        View mine = list(shelf, 1);
        waitFor(() -> rows(mine).size() == 2);
        // My books lists the user's server favourites.
        assertEquals(Arrays.asList("中国共产党简史", "党建研究"), column(mine, R.id.tv_name));
        shelf.getView(R.id.toolbar_btn_right).performClick();
        row(mine, 1).findViewById(R.id.iv_collect_check).performClick();
        shelf.getView(R.id.tv_delete).performClick();
        waitFor(() -> rows(mine).size() == 1);
        // Deleting a favourite sends its id with operate 0, the opposite of collecting.
        assertEquals("2", server.last("/app/addcolbook.jspx").param("id"));
        assertEquals("0", server.last("/app/addcolbook.jspx").param("operate"));
        // With nothing left checked, the delete button is hidden with INVISIBLE.
        assertEquals(View.INVISIBLE, shelf.getView(R.id.tv_delete).getVisibility());
    }

    private void open() {
        // No extras are needed; the catalogue's first request goes out during setup.
        library = Robolectric.buildActivity(ReaderMain2Activity.class).setup().get();
    }

    /** The list of a page: a category's resource list, or a bookshelf page (0 recent, 1 mine). */
    private static View list(BaseFrameFrag parent, int key) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            List<Fragment> pages = parent.getChildFragmentManager().getFragments();
            for (Fragment page : pages) {
                // && binds tighter than ?:, so a page that has a category_id is matched by that id
                // alone, and any other page is matched by its index in the child manager.
                boolean match = page.getArguments() != null && page.getArguments().containsKey("category_id")
                        ? page.getArguments().getInt("category_id") == key
                        : pages.indexOf(page) == key;
                // Requiring the user-visible hint skips a page the pager holds off screen that
                // matches the same key.
                if (match && page.getView() != null && page.getUserVisibleHint()) {
                    View list = page.getView().findViewById(R.id.pullRecyclerView);
                    // Catalogue and shelf pages use pullRecyclerView, and the ranking-style lists
                    // use pullLoadMoreRecyclerView, so either one is accepted.
                    found[0] = list != null ? list : page.getView().findViewById(R.id.pullLoadMoreRecyclerView);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
