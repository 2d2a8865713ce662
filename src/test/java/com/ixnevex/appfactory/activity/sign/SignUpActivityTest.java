/*
 * Drives sign-up from the login screen's mMoreText link. The flow requests a type-1 code, reads it
 * from the server's store, and registers with nickname and password. The new user must then be
 * signed in, and the login screen closes once given the sign-up's result. A second test covers a
 * number that is already registered and a wrong code. Neither may add an account, and the screen
 * stays open.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.ixnevex.appfactory.UserScreens;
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
 * Sign up with an SMS code, from the login screen's "注册".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignUpActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    /**
     * mMoreText on the login screen starts SignUpActivity, and follow returns it.
     */
    SignUpActivity openFromLogin(LoginActivity login) throws Exception {
        UserScreens.tap(login.findViewById(com.ixnevex.model.R.id.mMoreText));
        return UserScreens.follow(login, SignUpActivity.class);
    }

    /**
     * Counts earlier /api/mobile-verify requests and clears the toast first, so the wait ends only
     * after a new request and a new toast. It returns the code stored under "mobile:1", or null
     * through optString's default when the server issued none.
     */
    String requestCode(SignUpActivity signUp, String mobile) throws Exception {
        int before = UserScreens.sent(server, "/api/mobile-verify");
        ShadowToast.reset();
        signUp.phoneNum.setText(mobile);
        signUp.getInvalidataNum.performClick();
        waitFor(() -> UserScreens.sent(server, "/api/mobile-verify") > before && ShadowToast.getLatestToast() != null);
        return server.data("user").getJSONObject("codes").optString(mobile + ":1", null);
    }

    @Test
    public void aNewNumberWithItsCodeBecomesASignedInUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignUpActivity signUp = openFromLogin(login);

        String code = requestCode(signUp, "13900000009");
        // Sign-up codes are requested with type "1", which matches the ":1" key that requestCode
        // reads.
        assertEquals("1", server.last("/api/mobile-verify").param("type"));
        signUp.validatenum.setText(code);
        signUp.nickName.setText("新读者");
        signUp.password.setText("newpass9");
        signUp.submitbtn.performClick();
        waitFor(signUp::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // The screen saves the new user locally, so UserInfo already holds the mobile, the
        // nickname and the signed-in state.
        UserInfo user = UserInfo.getUserInfo(signUp);
        assertEquals("13900000009", user.getMobile());
        assertEquals("新读者", user.getNickname());
        assertTrue(user.isLogin());
        // The server is seeded with two accounts, so the newly registered one is at index 2.
        JSONObject stored = server.data("accounts").getJSONArray("users").getJSONObject(2);
        assertEquals("newpass9", stored.getString("password"));

        // the login screen closes with the sign-up's result
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        // The login screen finishes once it receives a RESULT_OK from sign-up.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeOrATakenNumberIsRefusedWithTheServersReason() throws Exception {
        SignUpActivity signUp = openFromLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());

        // 13800000001 is already registered, so the server refuses and no code is stored for it.
        assertNull("a registered number gets no code", requestCode(signUp, "13800000001"));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        // This number is unregistered, so a code is stored; its value is then ignored in favour of
        // a wrong one.
        assertNotNull(requestCode(signUp, "13900000008"));
        signUp.validatenum.setText("000000x");
        signUp.nickName.setText("新读者");
        signUp.password.setText("newpass9");
        signUp.submitbtn.performClick();
        // The wait requires that /api/register was actually sent, so the message checked comes
        // from the server and not from a local check.
        waitFor(() -> server.last("/api/register") != null && "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(signUp.isFinishing());
        assertFalse(UserInfo.isLogin(signUp));
        // The account list still holds only the two seeded users.
        assertEquals(2, server.data("accounts").getJSONArray("users").length());
    }
}
