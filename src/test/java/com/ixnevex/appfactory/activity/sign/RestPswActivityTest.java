/*
 * Drives the password change from the profile's modifyPswLayout, using the signed-in user 10001. A
 * correct current password updates the server record, signs the user out and starts LoginActivity.
 * A wrong current password shows the server's message and leaves the password, the sign-in and the
 * screen as they were.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Change the password from the profile's "修改密码"; the user then signs in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestPswActivityTest {

    StandInServer server;
    /**
     * stored is the server's live record for account 0, used to see the password the server saved.
     */
    JSONObject stored;

    @Before
    public void setUp() throws Exception {
        server = UserScreens.start();
        UserScreens.signIn(server, "10001");
        stored = server.data("accounts").getJSONArray("users").getJSONObject(0);
    }

    /**
     * Opens the profile from a bare Activity through LoginUtils.intoProfile, then follows the
     * click on modifyPswLayout to the reset screen.
     */
    RestPswActivity open() {
        Activity userCentre = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtils.intoProfile(userCentre);
        UserProfileActivity profile = UserScreens.follow(userCentre, UserProfileActivity.class);
        profile.modifyPswLayout.performClick();
        return UserScreens.follow(profile, RestPswActivity.class);
    }

    @Test
    public void theNewPasswordIsSetAndTheUserSignsInAgain() throws Exception {
        RestPswActivity reset = open();
        reset.currentpsw.setText("secret01");
        reset.password.setText("changed01");
        // Filling both fields enables the submit button.
        assertTrue(reset.submitbtn.isEnabled());

        reset.submitbtn.performClick();
        waitFor(reset::isFinishing);

        // The server's record now holds the new password.
        assertEquals("changed01", stored.getString("password"));
        assertFalse("signed out after the change", UserInfo.isLogin(reset));
        // The next activity started after the reset screen finishes must be the login screen.
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersReason() throws Exception {
        RestPswActivity reset = open();
        // "secret99" is not account 0's current password, which is "secret01".
        reset.currentpsw.setText("secret99");
        reset.password.setText("changed01");

        reset.submitbtn.performClick();
        waitFor(() -> "当前密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The refusal leaves the stored password, the sign-in and the open screen unchanged.
        assertEquals("secret01", stored.getString("password"));
        assertTrue(UserInfo.isLogin(reset));
        assertFalse(reset.isFinishing());
    }
}
