/*
 * Tests the authors-to-follow strip (Hammer1Holder) on component page 815. Follow buttons are
 * tapped on the strip and on the HAMAPActivity its header opens. After each tap, the button texts
 * are compared with the server's follow list for reader 10001. Holders are found by walking the
 * page's view tree for a view whose tag is an instance of the holder class. cells reads the name
 * and button text of each laid-out cell, so assertions see what is drawn, and follows reads the
 * server's record to show that the tap reached it.
 */
package com.ixnevex.newsmodule.adaptor.component;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.HAMAPActivity;
import com.ixnevex.newsmodule.fragment.component.ComponentListFragment;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.CommunityTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The config's component page (catalog 815) holds, under its tab component, the authors-to-follow
 * strip (widget 16) and the small-video strip (widget 13); the signed-in reader 10001 follows 20001
 * and 20002.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Hammer1HolderTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CommunityTestSupport.startApp();
        // The strip's follow state belongs to a reader, so the sign-in must happen before the page
        // is built.
        ArticleTestSupport.signIn();
        // the spider host as api/config-other hands it over at the start
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider = "http://127.0.0.1:" + StandInServer.PORT;
    }

    /** Job: follow an author from the strip, then unfollow one from the strip's "more" screen. */
    @Test
    public void followFromTheStripAndUnfollowFromItsMore() {
        // show builds and commits the page, but the strip loads its authors afterwards, hence the
        // wait for three drawn cells.
        ComponentListFragment page = show(navigate("815", "15", "组件"));
        waitFor(() -> strip(page) != null && cells(strip(page).attentionList).size() == 3);
        RecyclerView authors = strip(page).attentionList;
        assertEquals("[海河观察 已关注, 津门小记者 已关注, 城市随拍 关注]", cells(authors).toString());
        // Once the authors are drawn, the strip's progress bar is gone.
        assertEquals(View.GONE, strip(page).itemView.findViewById(R.id.progressBar).getVisibility());
        assertEquals("[清晨的海河, 雪后的老街, 夜市烟火]", texts(((SmallVideoHolder) small(page)).hListView1).toString());

        // The third author is not followed yet, so tapping its button sends a follow.
        authors.getChildAt(2).findViewById(R.id.fccck).performClick();
        // The button text changes only after the server's reply, so the test waits for it.
        waitFor(() -> cells(authors).get(2).equals("城市随拍 已关注"));
        // The server list now ends with 20003, appended after the two already followed.
        assertEquals("[\"20001\",\"20002\",\"20003\"]", follows());

        // The header starts the "more" screen, but Robolectric does not create it; opened() takes
        // the started intent and the test builds HAMAPActivity from it.
        strip(page).itemView.findViewById(R.id.topLayoutRect).performClick();
        Intent more = opened();
        HAMAPActivity hamap = Robolectric.buildActivity(HAMAPActivity.class, more).setup().get();
        RecyclerView grid = hamap.findViewById(R.id.authorList);
        waitFor(() -> cells(grid).size() == 3);
        assertEquals("[海河观察 已关注, 津门小记者 已关注, 城市随拍 已关注]", cells(grid).toString());
        // Unfollowing the first author in the grid removes 20001 from the server list and keeps
        // the order of the rest.
        grid.getChildAt(0).findViewById(R.id.fccck).performClick();
        waitFor(() -> cells(grid).get(0).equals("海河观察 关注"));
        assertEquals("[\"20002\",\"20003\"]", follows());
    }

    /**
     * The server's list for reader 10001, as compact JSON text, so it can be compared with a
     * string.
     */
    String follows() {
        return server.data("community").optJSONObject("follows").optJSONArray("10001").toString();
    }

    static Hammer1Holder strip(ComponentListFragment page) {
        return (Hammer1Holder) tagged(page.componetContainer, Hammer1Holder.class);
    }

    static Object small(ComponentListFragment page) {
        return tagged(page.componetContainer, SmallVideoHolder.class);
    }

    /**
     * Depth-first search that checks a view's own tag before its children and answers the first
     * tag of the given type, or null. The holders are attached to their item views as tags.
     */
    static Object tagged(View view, Class<?> type) {
        if (type.isInstance(view.getTag())) {
            return view.getTag();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Object found = tagged(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each shown author cell: its name and its follow button's text. */
    static List<String> cells(RecyclerView list) {
        // Only the children currently laid out are read, so the list size is the number of drawn
        // cells, not the adapter's count.
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            cells.add(((TextView) cell.findViewById(R.id.hamapititle)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.fccck)).getText());
        }
        return cells;
    }
}
