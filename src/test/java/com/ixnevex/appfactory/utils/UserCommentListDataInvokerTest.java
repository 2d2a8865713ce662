/*
 * Runs UserCommentListDataInvoker against a StandInServer started before the test and collects
 * what its callback receives. It then checks the first page of user 10001's comments: the total,
 * that there is no further page, the newest-first ids and the fields of one anonymous comment. It
 * also checks that the request carried the uid.
 */
package com.ixnevex.appfactory.utils;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.newsmodule.model.UserCommentitem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * My comments as the user centre asks for them (its comment count) and the comment list pages
 * through them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCommentListDataInvokerTest {

    StandInServer server;
    /**
     * Filled by success; the reply arrives asynchronously, so waitFor polls its size.
     */
    final List<UserCommentDataReciver> replies = new ArrayList<>();

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    @Test
    public void theUsersOwnCommentsComeNewestFirstWithTheirTotal() throws Exception {
        UserCommentListDataInvoker invoker = new UserCommentListDataInvoker(new DataInvokeCallBack<UserCommentDataReciver>() {
            @Override
            public void success(UserCommentDataReciver data) {
                replies.add(data);
            }

            // fault does nothing, so a failed request shows only as the list staying empty.
            @Override
            public void fault(Object data) {
            }
        });

        // Asks for the first page of this uid's comments.
        invoker.getCommentList("10001", 1);
        waitFor(() -> replies.size() == 1);

        UserCommentDataReciver page = replies.get(0);
        assertEquals(3, page.getTotal());
        assertFalse(page.more);
        List<Long> ids = new ArrayList<>();
        for (UserCommentitem comment : page.commentList) {
            ids.add(comment.getId());
        }
        // Descending ids, 7003 to 7001, show the newest-first order; index 1, the middle one, is
        // the anonymous comment read next.
        assertEquals("[7003, 7002, 7001]", ids.toString());
        UserCommentitem anonymous = page.commentList.get(1);
        assertEquals(1, anonymous.getAnonymous_flag());
        assertEquals(Long.valueOf(1002), anonymous.getArticleid());
        assertEquals("冬季供暖全面启动", anonymous.getTitle());
        assertEquals("2026-12-01 20:40:00", anonymous.getAddTime());
        // last returns the latest request to that path, so this reads the uid sent by the call
        // above.
        assertEquals("10001", server.last("/api/comment/user-comment").param("uid"));
    }
}
