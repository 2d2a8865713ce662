/*
 * Drives third-party QQ sign-in from the login screen. UMShareAPI is given the platform user it
 * returns, and the openid decides the path. An unknown openid leads through TelNumberBindActivity,
 * where a type-6 code binds a phone after a confirm dialog, then to TelNumberBindSettingActivity
 * for the nickname and password. A bound openid signs in directly. setUp initialises the social
 * SDK keys before any click, and tearDown clears the test state in UMShareAPI so that one test's
 * platform user cannot reach the next.
 */
package com.ixnevex.appfactory.activity.sign;

import static com.ixnevex.appfactory.UserScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.pelrelia.app.user.model.UserInfo;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/**
 * Third-party sign-in from the login screen: a new platform account binds a phone with an SMS code
 * and sets its nickname and password; a bound one signs in at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelNumberBindActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = UserScreens.start();
        // The social SDK must have its app keys before the QQ button is pressed.
        SocialShareControl.initAppKey(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UMShareAPI.resetForTest();
    }

    /**
     * Sets the user map that UMShareAPI returns for the next platform authorisation, then presses
     * the QQ button. Whether the server already knows this openid decides which path follows.
     */
    LoginActivity signInWithQQ(String openid) {
        Map<String, String> qqUser = new HashMap<>();
        qqUser.put("openid", openid);
        qqUser.put("name", "企鹅用户");
        qqUser.put("iconurl", "http://img.example/qq.png");
        UMShareAPI.setPlatformUserForTest(qqUser);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.socialQQLogin.performClick();
        return login;
    }

    @Test
    public void aNewPlatformAccountBindsAPhoneAndSetsNameAndPassword() throws Exception {
        LoginActivity login = signInWithQQ("qq-new-1");
        // The login screen finishes on both paths; for an unbound account it starts the bind
        // screen first.
        waitFor(login::isFinishing);
        // The platform name is taken from the bind request, so it is checked there.
        assertEquals("appfactory_qq", server.last("/api/outward-login-bind").param("platform"));
        TelNumberBindActivity bind = UserScreens.follow(login, TelNumberBindActivity.class);

        ((android.widget.EditText) bind.findViewById(R.id.bindNumber)).setText("13900000005");
        bind.findViewById(R.id.getInvalidataNum).performClick();
        waitFor(() -> bind.getString(R.string.getinvalidatanum_success).equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) bind.findViewById(R.id.bindValidate))
                .setText(server.data("user").getJSONObject("codes").getString("13900000005:6"));
        bind.findViewById(R.id.submitbtn).performClick();
        // Submitting shows a confirm dialog, and the bind continues only after bind_ok is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bind_ok).performClick();
        waitFor(bind::isFinishing);

        // After a successful bind, the setting screen asks for the nickname and password of the
        // new account.
        TelNumberBindSettingActivity setting = UserScreens.follow(bind, TelNumberBindSettingActivity.class);
        ((android.widget.EditText) setting.findViewById(R.id.bindNickName)).setText("企鹅新用户");
        ((android.widget.EditText) setting.findViewById(R.id.bindPassWord)).setText("qqpass01");
        setting.findViewById(R.id.submitbtn).performClick();
        waitFor(setting::isFinishing);

        UserInfo user = UserInfo.getUserInfo(setting);
        assertTrue(user.isLogin());
        assertEquals("13900000005", user.getMobile());
        assertEquals("企鹅新用户", user.getNickname());
        assertEquals("appfactory_qq", user.getPlatform());
        // The two seeded accounts come first, so the account created by binding is at index 2.
        JSONObject account = server.data("accounts").getJSONArray("users").getJSONObject(2);
        assertEquals("qqpass01", account.getString("password"));
        assertEquals(account.getString("userid"),
                server.data("user").getJSONArray("social").getJSONObject(1).getString("userid"));
    }

    @Test
    public void aBoundPlatformAccountSignsInAtOnce() throws Exception {
        // This openid is already linked to user 10001 in the server data, so no bind screen is
        // involved.
        LoginActivity login = signInWithQQ("qq-openid-10001");
        waitFor(login::isFinishing);

        assertEquals("10001", UserInfo.getUserInfo(login).getUserid());
        assertEquals("appfactory_qq", UserInfo.getUserInfo(login).getPlatform());
    }
}
