/*
 * Drives the branch home screen under Robolectric, with a StandInServer answering requests, and
 * checks where a tapped course tile leads. setUp resets the SDK session, logs in and builds
 * EBranchMainActivity, then waits until a known tile is shown, so every test starts from a loaded
 * home. Each test clicks a tile found by its title, takes the next started intent from the main
 * activity's shadow, and builds the target activity from that same intent to check what it shows.
 * webView digs the page's WebView out of the view tree so its shadow's last URL and headers can be
 * read.
 */
package com.pelvolin.lighthouse.ebranch.launcher;

import static com.pelvolin.lighthouse.Screens.cells;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.ebranch.amodule.activity.CourseVideoPlayActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.CourseWebActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * A course tapped on the branch home: a video course plays in the app, a three-pane course opens
 * its page on the learning site with the SSO token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseLauncherTest {

    /**
     * Kept so a test can read the last request the server received for a path.
     */
    private StandInServer server;
    private EBranchMainActivity main;

    @Before
    public void setUp() throws Exception {
        // SDKMgr is initialised with the Robolectric application before its session is cleared and
        // a saved login applied; the activity is built only after that, so the home loads as that
        // user.
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
        logInWith("tk-dangyuan01-saved");
        main = Robolectric.buildActivity(EBranchMainActivity.class).setup().get();
        // The home fills after its requests return, so tile() returns null until then; without
        // this wait the first click in a test could hit a null tile.
        waitFor(() -> tile("党章党规专题讲座") != null);
    }

    @Test
    public void aVideoCoursePlaysInTheApp() throws Exception {
        tile("党的二十大精神解读").performClick();
        // The peek leaves the intent in place, so the get on the next line still receives it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The "data" extra carries a serialized CourseDetailReply, whose sdPath names the video to
        // play.
        assertEquals("dyjy/2001.mp4", ((CourseDetailReply) intent.getSerializableExtra("data")).sdPath);

        // Building the player from the captured intent gives it the same extras it would get when
        // started for real.
        CourseVideoPlayActivity player = Robolectric.buildActivity(CourseVideoPlayActivity.class, intent).setup().get();
        assertEquals("党的二十大精神解读", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // The detail request is checked by its JSON body: it must name course 2001, the same
        // course the tile opened.
        assertEquals("2001", new org.json.JSONObject(server.last("/course/resourcedetailed").body).getString("courseId"));
    }

    @Test
    public void aThreePaneCourseOpensItsPage() throws Exception {
        tile("党章党规专题讲座").performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseWebActivity.class.getName(), intent.getComponent().getClassName());

        CourseWebActivity page = Robolectric.buildActivity(CourseWebActivity.class, intent).setup().get();
        // The WebView is not looked up by id; it is found by walking the whole decor view.
        WebView web = webView(page.getWindow().getDecorView());
        assertEquals("https://learning.portal.example/app/resourcedetailed/2002", shadowOf(web).getLastLoadedUrl());
        // The page must send the SSO token as a Bearer Authorization header along with the first
        // load, not only in the URL.
        assertEquals("Bearer sso-a-wjg", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("山东e支部", page.getTitle().toString());
    }

    /** The course tile with this title on the home. */
    private View tile(String title) {
        // Scans every text cell of the four-item block and compares titles exactly; the parent of
        // the matching text is returned because that container is what the test clicks.
        for (TextView cell : cells(main.findViewById(R.id.layout_fourItem))) {
            if (cell.getText().toString().equals(title)) {
                return (View) cell.getParent();
            }
        }
        // Null means no tile has this title yet, which the wait in setUp treats as not loaded.
        return null;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if there is none;
     * a view that is not a ViewGroup fails the loop condition at once and ends the search on that
     * branch.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
