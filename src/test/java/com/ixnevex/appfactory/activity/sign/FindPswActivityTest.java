/*
 * Drives the forgotten-password flow end to end against the server started by UserScreens. The
 * flow opens the login screen, taps forgetPsw, requests a code for the number, and reads the code
 * back from the server's stored codes. The new password must then work on a fresh LoginActivity. A
 * second test covers an unregistered number and a wrong code, and checks that the stored password
 * and the button state survive.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnevex.appfactory.UserScreens;
import com.pelrelia.app.user.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Reset a forgotten password with an SMS code, from the login screen's "忘记密码".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindPswActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    /**
     * Reaches FindPswActivity through the login screen's forgetPsw button, as a user would; follow
     * returns the activity that the click started.
     */
    FindPswActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.forgetPsw.performClick();
        return UserScreens.follow(login, FindPswActivity.class);
    }

    /**
     * Counts earlier /api/mobile-verify requests and clears the toast first, so the wait ends only
     * after a new request and a new toast. Without both, an earlier request or toast would end the
     * wait at once.
     */
    void requestCode(FindPswActivity find, String mobile) throws Exception {
        int before = UserScreens.sent(server, "/api/mobile-verify");
        ShadowToast.reset();
        find.phoneNum.setText(mobile);
        find.getInvalidataNum.performClick();
        waitFor(() -> UserScreens.sent(server, "/api/mobile-verify") > before && ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theCodeSetsANewPasswordThatThenSignsIn() throws Exception {
        FindPswActivity find = open();
        requestCode(find, "13800000002");
        assertEquals("2", server.last("/api/mobile-verify").param("type"));

        // The server stores codes in data("user").codes under the key "mobile:type", so
        // "13800000002:2" is the code issued for the type this screen sent.
        find.validatenum.setText(server.data("user").getJSONObject("codes").getString("13800000002:2"));
        find.password.setText("renewed22");
        find.submitbtn.performClick();
        waitFor(find::isFinishing);

        // A separate LoginActivity signs in with the new password; user id 10002 coming back shows
        // that the server's account for this number was updated.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneNum.setText("13800000002");
        login.password.setText("renewed22");
        login.submitbtn.performClick();
        waitFor(login::isFinishing);
        assertEquals("10002", UserInfo.getUserInfo(login).getUserid());
    }

    @Test
    public void anUnknownNumberGetsNoCodeAndAWrongCodeChangesNothing() throws Exception {
        FindPswActivity find = open();
        requestCode(find, "13900000007");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        requestCode(find, "13800000002");
        // The trailing "x" means this value can never match a code the server issued.
        find.validatenum.setText("999999x");
        find.password.setText("renewed22");
        ShadowToast.reset();
        find.submitbtn.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(find.isFinishing());
        // Users index 1 is the account for 13800000002, and its password is still the seeded
        // "secret02".
        assertEquals("secret02", server.data("accounts").getJSONArray("users").getJSONObject(1).getString("password"));
        // The submit button must be clickable again after the server refuses, so the user can
        // retry.
        assertTrue(find.submitbtn.isClickable());
    }
}
