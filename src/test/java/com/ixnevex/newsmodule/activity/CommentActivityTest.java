/*
 * Drives CommentActivity and ComentReplyListActivity under Robolectric against a StandInServer
 * started before each test, and checks both what the screen shows and what the server recorded or
 * stored. Each test opens the comment screen through open(), which waits until both seeded
 * comments are loaded and laid out. The test then acts through real clicks and touch events and
 * polls with waitFor until the asynchronous answer has been handled. Requests are read back with
 * server.last(path) and stored state with server.data("article"), so assertions cover both the
 * request parameters and the stored result. The static helpers rows, listed and rowText read the
 * list's adapter directly and skip header and footer views.
 */
package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.ArticleTestSupport.findText;
import static com.ixnevex.newsmodule.ArticleTestSupport.rowOf;
import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.view.CommentInputView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentActivityTest {

    /**
     * Started in setUp before every test; the tests read its last request per path and its stored
     * data.
     */
    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = ArticleTestSupport.app();
        // The tests expect uid 10001 in request parameters and stored keys, so they depend on this
        // sign-in.
        ArticleTestSupport.signIn();
    }

    /** Job: the comments of an article, newest first; a posted comment is then listed first. */
    @Test
    public void postedCommentIsListedFirst() throws Exception {
        CommentActivity activity = open();
        ListView list = activity.findViewById(R.id.mCommentListView);
        // rowText counts from the first comment, so index 0 is the top comment row, not a header.
        assertEquals("希望停车位也能多一些。", rowText(list, 0));
        assertEquals("改造后的街道干净多了。", rowText(list, 1));

        // openInput clicks the comment bar and returns the popup Robolectric recorded last; the
        // text field and the send label both live in its content view.
        PopupWindow input = openInput(activity);
        ((EditText) input.getContentView().findViewById(R.id.commentInputText)).setText("街区的绿化也很好");
        input.getContentView().findViewById(R.id.writeComment).performClick();
        // Posting is asynchronous, and the list only grows from 2 to 3 rows once the answer has
        // been handled, so every check below waits for that.
        waitFor(() -> rows(list) == 3);

        assertEquals("街区的绿化也很好", rowText(list, 0));
        // server.last gives the most recent request to this path; id must be the article id that
        // open() passed in (4001).
        StandInServer.Request posted = server.last("api/comment");
        assertEquals("4001", posted.param("id"));
        assertEquals("10001", posted.param("uid"));
        assertEquals("海河读者", posted.param("nickname"));
        JSONArray comments = server.data("article").getJSONArray("comments");
        // The stored array keeps the new comment last, while the list shows it in row 0.
        assertEquals("街区的绿化也很好", comments.getJSONObject(comments.length() - 1).getString("content"));
        assertEquals(app.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        // the input is cleared after posting: the send label goes back to grey, still visible
        TextView send = input.getContentView().findViewById(R.id.writeComment);
        // getCurrentTextColor returns a full ARGB int, so the comparison includes the opaque alpha
        // byte.
        assertEquals(0xff999999, send.getCurrentTextColor());
    }

    /** An empty comment is refused with the code's message; a guest is sent to log in. Nothing is posted. */
    @Test
    public void emptyOrGuestCommentIsNotPosted() {
        CommentActivity activity = open();
        PopupWindow input = openInput(activity);
        // The field is still empty here, so the empty-comment toast is expected before any login
        // check.
        input.getContentView().findViewById(R.id.writeComment).performClick();
        assertEquals(app.getString(R.string.comment_cantnull), ShadowToast.getTextOfLatestToast());

        // Signing out while the popup stays open makes the next click take the guest path.
        com.pelrelia.app.user.model.UserInfo.loginOut(app);
        ((EditText) input.getContentView().findViewById(R.id.commentInputText)).setText("游客的评论");
        input.getContentView().findViewById(R.id.writeComment).performClick();
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", login.getComponent().getClassName());
        // Without letting app time pass, the null check below could succeed only because a request
        // had not been sent yet.
        AppClock.pass(1000);     // the time a request would take
        assertNull(server.last("api/comment"));
    }

    /** Job: like a comment (count goes up, stored), then take the like back. */
    @Test
    public void likeAndUnlikeAComment() throws Exception {
        CommentActivity activity = open();
        ListView list = activity.findViewById(R.id.mCommentListView);
        // findText locates the view that shows the text and rowOf climbs to its row, so the row is
        // chosen by content, not by position.
        View row = rowOf(list, findText(list, "希望停车位也能多一些。"));
        TextView likeNum = row.findViewById(R.id.likeNum);
        assertEquals("0", likeNum.getText().toString());

        row.findViewById(R.id.likeAction).performClick();
        waitFor(() -> "1".equals(likeNum.getText().toString()));
        assertEquals("POST", server.last("api/comment/support").method);
        // The stored comment 502 has its supports count raised, and the reader's like list under
        // 10001 holds the key "c:502".
        assertEquals(1, comment("502").getInt("supports"));
        assertEquals("c:502", server.data("article").getJSONObject("comment_supports").getJSONArray("10001").getString(0));

        // Clicking the same button a second time takes the like back, which must go out as a
        // DELETE.
        row.findViewById(R.id.likeAction).performClick();
        // The wait covers both the request method and the stored count; the on-screen label is
        // checked only after that.
        waitFor(() -> "DELETE".equals(server.last("api/comment/support").method) && comment("502").optInt("supports") == 0);
        assertEquals("0", likeNum.getText().toString());
        assertEquals(0, server.data("article").getJSONObject("comment_supports").getJSONArray("10001").length());
    }

    /** Job: open a comment's reply thread from its "view all replies" and reply to it. */
    @Test
    public void replyInTheThreadIsListed() throws Exception {
        CommentActivity activity = open();
        ListView list = activity.findViewById(R.id.mCommentListView);
        View row = rowOf(list, findText(list, "改造后的街道干净多了。"));
        View showAll = row.findViewById(R.id.tx_showAll_recoment);
        // The row of comment 501 must show its reply container before its show-all link is
        // touched.
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_recoment).getVisibility());
        long now = SystemClock.uptimeMillis();
        // The link is driven by a raw ACTION_UP event, with down time and event time both set to
        // now, rather than by performClick.
        showAll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent thread = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the parent comment as a Parcelable extra named "parent", and
        // its id must be 501.
        assertEquals("501", ((NewsCommentItem) thread.getParcelableExtra("parent")).getCommentid());

        // Robolectric records started activities without launching them, so the reply screen is
        // built here from the captured intent.
        ComentReplyListActivity replies = Robolectric.buildActivity(ComentReplyListActivity.class, thread).setup().get();
        ListView replyList = replies.findViewById(R.id.list_container);
        waitFor(() -> listed(replyList, "确实，晚上散步也舒服。"));
        // On this screen the comment bar shows an inline CommentInputView instead of a popup.
        replies.findViewById(R.id.lemesaylinly).performClick();
        CommentInputView input = replies.findViewById(R.id.commentInputView);
        assertEquals(View.VISIBLE, input.getVisibility());
        ((EditText) input.findViewById(R.id.commentInputText)).setText("同意楼上");
        input.findViewById(R.id.writeComment).performClick();
        waitFor(() -> listed(replyList, "同意楼上"));

        // comment_id names the parent comment and rela_id names the article; reply_uid is 10002,
        // which differs from the signed-in 10001.
        StandInServer.Request posted = server.last("api/comment/reply");
        assertEquals("501", posted.param("comment_id"));
        assertEquals("4001", posted.param("rela_id"));
        assertEquals("10002", posted.param("reply_uid"));
        JSONArray stored = server.data("article").getJSONArray("replies");
        assertEquals("同意楼上", stored.getJSONObject(stored.length() - 1).getString("content"));
        // Once the reply is listed, the inline input must be hidden again.
        assertEquals(View.GONE, input.getVisibility());
    }

    /** Rule: a reply that comes after a garbage collection still reaches its screen. */
    @Test
    public void theThreadIsListedAfterAGarbageCollection() {
        CommentActivity activity = open();
        ListView list = activity.findViewById(R.id.mCommentListView);
        View showAll = rowOf(list, findText(list, "改造后的街道干净多了。")).findViewById(R.id.tx_showAll_recoment);
        long now = SystemClock.uptimeMillis();
        showAll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Only create() is called, not setup(), so the screen has not been started or resumed when
        // the collection is requested.
        ComentReplyListActivity replies = Robolectric.buildActivity(ComentReplyListActivity.class,
                shadowOf(activity).getNextStartedActivity()).create().get();
        // Asks for a collection after onCreate and before the replies are awaited; the list must
        // still fill afterwards.
        System.gc();
        ListView replyList = replies.findViewById(R.id.list_container);
        waitFor(() -> listed(replyList, "确实，晚上散步也舒服。"));
    }

    /**
     * Opens the comments of article 4001 from an intent built by ArticleTestSupport.row and waits
     * until the comments have loaded.
     */
    CommentActivity open() {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                ArticleTestSupport.row(CommentActivity.class, 4001, 1, "老街区改造完成 居民迁回新居",
                        "http://127.0.0.1:18080/page/4001.html")).setup().get();
        ListView list = activity.findViewById(R.id.mCommentListView);
        // getChildCount counts laid-out views, headers and footers included, so more than 2 means
        // the rows are on screen and not only in the adapter, which lets rowOf find them.
        waitFor(() -> rows(list) == 2 && list.getChildCount() > 2);
        return activity;
    }

    /**
     * Fails the test at once if no popup was created or if the popup is not showing.
     */
    PopupWindow openInput(CommentActivity activity) {
        activity.findViewById(R.id.lemesaylinly).performClick();
        PopupWindow input = shadowOf(app).getLatestPopupWindow();
        assertNotNull(input);
        assertTrue(input.isShowing());
        return input;
    }

    /**
     * Linear search of the stored comments by their commentid string; returns null when no comment
     * matches.
     */
    JSONObject comment(String id) {
        JSONArray comments = server.data("article").optJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            if (id.equals(comments.optJSONObject(i).optString("commentid"))) {
                return comments.optJSONObject(i);
            }
        }
        return null;
    }

    /** Comment rows of the list (headers and footers left out). */
    static int rows(ListView list) {
        // Example: an adapter count of 4 with one header and one footer gives 2 rows; a list with
        // no adapter counts as 0, so waitFor can poll before loading ends.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Whether some row of the list's adapter shows the text. */
    static boolean listed(ListView list, String text) {
        // The null check on the adapter sits in the loop condition, so a list with no adapter
        // yields false; getView with no convertView builds a fresh view for every position,
        // headers included.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (findText(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    static String rowText(ListView list, int row) {
        // The header count is added because the adapter's positions include the header views.
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.commentContent)).getText().toString();
    }
}
