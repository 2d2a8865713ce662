/*
 * Logs in with a saved token, opens MessageActivity and checks that the list shows just the one
 * message belonging to that user. setUp starts a server and logs out first, so the login inside
 * the test is what decides whose messages are fetched.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.logInWith;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.StandInServer;

/**
 * My messages, from the personal tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
    }

    @Test
    public void messagesAreTheUsersOwn() throws Exception {
        logInWith("tk-dangyuan01-saved");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View list = messages.findViewById(R.id.pullLoadMoreRecyclerView);
        // Messages load asynchronously, so the test waits until the single row appears.
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("您有一条新的学习任务：主题党日活动"), column(list, R.id.tv_title));
    }
}
