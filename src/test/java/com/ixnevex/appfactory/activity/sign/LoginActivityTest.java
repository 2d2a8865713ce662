/*
 * Drives LoginActivity directly against the server started by UserScreens. It covers a successful
 * phone-and-password sign-in and what gets saved to UserInfo, and a wrong password showing the
 * server's message. It also covers local refusal of a malformed number or short password before
 * any request, and the links to the sign-up and forgotten-password screens. notice() reads the
 * popup used for local validation messages, which are not toasts.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.pelrelia.app.user.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Sign in by phone and password on the login screen (LoginUtils.invokeLogin opens it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
    }

    /**
     * Builds a fresh login screen and fills both fields, without clicking anything.
     */
    LoginActivity typeIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneNum.setText(phone);
        login.password.setText(password);
        return login;
    }

    @Test
    public void rightPasswordSignsInAndClosesTheScreen() throws Exception {
        LoginActivity login = typeIn("13800000001", "secret01");
        // The button is enabled once both fields hold acceptable input.
        assertTrue(login.submitbtn.isEnabled());

        login.submitbtn.performClick();
        // Sign-in runs asynchronously, so the test waits for the screen to finish instead of
        // asserting right after the click.
        waitFor(login::isFinishing);

        StandInServer.Request sent = server.last("/api/login");
        assertEquals("13800000001", sent.param("mobile"));
        assertEquals("appfactory_mobile", sent.param("platform"));
        UserInfo user = UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("10001", user.getUserid());
        assertEquals("海河读者", user.getNickname());
        assertEquals("appfactory_mobile", user.getPlatform());
        // The token is compared with the server's own record for account 0, not a literal, so it
        // must match whatever the server issued.
        assertEquals(server.data("accounts").getJSONArray("users").getJSONObject(0).getString("token"), user.getToken());
    }

    @Test
    public void wrongPasswordShowsTheServersReasonAndStaysSignedOut() throws Exception {
        // "secret02" does not match the account for 13800000001, so the server refuses and returns
        // its reason as a toast.
        LoginActivity login = typeIn("13800000001", "secret02");

        login.submitbtn.performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(UserInfo.isLogin(login));
        assertTrue("the button takes a new try", login.submitbtn.isClickable());
    }

    @Test
    public void aBadNumberOrShortPasswordIsRefusedBeforeSending() throws Exception {
        LoginActivity login = typeIn("1380000000", "secret01");
        assertFalse("ten digits keep the button off", login.submitbtn.isEnabled());

        // This number has eleven digits, so the button can be clicked, but the number is rejected
        // on click as an invalid phone number.
        login.phoneNum.setText("12800000001");
        login.submitbtn.performClick();
        assertEquals(login.getString(com.ixnevex.model.R.string.coremodels_phone_invalid), notice());

        login.phoneNum.setText("13800000001");
        // A five-character password is refused locally with the password notice.
        login.password.setText("12345");
        login.submitbtn.performClick();
        assertEquals(login.getString(R.string.login_pass_error_notice), notice());

        // last returning null shows that neither refused attempt reached /api/login.
        assertNull(server.last("/api/login"));
    }

    @Test
    public void signUpAndForgottenPasswordOpenTheirScreens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // mMoreText is the login screen's sign-up link.
        UserScreens.tap(login.findViewById(com.ixnevex.model.R.id.mMoreText));
        UserScreens.follow(login, SignUpActivity.class);
        login.forgetPsw.performClick();
        UserScreens.follow(login, FindPswActivity.class);
    }

    /**
     * Validation messages appear in a PopupWindow whose content view is a TextView; the cast fails
     * if the latest popup has some other content.
     */
    static String notice() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView()).getText().toString();
    }
}
