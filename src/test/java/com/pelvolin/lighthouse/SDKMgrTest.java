package com.pelvolin.lighthouse;

import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.PersonalInfoActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import standin.StandInServer;

/**
 * The host app's calls into the sub-app for a party tenant (AppDoSomethingImpl, JiNanLightTowerSDK).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKMgrTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SDKMgr.init(app);
        // Per the first test, logout clears both the user and the saved login_token, so each test
        // starts logged out.
        SDKMgr.logout();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void autoLoginWithSavedTokenGivesTheUserAndLogoutDropsIt() throws Exception {
        saveToken("tk-dangyuan01-saved");
        boolean[] result = loginAuto();

        assertTrue(result[0]);
        // The second flag is false on success; below, it turns true only for the expired token.
        assertFalse(result[1]);
        // The path starts with a slash, unlike the user SDK's paths, as the server stores it.
        assertEquals("tk-dangyuan01-saved", server.last("/app/tokenlogin.jspx").param("token"));
        assertEquals("王建国", SDKMgr.getUser().name);
        assertEquals("历下区第一党支部", SDKMgr.getUser().branch);

        SDKMgr.logout();
        assertNull(SDKMgr.getUser());
        // Logging out also removes the saved token, so the next auto login has nothing to send.
        assertNull(prefs().getString("login_token", null));
    }

    @Test
    public void autoLoginFailsOnAnExpiredTokenAndWithoutOne() throws Exception {
        saveToken("tk-expired");
        boolean[] result = loginAuto();
        assertFalse(result[0]);
        assertTrue(result[1]);
        assertNull(SDKMgr.getUser());

        // nothing saved: no request, not logged in
        prefs().edit().clear().commit();
        // Requests counted before the call, so an unchanged count proves no token request was
        // sent.
        int before = server.received().size();
        result = loginAuto();
        assertFalse(result[0]);
        // Without a token, both flags stay false: neither a success nor a token error.
        assertFalse(result[1]);
        assertEquals(before, server.received().size());
    }

    @Test
    public void loginPageReturnsItsUserToTheHost() throws Exception {
        SDKMgr.startLoginPage(host, 11);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The request code the host passed is kept on the started login page.
        assertEquals(11, started.requestCode);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());

        // The login page is built from the started intent, as the system would launch it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("dangyuan01");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password shows the server's 401 as a toast and leaves the page open.
        waitFor(() -> "请求失败，错误码：401".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(SDKMgr.getUser());

        ((EditText) login.findViewById(R.id.et_password)).setText("Dy@2024");
        login.findViewById(R.id.btn_login).performClick();
        // The right password finishes the page with RESULT_OK, so the host's onActivityResult
        // would see the login.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("王建国", SDKMgr.getUser().name);
        assertEquals("13800000001", SDKMgr.getUser().phone);
        // the new token is kept for the next auto login
        assertEquals(SDKMgr.getUser().token, prefs().getString("login_token", null));
        assertEquals("dangyuan01", prefs().getString("login_name", null));
    }

    @Test
    public void personalPageShowsTheUserAndLogsOut() throws Exception {
        // logged out: the login page comes first, under the host's request code
        SDKMgr.startPersonalPage(host, 12);
        // Polled rather than read at once; once logged in, the second start below is read straight
        // away.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());

        saveToken("tk-dangyuan01-saved");
        // Now logged in, the same call opens the personal page instead of the login page.
        loginAuto();
        SDKMgr.startPersonalPage(host, 12);
        started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        assertEquals(PersonalInfoActivity.class.getName(), started.intent.getComponent().getClassName());

        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class, started.intent).setup().get();
        assertEquals("王建国", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("历下区第一党支部", ((TextView) page.findViewById(R.id.tv_branchname)).getText().toString());
        // The logout button sets RESULT_OK, finishes the page and drops the user.
        page.findViewById(R.id.btn_logout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertNull(SDKMgr.getUser());
    }

    @Test
    public void sectionsAskToLogInFirst() throws Exception {
        SDKMgr.startDYJY(host, 13);
        SDKMgr.startGBXX(host, 14);
        SDKMgr.startEBranch(host, 15);
        // Each entry, while logged out, opened the login page under its own request code 13, 14 or
        // 15.
        for (int code = 15; code >= 13; code--) { // latest first
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(code, started.requestCode);
            assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        }
    }

    @Test
    public void sectionsCheckTheRoleAndTheBranch() throws Exception {
        // a user with no party role and no branch
        saveToken("tk-qunzhong02-saved");
        loginAuto();
        SDKMgr.startDYJY(host, 13);
        assertEquals("您的访问权限不足，请联系管理员进行党员信息补录。", ShadowToast.getTextOfLatestToast());
        SDKMgr.startEBranch(host, 15);
        assertEquals("当前党支部未开通，请联系支部管理员！", ShadowToast.getTextOfLatestToast());
        // Neither refused entry started an activity.
        assertNull(shadowOf(host).getNextStartedActivity());

        // a party member enters party education; dues are not open yet
        SDKMgr.logout();
        saveToken("tk-dangyuan01-saved");
        loginAuto();
        SDKMgr.startDYJY(host, 13);
        // Polled, as the party member's start of party education is not read at once.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(DYJYMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // startJNDF takes no request code; dues not being open shows ComingSoonActivity.
        SDKMgr.startJNDF(host);
        Intent dues = shadowOf(host).getNextStartedActivity();
        assertNotNull(dues);
        assertEquals(ComingSoonActivity.class.getName(), dues.getComponent().getClassName());
    }

    /** What the earlier login left in the sub-app's preferences. */
    private void saveToken(String token) {
        // commit makes the token readable by the next loginAuto at once.
        prefs().edit().putString("login_token", token).commit();
    }

    private android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
    }

    /** SDKMgr.loginAuto as the splash calls it; {isSuccess, isTokenError}. */
    private boolean[] loginAuto() throws InterruptedException {
        // Three slots: the third marks that the listener ran, so the first two hold its real
        // answers and are not the array's defaults.
        boolean[] result = new boolean[3];
        SDKMgr.loginAuto(new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean succ, boolean isLogin, String error) {
                result[0] = succ;
                result[1] = isLogin;
                result[2] = true;
            }
        });
        // Returns only after the listener has run, which can take several rounds of the looper and
        // the network.
        waitFor(() -> result[2]);
        return result;
    }
}
