/*
 * Robolectric tests for ReaderPageActivity, which is opened with a ReaderResourceInfo under
 * "resourceInfo". It requests the issue's pages from /index.php (op 40002), shows "page/count",
 * toggles its bars when the page is tapped, and loads a catalogue (op 20004) whose rows jump to a
 * page. Pausing saves the issue and the page reached as a ReaderResource row, and a later visit
 * with the same info resumes from that row. The collect button first asks whether the issue is
 * already collected, then adds it with addcolbook and sets RESULT_OK.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Reading a magazine issue: its pages and catalogue from the magook service, its favourite, and
 * the place reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderPageActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        DatabaseManager.getDaoSession().getDao(ReaderResource.class).deleteAll();
        // Collecting needs a logged-in user, and the server's first user is the one whose
        // book_collect grows.
        logInWith("tk-dangyuan01-saved");
    }

    @Test
    public void pagesCatalogueAndTheNextVisit() throws Exception {
        // The controller is kept so the activity can be paused later, which triggers the save.
        ActivityController<ReaderPageActivity> controller = Robolectric.buildActivity(ReaderPageActivity.class,
                new Intent().putExtra("resourceInfo", qiushi())).setup();
        ReaderPageActivity reader = controller.get();
        TextView page = reader.findViewById(R.id.tv_page);
        // The reader starts on page 1 of count, here 1/5.
        waitFor(() -> "1/5".contentEquals(page.getText()));
        assertEquals("求是 2024年第1期", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        StandInServer.Request pages = server.last("/index.php");
        assertEquals("40002", pages.param("op"));
        assertEquals("qs-201", pages.param("resourceId"));
        assertEquals("2401", pages.param("issueId"));
        // end is the issue's page count.
        assertEquals("5", pages.param("end"));
        // The signature is only required to be present, and its value is not checked.
        assertNotNull(pages.param("sign"));

        // a tap on the page hides and shows the bars
        reader.onPageTap();
        assertEquals(View.GONE, reader.findViewById(R.id.rl_toolbar).getVisibility());
        reader.onPageTap();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_bottom).getVisibility());

        // the catalogue: its page numbers count from the first page of the text (page 2)
        reader.findViewById(R.id.tv_catalogue).performClick();
        View catalogue = reader.findViewById(R.id.rv_catalogue);
        waitFor(() -> rows(catalogue).size() == 3);
        // Opening the catalogue sends a second request to the same path, told apart only by op.
        assertEquals("20004", server.last("/index.php").param("op"));
        assertEquals(Arrays.asList("本期要目", "以党的自我革命引领社会革命", "坚定不移推进全面从严治党"), column(catalogue, R.id.tv_name));
        row(catalogue, 2).performClick();
        // Choosing row 2 jumps to the last page, and the catalogue panel closes.
        assertEquals("5/5", page.getText().toString());
        assertEquals(View.GONE, reader.findViewById(R.id.fl_catalogue).getVisibility());

        // leaving keeps the issue on the shelf with the page reached; the next visit starts there
        controller.pause();
        List<ReaderResource> shelf = DatabaseManager.getDaoHelper().queryObjects(
                DatabaseManager.getDaoHelper().getQueryBuilder(ReaderResource.class));
        assertEquals(1, shelf.size());
        // position is stored zero-based, so page 5 of 5 is saved as 4.
        assertEquals(4, shelf.get(0).position);
        ReaderPageActivity again = Robolectric.buildActivity(ReaderPageActivity.class,
                new Intent().putExtra("resourceInfo", qiushi())).setup().get();
        TextView againPage = again.findViewById(R.id.tv_page);
        // The same info starts again at 5/5, so the page comes from the saved row, not from
        // info.start.
        waitFor(() -> "5/5".contentEquals(againPage.getText()));
    }

    @Test
    public void collectButtonFollowsTheFavourite() throws Exception {
        ReaderPageActivity reader = Robolectric.buildActivity(ReaderPageActivity.class,
                new Intent().putExtra("resourceInfo", qiushi())).setup().get();
        TextView collect = reader.findViewById(R.id.tv_collect);
        // Advancing the app clock delivers the existence check without a wait, since there is no
        // screen change to wait for.
        AppClock.pass(1000);     // the check's answer (not collected) changes nothing on screen
        // The favourite calls send info.id (1), not resourceId.
        assertEquals("1", server.last("/app/colbook_exist.jspx").param("id"));
        assertEquals("收藏", collect.getText().toString());

        collect.performClick();
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        StandInServer.Request add = server.last("/app/addcolbook.jspx");
        assertEquals("1", add.param("id"));
        assertEquals("1", add.param("operate"));
        // Adding the favourite also sets RESULT_OK on the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        // The new id is appended after the 2 and 5 the user already held.
        assertEquals("[\"2\",\"5\",\"1\"]", server.data("lighthouse").getJSONArray("users").getJSONObject(0)
                .getJSONArray("book_collect").toString());
    }

    /** The issue as the lists hand it to the reader. */
    private static ReaderResourceInfo qiushi() {
        ReaderResourceInfo info = new ReaderResourceInfo();
        info.id = 1;
        info.resourceType = 1;
        info.resourceId = "qs-201";
        info.resourceName = "求是";
        info.issueId = 2401;
        info.issueName = "2024年第1期";
        info.count = 5;
        info.start = 2;
        return info;
    }
}
