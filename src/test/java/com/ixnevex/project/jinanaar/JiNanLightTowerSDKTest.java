/*
 * Checks the party SDK bridge from a title-bar screen. In the default tenant, login goes to the
 * app's own screen, and a result handed back by the screen reaches a child fragment without
 * producing a LoginEvent. After a real sub-app login and a forwarded result, the app's UserInfo
 * and SDKMgr hold the same user. SDK links are matched by their scheme in any letter case. The
 * test instance is subscribed to EventBus only between setUp and tearDown, so every LoginEvent
 * posted during one test lands in logins.
 */
package com.ixnevex.project.jinanaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.R;
import com.ixnevex.model.activity.BaseBackActivityTest.TitleBarScreen;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrelia.app.user.model.UserInfo;
import com.pelvolin.lighthouse.SDKMgr;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Job 15: the party SDK bridge is for party tenants only. This app's tenant (R.string.tenantid
 * "appfactory") is not one, so sign-in stays the app's own and activity results never reach the
 * bridge; the component links that call the SDK are recognised whatever the tenant. On a party
 * screen, the sub-app's login signs its user in to the app as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JiNanLightTowerSDKTest {

    /** A page that records the results its screen hands on. */
    public static class ResultPage extends Fragment {
        /**
         * Request codes in arrival order; the first test expects exactly one entry, equal to
         * CODE1.
         */
        final List<Integer> results = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
        }
    }

    /**
     * Every LoginEvent posted while this instance is registered; an empty list shows that no
     * sign-in was announced.
     */
    final List<LoginEvent> logins = new ArrayList<>();
    TitleBarScreen screen;

    @Subscribe
    public void onLogin(LoginEvent event) {
        logins.add(event);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does before any screen asks for the config
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        // The screen is created after the two calls above, so its setup runs with the file package
        // and image loader already in place.
        screen = Robolectric.buildActivity(TitleBarScreen.class).setup().get();
        // Registration comes after the screen is built, so events raised while the screen is
        // created are not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared by the whole process, so unregistering stops this
        // instance from collecting events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void outsideAPartyTenantSignInAndResultsStayWithTheApp() {
        assertFalse(JiNanTenant.isParty(screen));

        LoginUtils.invokeLogin(screen);
        // getNextStartedActivity removes the intent from the queue, so the following null check
        // sees only what intoPartyProfile started.
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginUtils.intoPartyProfile(screen));
        // intoPartyProfile returned false and started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the SDK login page's code: cancelled, a party screen's bridge would announce a LoginEvent
        ResultPage page = new ResultPage();
        // commitNow attaches the fragment at once, so it is in place before the result below is
        // delivered.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.mTitileBar, page).commitNow();
        Intent sdkLogin = new Intent();
        screen.startActivityForResult(sdkLogin, JiNanLightTowerSDK.CODE1);
        // receiveResult delivers RESULT_CANCELED for the intent started above through the screen's
        // onActivityResult; idling the main looper then runs anything that delivery posted.
        shadowOf(screen).receiveResult(sdkLogin, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.results.size());
        assertEquals(JiNanLightTowerSDK.CODE1, (int) page.results.get(0));
        // The cancelled result produced no LoginEvent.
        assertTrue(logins.isEmpty());
    }

    @Test
    public void afterTheSubAppsLoginTheHostIsSignedInAsThatUser() throws Exception {
        // Started so the login requests made below have a server to answer them.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // as the start (AppFactoryGlobalConfig) and a party tenant's AppDoSomethingImpl.init do
        DataInvokeUtil.initVariable(app);
        SDKMgr.init(app);
        // Logging out first drops any SDK user left by an earlier test, so the user checked below
        // comes from this login.
        SDKMgr.logout();

        JiNanLightTowerSDK.startLoginPage(screen);
        // startLoginPage starts the page for a result; that intent is taken from the queue and
        // used to build the real login activity.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((EditText) login.findViewById(com.pelvolin.lighthouse.R.id.et_username)).setText("dangyuan01");
        ((EditText) login.findViewById(com.pelvolin.lighthouse.R.id.et_password)).setText("Dy@2024");
        login.findViewById(com.pelvolin.lighthouse.R.id.btn_login).performClick();
        // The test waits up to 30000 ms for the login page to finish and fails if it does not.
        assertTrue(AppClock.until(login::isFinishing, 30000));
        // a party screen hands the login page's result to the bridge (FragmentActivityBase)
        JiNanLightTowerSDK.onActivityResult(screen, JiNanLightTowerSDK.CODE1, Activity.RESULT_OK, null);

        // The LoginEvent marks that the app-side sign-in has happened; only after it are UserInfo
        // and SDKMgr compared.
        assertTrue(AppClock.until(() -> !logins.isEmpty(), 30000));
        UserInfo user = UserInfo.getUserInfo(screen);
        assertTrue(user.isLogin());
        // The app's user id and nickname must agree with the SDK user's name, showing both sides
        // hold one account.
        assertEquals("10001", user.getUserid());
        assertEquals("王建国", user.getNickname());
        assertEquals("王建国", SDKMgr.getUser().name);
    }

    @Test
    public void componentLinksToTheSdkAreRecognisedInAnyCase() throws Exception {
        assertTrue(JiNanLightTowerSDK.isJiNanSDKInvoke(new JSONObject().put("url", "jndj_sdk://dyjy")));
        assertTrue(JiNanLightTowerSDK.isJiNanSDKInvoke(new JSONObject().put("url", "JNDJ_SDK://SDEZB")));
        // getInvokeSDKType returns the url lower-cased, so upper-case links map to the same type.
        assertEquals("jndj_sdk://sdezb", JiNanLightTowerSDK.getInvokeSDKType(new JSONObject().put("url", "JNDJ_SDK://SDEZB")));
        // A url that merely contains the scheme further along does not match, so the check depends
        // on where the scheme appears.
        assertFalse(JiNanLightTowerSDK.isJiNanSDKInvoke(new JSONObject().put("url", "http://news.example/jndj_sdk://dyjy")));
        // A missing url key and a null object both give false instead of throwing.
        assertFalse(JiNanLightTowerSDK.isJiNanSDKInvoke(new JSONObject()));
        assertFalse(JiNanLightTowerSDK.isJiNanSDKInvoke(null));
    }
}
