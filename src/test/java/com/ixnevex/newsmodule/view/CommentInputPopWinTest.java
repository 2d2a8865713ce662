/*
 * Drives the comment composer activity against the StandInServer. The activity is built from an
 * article row, text is typed into the input and the send button is clicked. The test then waits
 * for the composer to finish before it checks the toast, the stored comment and the points award.
 * setUp starts the server and signs a user in before each test.
 */
package com.ixnevex.newsmodule.view;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;

import org.json.JSONArray;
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
public class CommentInputPopWinTest {

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = ArticleTestSupport.app();
        ArticleTestSupport.signIn();
    }

    /** Job: the comment composer an audio or drama screen opens: the comment is stored, points are added, it closes. */
    @Test
    public void postedCommentIsStoredAndPointsAdded() throws Exception {
        CommentInputPopWin composer = Robolectric.buildActivity(CommentInputPopWin.class,
                ArticleTestSupport.row(CommentInputPopWin.class, 4001, 1, "老街区改造完成 居民迁回新居", null)).setup().get();
        ((EditText) composer.findViewById(R.id.commentInputText)).setText("希望多种些树");
        composer.findViewById(R.id.writeComment).performClick();
        // Posting runs off the test thread, so the test blocks until the composer reports it is
        // finishing before it reads the toast or the server data.
        waitFor(composer::isFinishing);

        assertEquals(app.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        JSONArray comments = server.data("article").getJSONArray("comments");
        // The comment just posted is the last array entry, so index length() - 1 picks it even
        // when the server data already holds earlier comments.
        assertEquals("希望多种些树", comments.getJSONObject(comments.length() - 1).getString("content"));
        assertEquals("4001", comments.getJSONObject(comments.length() - 1).getString("topicid"));
        // Points come from a separate request after the comment, so the test waits for user 10001
        // to appear in the integral map before it checks the last add-integral call and the total
        // of 2.
        waitFor(() -> server.data("article").optJSONObject("integral").has("10001"));
        assertEquals("3", server.last("api/integral/add-integral").param("action"));
        assertEquals(2, server.data("article").getJSONObject("integral").getInt("10001"));
    }
}
