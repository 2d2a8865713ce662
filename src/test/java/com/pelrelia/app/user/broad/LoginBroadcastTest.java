/*
 * Logs a saved user out and checks that a LoginBroadcast registered for both SignIn and SignOut
 * reports exactly one sign-out to its UserInfoChanged callback. Delivery of the broadcast waits on
 * the main looper, so the test idles the looper before it reads the recorded events.
 */
package com.pelrelia.app.user.broad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.pelrelia.app.user.model.IUserInfo;
import com.pelrelia.app.user.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginBroadcastTest {

    /** As UserProfileActivity's log-out button: loginOut, then the state is broadcast on finish. */
    @Test
    public void logOutClearsTheUserAndSendsSignOut() {
        Application app = RuntimeEnvironment.getApplication();
        // A saved user id and token are what make isLogin true before the log-out.
        UserInfo.saveUserInfo("{\"userid\":\"10001\",\"token\":\"tok-10001-seed\"}", app);
        final List<String> events = new ArrayList<>();
        LoginBroadcast receiver = new LoginBroadcast();
        receiver.userInfoChanged = new LoginBroadcast.UserInfoChanged() {
            @Override
            public void userSignIn(IUserInfo userInfo) {
                events.add("SignIn");
            }

            @Override
            public void userSignOut(Intent intent) {
                events.add("SignOut");
            }
        };
        IntentFilter filter = new IntentFilter("SignIn");
        // Both actions are registered, so a SignIn wrongly sent on log-out would appear in events
        // and break the exact list compared below.
        filter.addAction("SignOut");
        app.registerReceiver(receiver, filter);
        assertTrue(UserInfo.isLogin(app));

        UserInfo.loginOut(app);
        // Sent after loginOut, so it carries the already cleared user info read back from
        // UserInfo.
        LoginBroadcast.sendLoginStatusBorad(UserInfo.getUserInfo(app), app, true);
        // Registered receivers are called only when the main looper runs, so without this idle,
        // events would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserInfo.isLogin(app));
        assertEquals("[SignOut]", events.toString());
    }
}
