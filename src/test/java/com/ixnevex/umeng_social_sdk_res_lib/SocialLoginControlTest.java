/*
 * Runs SocialLoginControl's authorise-then-fetch flow against UMShareAPI, with a platform user set
 * for each case. One listener registered in setUp records authorisations and errors as text in
 * heard and user objects in users. tearDown removes the listener and resets UMShareAPI, so the
 * next test starts without the previous user. Each test calls socialdoOauthVerify and then idles
 * the main looper, so posted callbacks run before the lists are checked.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.ixnevex.umeng_social_sdk_res_lib.utils.FileUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job 13: third-party sign-in through SocialLoginControl as LoginActivity does: authorise, then
 * the platform's user reaches the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialLoginControlTest {

    Application app;
    Activity screen;
    /**
     * Callbacks as text naming the platform, so a test can assert exactly which ones fired and in
     * what order.
     */
    final List<String> heard = new ArrayList<>();
    final List<SocialUserInfo> users = new ArrayList<>();
    final SocialLoginControl.SocialLoginListener listener = new SocialLoginControl.SocialLoginListener() {
        @Override
        public void loginComplete(Map<String, String> value, SHARE_MEDIA media) {
            heard.add("authorised " + media);
        }

        @Override
        public void loginError(String error, SHARE_MEDIA media) {
            heard.add("error " + media);
        }

        @Override
        public void getSocialUserInfoComplete(SocialUserInfo socialuser) {
            users.add(socialuser);
        }

        @Override
        public void getSocialuserInfoError() {
            heard.add("no user");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does when the app starts, before any sign-in screen
        SocialShareControl.initAppKey(app);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        SocialLoginControl.addSocialLoginListener(listener);
    }

    @After
    public void tearDown() {
        SocialLoginControl.removeSocialLoginListener(listener);
        UMShareAPI.resetForTest();
    }

    @Test
    public void aWeChatUserSignsIn() {
        Map<String, String> user = new HashMap<>();
        user.put("openid", "wx-openid-7");
        user.put("name", "小王");
        user.put("iconurl", "http://img.example/avatar/7.png");
        // The map the platform returns for the user; openid becomes the uid, name the nickname and
        // iconurl the head URL.
        UMShareAPI.setPlatformUserForTest(user);

        SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, screen);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals("authorised " + SHARE_MEDIA.WEIXIN, heard.get(0));
        assertEquals(1, users.size());
        SocialUserInfo signedIn = users.get(0);
        assertEquals("wx-openid-7", signedIn.getUID());
        assertEquals("小王", signedIn.getNickName());
        assertEquals("http://img.example/avatar/7.png", signedIn.getHeadURL());
        // The platform is stored in lower case, weixin for WEIXIN.
        assertEquals("weixin", signedIn.getPlatform());
        // The platform's reply is also written to a cache file named after the platform and the
        // callback.
        assertTrue(new File(FileUtil.CACHE + SHARE_MEDIA.WEIXIN + "getPlatformInfoComplete.txt").exists());
    }

    @Test
    public void aPlatformUserWithoutIdIsRefusedAndACancelledSignInSaysNothing() {
        Map<String, String> user = new HashMap<>();
        user.put("name", "无名");
        UMShareAPI.setPlatformUserForTest(user);
        SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, screen);
        shadowOf(Looper.getMainLooper()).idle();
        // Without an openid no SocialUserInfo is built: getSocialuserInfoError is the last
        // callback, and a failure toast is shown.
        assertEquals("no user", heard.get(heard.size() - 1));
        assertEquals(app.getString(R.string.social_login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, users.size());

        heard.clear();
        // With no platform user set, the sign-in ends without any callback reaching the listener.
        UMShareAPI.setPlatformUserForTest(null);
        SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, heard.size());
        assertEquals(0, users.size());
    }
}
