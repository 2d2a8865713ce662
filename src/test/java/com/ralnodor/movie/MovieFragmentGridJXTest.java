/*
 * Drives the grid form of the movie channel against StandInServer. It shows the channel and waits
 * for the first page, then calls onRefresh with BOTTOM to load the next page and with TOP to start
 * over. After each step it checks the number of movie cells and the page parameter of the last
 * catalog request. movies and title skip the grid's header views, so an index means a movie rather
 * than an adapter position.
 */
package com.ralnodor.movie;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.view.RecyclerViewHF;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.reslib.enums.Navigate;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The movie channel of navigate style 1: a three-column grid of catalog 2301's seventeen movies, fifteen a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieFragmentGridJXTest {

    /**
     * Kept so the test can read the requests the channel made, such as the page parameter of the
     * last catalog call.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
    }

    /** Job: the grid pages through the movies, a pull-down starts again, and a tap opens the BST player with the movie. */
    @Test
    public void gridPagesThroughTheMoviesAndOpensThePlayer() {
        Navigate navigate = navigate("2301", "23", "电影");
        navigate.setStyle(1);
        MovieFragmentGridJX page = show(navigate);
        RecyclerViewHF grid = (RecyclerViewHF) page.getView().findViewById(R.id.recyclerView);
        // The first page holds 15 of the 17 movies, so the wait ends once the whole first page is
        // bound, not at the first cell.
        waitFor(() -> movies(grid) == 15);

        assertEquals(15, movies(grid));
        // Three columns, so the 15 movies of the first page fill five rows.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("流浪星球", title(grid, 0));

        // A pull from the bottom asks for the next page: 17 − 15 = 2 movies remain, so the grid
        // grows to 17 and the request carries page 2.
        page.onRefresh(SuperSwipeRefreshLayout.Direction.BOTTOM);
        waitFor(() -> movies(grid) == 17);
        assertEquals(17, movies(grid));
        assertEquals("2", server.last("api/content/list/2301").param("page"));

        // A pull from the top loads page 1 again and the grid drops back to 15, so the refresh
        // replaces the loaded pages instead of adding to them.
        page.onRefresh(SuperSwipeRefreshLayout.Direction.TOP);
        waitFor(() -> movies(grid) == 15);
        assertEquals(15, movies(grid));
        assertEquals("1", server.last("api/content/list/2301").param("page"));

        pauseBeforeTap();
        // Index 2 is the third movie, and the cell clicked next is the same one, at adapter
        // position headers + 2.
        assertEquals("海上钢琴", title(grid, 2));
        grid.findViewHolderForAdapterPosition(grid.getHeaderViewsCount() + 2).itemView.performClick();
        Intent opened = opened();
        assertEquals("com.ralnodor.movie.PlayerActivity", opened.getComponent().getClassName());
        ArticleItem movie = opened.getParcelableExtra("data");
        // The clicked third cell carries movie 2301003, matching the index used above.
        assertEquals(2301003, movie.getId());
        assertTrue(movie.sdkPara.contains("\"code\":\"bst-vod-1003\""));
    }

    /**
     * Counts movie cells only: with, say, one header and one footer, an adapter count of 19 gives
     * 19 − 1 − 1 = 17.
     */
    static int movies(RecyclerViewHF grid) {
        return grid.getAdapter().getItemCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount();
    }

    /** The title the grid's cell of the movie at index shows. */
    static String title(RecyclerViewHF grid, int index) {
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so index
        // must name a cell on screen or this line throws a NullPointerException.
        View cell = grid.findViewHolderForAdapterPosition(grid.getHeaderViewsCount() + index).itemView;
        return ((TextView) cell.findViewById(R.id.movie_title)).getText().toString();
    }
}
