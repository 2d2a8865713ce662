package com.pelrelia.app.user.controller;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixnevex.appfactory.utils.LoginStateReresh;
import com.ixnevex.model.login.BaseLoginStateResultImpl;
import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.interfaces.ILoginStateRefreshResult;
import com.pelrelia.app.user.model.IUserInfo;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInControllerTest {

    StandInServer server;
    Application app;
    /**
     * Filled by the SignIn receiver registered in setUp, in the order the broadcasts arrive.
     */
    final List<IUserInfo> signedIn = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        HqyUserSDK.init(app);
        LoginBroadcast receiver = new LoginBroadcast();
        receiver.userInfoChanged = new LoginBroadcast.UserInfoChanged() {
            @Override
            public void userSignIn(IUserInfo userInfo) {
                signedIn.add(userInfo);
            }

            @Override
            public void userSignOut(Intent intent) {
            }
        };
        // Only SignIn is registered, so a sign-out broadcast leaves signedIn untouched.
        app.registerReceiver(receiver, new IntentFilter("SignIn"));
    }

    /** As LoginActivity: login with its BaseLoginStateResultImpl, then LoginStateReresh on finish. */
    @Test
    public void rightPasswordStoresTheUserAndSendsSignIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The double-brace subclass sets platform in an instance initializer, and the stored
        // user's platform is later expected to equal it.
        new SignInController().login("13800000001", "appfactory_mobile", "secret01", null, null,
                new BaseLoginStateResultImpl(activity) {{ platform = "appfactory_mobile"; }});
        // On a successful login the result handler finishes the activity; the stored user is
        // complete only after this.
        waitFor(activity::isFinishing);
        // The refresh sends the SignIn broadcast that the waitFor below observes through signedIn.
        LoginStateReresh.refresh(activity);
        waitFor(() -> !signedIn.isEmpty());

        // The server's first user record, read after the login, so its token and access_token are
        // the values the server issued on this login.
        JSONObject user = server.data("accounts").getJSONArray("users").getJSONObject(0);
        UserInfo stored = UserInfo.getUserInfo(app);
        assertEquals("10001", stored.getUserid());
        assertEquals(user.getString("token"), stored.getToken());
        // The seed token must have been replaced by the one the login returned.
        assertNotEquals("tok-10001-seed", stored.getToken());
        assertEquals("ry-10001", stored.getRongyunToken());
        assertEquals(user.getString("access_token"), stored.getCmsAccessToken());
        assertEquals("appfactory_mobile", stored.getPlatform());
        // The avatar is checked on the broadcast user, not on the stored copy, to show the
        // broadcast carries the full user.
        assertEquals(user.getString("avatar"), signedIn.get(0).getAvatar());
    }

    @Test
    public void wrongPasswordShowsTheServerTextAndStoresNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new SignInController().login("13800000001", "appfactory_mobile", "wrong", null, null,
                new BaseLoginStateResultImpl(activity));
        // A failed login shows a toast and does not finish the activity, so the toast is what the
        // test waits for.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The server's error text is shown as it was received.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserInfo.isLogin(app));
    }

    /** As SplashFragmentAcvity: a stored login is refreshed and saved again at start. */
    @Test
    public void storedLoginIsRefreshedAtStart() throws Exception {
        // A stored login with platform QQ, whose token the server's second user record knows.
        UserInfo.saveUserInfo("{\"userid\":\"10002\",\"token\":\"tok-10002-seed\",\"nickname\":\"old\",\"platform\":\"QQ\"}", app);
        // The nickname is changed on the server only, so a stored "新昵称" can come only from the
        // refresh.
        server.data("accounts").getJSONArray("users").getJSONObject(1).put("nickname", "新昵称");
        final List<UserInfo> refreshed = new ArrayList<>();

        SignInController controller = new SignInController();
        // With autoSaveUserInfo on, the refreshed user is written back into UserInfo, which the
        // assertions below read.
        controller.autoSaveUserInfo = true;
        controller.refreshLoginInfo("tok-10002-seed", "10002", "QQ", result(refreshed, new ArrayList<String>()));
        waitFor(() -> !refreshed.isEmpty());

        UserInfo stored = UserInfo.getUserInfo(app);
        assertEquals("新昵称", stored.getNickname());
        // The refresh keeps the stored token and platform; only the profile fields come from the
        // server.
        assertEquals("tok-10002-seed", stored.getToken());
        assertEquals("QQ", stored.getPlatform());
        // The renovation-login request carries the user id that was passed to refreshLoginInfo.
        assertEquals("10002", server.last("api/renovation-login").param("user_id"));
    }

    @Test
    public void unknownTokenFailsWithTheServerTextAndKeepsTheStoredLogin() throws Exception {
        String json = "{\"userid\":\"10002\",\"token\":\"expired\",\"nickname\":\"old\"}";
        UserInfo.saveUserInfo(json, app);
        final List<String> errors = new ArrayList<>();

        SignInController controller = new SignInController();
        controller.autoSaveUserInfo = true;
        // "expired" is a token the server does not know, so the refresh fails and reports through
        // loginStateRefreshFailed.
        controller.refreshLoginInfo("expired", "10002", "QQ", result(new ArrayList<UserInfo>(), errors));
        waitFor(() -> !errors.isEmpty());

        // contains rather than equals: the reported error wraps the server's text in more.
        assertTrue(errors.get(0).contains("登录已失效，请重新登录"));
        // A failed refresh leaves the stored login as it was, even with autoSaveUserInfo on.
        assertEquals("old", UserInfo.getUserInfo(app).getNickname());
    }

    /**
     * Adapts the refresh callbacks to two lists, so tests wait on whichever list should fill and
     * assert on its first entry.
     */
    static ILoginStateRefreshResult<UserInfo> result(final List<UserInfo> users, final List<String> errors) {
        return new ILoginStateRefreshResult<UserInfo>() {
            @Override
            public void loginStateRefreshSuccess(UserInfo userInfo) {
                users.add(userInfo);
            }

            @Override
            public void loginStateRefreshFailed(String errorInfo) {
                errors.add(errorInfo);
            }
        };
    }
}
