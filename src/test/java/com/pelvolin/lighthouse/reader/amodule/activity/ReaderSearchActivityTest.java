/*
 * Robolectric test for ReaderSearchActivity. An empty search shows a toast instead of a request. A
 * typed word is posted as keyword to the book search, and the word is saved as a KeyTime row. The
 * next screen offers saved words as history entries that search again when clicked, and clearing
 * the history hides the section. setUp deletes every KeyTime row so each test starts with no
 * history.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.texts;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.common.database.DatabaseManager;
import com.pelvolin.lighthouse.reader.entity.KeyTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/**
 * Searching the digital library by title, with the recent search words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderSearchActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        // Without this, a word saved by an earlier run would make the history section visible and
        // the first check would fail.
        DatabaseManager.getDaoSession().getDao(KeyTime.class).deleteAll();
    }

    @Test
    public void searchMatchesTitlesAndKeepsTheWord() throws Exception {
        ReaderSearchActivity search = Robolectric.buildActivity(ReaderSearchActivity.class).setup().get();
        // With no saved words the history section is GONE.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
        search.findViewById(R.id.tv_search).performClick();
        // An empty field only shows this toast and sends no request.
        assertEquals("请输入书刊名称", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("建设");
        search.findViewById(R.id.tv_search).performClick();
        View list = search.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(list).size() == 2);
        StandInServer.Request request = server.last("/app/searchbooks.jspx");
        // The search is a POST with the word in keyword, and both matches have it in their titles.
        assertEquals("POST", request.method);
        assertEquals("建设", request.param("keyword"));
        assertEquals(Arrays.asList("支部建设", "新时代党的建设学习纲要"), column(list, R.id.tv_name));

        // the next visit offers the word again
        ReaderSearchActivity again = Robolectric.buildActivity(ReaderSearchActivity.class).setup().get();
        LinearLayout words = again.findViewById(R.id.ll_history_list);
        assertEquals(Arrays.asList("建设"), texts(words));
        // Clicking a history word runs the same search again and gives the same two rows.
        words.getChildAt(0).performClick();
        View againList = again.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor(() -> rows(againList).size() == 2);

        again.findViewById(R.id.tv_clear_history).performClick();
        // Clearing empties the history, and the section is hidden as on an empty first visit.
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
    }
}
