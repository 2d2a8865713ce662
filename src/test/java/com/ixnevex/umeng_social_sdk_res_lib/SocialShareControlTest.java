/*
 * Sends SocialShareInfo objects through SocialShareControl.share to UMShareAPI and checks both the
 * ShareAction handed over and what the listener heard. setUp sets the app key and registers the
 * listener. tearDown removes it and resets UMShareAPI, so share success and the last share do not
 * carry into the next test. The share result arrives on the main looper, so each test idles it
 * before reading heard.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 12: sharing through SocialShareControl as ShareGridClickUtil does, against the UMeng
 * stand-in (which answers "cancelled" unless a test lets shares succeed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialShareControlTest {

    Application app;
    Activity screen;
    /**
     * Callbacks as text, compared as a whole list, so an extra or missing callback fails the test.
     */
    final List<String> heard = new ArrayList<>();
    final SocialShareControl.SocialShareListener listener = new SocialShareControl.SocialShareListener() {
        @Override
        public void shareComplete() {
            heard.add("complete");
        }

        @Override
        public void shareError(String platt, Throwable t) {
            heard.add("error " + platt);
        }

        @Override
        public void shareCancel(String svalue) {
            heard.add("cancel " + svalue);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does when the app starts
        SocialShareControl.initAppKey(app);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareControl.addSocialShareListener(listener);
    }

    @After
    public void tearDown() {
        SocialShareControl.removeSocialShareListener(listener);
        UMShareAPI.resetForTest();
    }

    /**
     * Builds a link share with a fixed thumbnail and SHARE_TYPE 1, which the first test shows goes
     * out as a UMWeb.
     */
    SocialShareInfo article(String url, String title, String content) {
        SocialShareInfo info = new SocialShareInfo(url, title, content, "http://img.example/1001.jpg");
        info.SHARE_TYPE = 1;
        return info;
    }

    @Test
    public void anArticleLinkIsSharedAsAWebPage() {
        // Without this the share ends as cancelled; success is needed to reach shareComplete and
        // the success toast.
        UMShareAPI.setShareSucceedsForTest(true);
        SocialShareControl.share(screen, SHARE_MEDIA.WEIXIN, article("http://news.example/a/1001", "城市地铁新线今日开通", ""));
        shadowOf(Looper.getMainLooper()).idle();

        ShareAction shared = UMShareAPI.getLastShareForTest();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        UMWeb web = (UMWeb) shared.getMedia();
        assertEquals("http://news.example/a/1001", web.toUrl());
        assertEquals("城市地铁新线今日开通", web.getTitle());
        // a missing summary is filled with the title
        assertEquals("城市地铁新线今日开通", web.getDescription());
        assertEquals("http://img.example/1001.jpg", web.getThumbImage().toUrl());
        assertEquals(Arrays.asList("complete"), heard);
        assertEquals(app.getString(R.string.social_share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledShareIsReportedToTheListeners() {
        SocialShareControl.share(screen, SHARE_MEDIA.QQ, article("https://news.example/a/1002", "", "沿河步道改造完成"));
        shadowOf(Looper.getMainLooper()).idle();

        // The title is empty here, so it is filled from the summary.
        assertEquals("沿河步道改造完成", ((UMWeb) UMShareAPI.getLastShareForTest().getMedia()).getTitle());
        assertEquals(Arrays.asList("cancel " + SHARE_MEDIA.QQ), heard);
    }

    @Test
    public void badLinksAndUnsupportedTypesShareNothing() {
        // A link without an http or https scheme is refused with a toast before any ShareAction is
        // made.
        SocialShareControl.share(screen, SHARE_MEDIA.WEIXIN, article("news.example/a/1001", "标题", "摘要"));
        assertEquals(app.getString(R.string.social_share_univalidata_linkurl), ShadowToast.getTextOfLatestToast());

        SocialShareInfo images = article("http://news.example/a/1001", "标题", "摘要");
        // SHARE_TYPE 4 is not handled, so the share stops with a toast.
        images.SHARE_TYPE = 4;
        SocialShareControl.share(screen, SHARE_MEDIA.WEIXIN, images);
        assertEquals("暂未支持分享类型", ShadowToast.getTextOfLatestToast());

        // Idling afterwards shows nothing was posted: there is no last share, and the listener
        // heard nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UMShareAPI.getLastShareForTest());
        assertEquals(0, heard.size());
    }
}
