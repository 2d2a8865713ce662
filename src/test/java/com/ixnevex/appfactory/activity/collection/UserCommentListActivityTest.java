/*
 * Opens the signed-in user's comment list against the server, waits for its rows and checks the
 * newest row's text. It then checks that an anonymous row loses its badge after the confirm popup,
 * and follows a row to its article screen. The server is kept in a field so the test can read back
 * the comment record stored after the change.
 */
package com.ixnevex.appfactory.activity.collection;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * My comments: the signed-in user's comments, newest first; an anonymous one can be made public,
 * and a row's title opens the article it was written on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCommentListActivityTest {

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = UserScreens.start();
        UserScreens.signIn(server, "10001");
    }

    @Test
    public void theUsersCommentsAreListedAndAnonymityCanBeCancelled() throws Exception {
        UserCommentListActivity screen = Robolectric.buildActivity(UserCommentListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.userCommentList);
        // Counts only data rows: the adapter's count includes header and footer views, so those
        // are subtracted before comparing with 3. The null check covers the time before the
        // adapter is set.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);

        // Adapter positions start with the headers, so the first comment sits at the header count;
        // with one header it is position 1.
        int first = list.getHeaderViewsCount();
        // With no view to reuse, getView builds a fresh row for that position.
        View newest = list.getAdapter().getView(first, null, list);
        assertEquals("照片拍得真美。", ((TextView) newest.findViewById(R.id.commentContent)).getText().toString());
        assertEquals("初雪后的老城区", ((TextView) newest.findViewById(R.id.user_comment_url)).getText().toString());
        assertEquals("海河读者", ((TextView) newest.findViewById(R.id.commentUser)).getText().toString());
        // A comment that is not anonymous shows no badge.
        assertEquals(View.GONE, newest.findViewById(R.id.anonymous).getVisibility());

        View anonymous = list.getAdapter().getView(first + 1, null, list);
        TextView badge = (TextView) anonymous.findViewById(R.id.anonymous);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        // The confirm popup is the latest popup the application shadow recorded after the badge
        // click.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.sureButton).performClick();
        // Waits on the row view fetched above, which is expected to hide its badge once the change
        // has been applied.
        waitFor(() -> badge.getVisibility() == View.GONE);
        // The test expects index 1 of the server's comments array to hold the second listed row; a
        // flag of 0 means that comment is public now.
        JSONObject stored = server.data("user").getJSONArray("comments").getJSONObject(1);
        assertEquals(0, stored.getInt("anonymous_flag"));

        // A click on this part of the row should launch the article's detail screen; only the
        // ending of the class name is checked.
        anonymous.findViewById(R.id.usercoment_ll2).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().endsWith("ImageTextDetailActivity"));
    }
}
