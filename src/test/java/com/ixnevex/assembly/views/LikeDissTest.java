/*
 * Places a LikeDiss in the title bar of a TitleBarScreen and wires it with NewsLikePresenter to an
 * article that has two likes. Against a StandInServer, a signed-in user's first tap POSTs a
 * support and raises the badge to 3, and the second tap DELETEs it and brings the badge back to 2.
 * A guest tap makes no request and opens the login screen with a toast. Setup order matters: the
 * file, image loader and request helpers are initialised before any screen is built, and the
 * article is set on the view before initLikes reads it.
 */
package com.ixnevex.assembly.views;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.activity.BaseBackActivityTest.TitleBarScreen;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;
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
 * Job 23: the like button of a detail screen with its count badge, wired as MicroLiveDetailActivity
 * wires it: a tap likes the article on the server, a second tap takes the like back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikeDissTest {

    StandInServer server;
    Application app;
    TitleBarScreen screen;
    LikeDiss like;
    ArticleItem article;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does before any screen asks for the config
        FileUtil.initPackage(app);
        // The test uses a plain Application, so the app's own startup code never runs and the
        // shared ImageLoader must be configured here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        DataInvokeUtil.initVariable(app);
        screen = Robolectric.buildActivity(TitleBarScreen.class).setup().get();

        like = new LikeDiss(screen);
        ((ViewGroup) screen.findViewById(com.ixnevex.model.R.id.mTitileBar)).addView(like, 96, 96);
        article = new ArticleItem();
        article.setId(1001);
        article.setTitle("城市地铁新线今日开通");
        article.setSupportCount(2);
        NewsLikePresenter presenter = new NewsLikePresenter(screen, like);
        like.articleItem = article;
        // setLikeNum writes the article's count of 2 into the badge, which the first assertion
        // reads.
        like.setLikeNum(article);
        NewsLikePresenter.initLikes(presenter.addLikeDataInvoke, like, like.badgeView, article, screen);
    }

    @Test
    public void aTapLikesTheArticleAndASecondTapTakesItBack() throws Exception {
        // Saving the user before the first tap sends the click down the signed-in path; the uid
        // sent to the server comes from here.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "10001").put("token", "tok-10001-seed").put("nickname", "海河读者"), app);
        assertEquals("2", like.badgeView.getText().toString());

        like.performClick();
        // Selection changes only after the request completes, so it is polled for.
        waitFor(() -> like.isSelected());
        assertEquals("3", like.badgeView.getText().toString());
        assertEquals(1, article.getIsSupport());
        // 2 + 1 = 3, on the badge and on the article's own count.
        assertEquals(3, article.getSupportCount());
        // last matches by path, so this is the newest request to the support endpoint.
        StandInServer.Request liked = server.last("api/content/support");
        assertEquals("POST", liked.method);
        assertEquals("1001", liked.param("article_id"));
        assertEquals("10001", liked.param("uid"));

        like.performClick();
        waitFor(() -> !like.isSelected());
        assertEquals("2", like.badgeView.getText().toString());
        assertEquals(0, article.getIsSupport());
        // Taking a like back uses the same path with DELETE; the newest request there is now the
        // second tap's.
        assertEquals("DELETE", server.last("api/content/support").method);
    }

    @Test
    public void aGuestIsSentToSignInWhenGuestsMayNotLike() {
        // No user is saved in this test, so the tap runs as a guest.
        like.performClick();
        // Idling the main looper lets the click's posted work finish before the toast and intent
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(like.isSelected());
        // An empty received list shows the guest path never reached the server.
        assertEquals(0, server.received().size());
    }
}
