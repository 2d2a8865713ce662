/*
 * Exercises GroupPhotoNewsDetailActivity, the photo gallery screen, for article 4002 against a
 * StandInServer. It covers paging, the read count, saving a photo, likes for readers and guests,
 * favourites and the share menu. open() waits until the first page index shows and the read
 * request has been sent, so every test starts after that request. pick drives the title bar's
 * share menu by entry label, and article looks up stored values so that assertions can compare the
 * screen with the server.
 */
package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupPhotoNewsDetailActivityTest {

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = ArticleTestSupport.app();
        ArticleTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Reset after every test because guestLikesOnlyWhenTheConfigAllows sets touristSupport to
        // 1 on the app's config object.
        AppFactoryGlobalConfig.getAppServerConfigInfo(app).touristSupport = 0;
    }

    /** Job: browse a gallery: "n/N" index and caption follow the page; the read is counted. */
    @Test
    public void swipingShowsIndexAndCaption() throws Exception {
        GroupPhotoNewsDetailActivity activity = open();
        TextView position = activity.findViewById(R.id.imgPosition);
        TextView caption = activity.findViewById(R.id.imageDes);
        // The title and the caption of the first photo are already shown when open() returns.
        assertEquals("雪后湿地 候鸟归来", ((TextView) activity.findViewById(R.id.imageTitle)).getText().toString());
        assertEquals("清晨的湿地覆盖着薄雪。", caption.getText().toString());

        // Page index 1 is the second photo, which the index label shows as 2/3.
        pager(activity).setCurrentItem(1);
        waitFor(() -> "2/3".equals(position.getText().toString()));
        assertEquals("白鹭在浅水中觅食。", caption.getText().toString());

        assertEquals("4002", server.last("api/content/read").param("article_id"));
        // Reads are checked on the server's stored article, not only on screen.
        assertEquals(91, article("4002").getLong("reads"));
    }

    /** Job: a tap on the photo shows the save overlay; saving downloads the photo to Download. */
    @Test
    public void savingThePhotoWritesItToDownload() {
        GroupPhotoNewsDetailActivity activity = open();
        View photo = ((ViewGroup) pager(activity)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A tap is sent as DOWN and then UP at the same point, 50 ms apart.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the main looper past the double-tap timeout plus 50 ms, so a tap that waits to
        // rule out a double tap is handled before the overlay is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadLayout).getVisibility());
        // While the save overlay is shown, it replaces the caption area.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomTextDesLayout).getVisibility());

        activity.findViewById(R.id.downloadIco).performClick();
        waitFor(() -> app.getString(R.string.image_besaved).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file must appear in Download; it is named .png even though the server served
        // img/4002-1.jpg.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(saved[0].length() > 0);
        assertTrue(server.last("img/4002-1.jpg") != null);
    }

    /** Job: like the article (count up, stored for the reader), then take the like back. */
    @Test
    public void likeAndUnlikeTheArticle() throws Exception {
        GroupPhotoNewsDetailActivity activity = open();
        View like = activity.findViewById(R.id.photo_likes);
        // likeBadge takes the count from the last child of the like button's parent.
        TextView count = likeBadge(activity);
        assertEquals("7", count.getText().toString());

        like.performClick();
        waitFor(() -> "8".equals(count.getText().toString()));
        assertTrue(like.isSelected());
        assertEquals(8, article("4002").getInt("supportCount"));
        // The content store keeps liked article ids per uid, here 4002 under 10001.
        assertEquals(4002, server.data("content").getJSONObject("supports").getJSONArray("10001").getLong(0));

        like.performClick();
        waitFor(() -> "7".equals(count.getText().toString()));
        assertFalse(like.isSelected());
        assertEquals("DELETE", server.last("api/content/support").method);
        assertEquals(7, article("4002").getInt("supportCount"));
    }

    /** A guest may like only when the config allows guests (touristSupport 1); otherwise login is asked. */
    @Test
    public void guestLikesOnlyWhenTheConfigAllows() throws Exception {
        // Signed out before open(), so the screen starts for a guest.
        UserInfo.loginOut(app);
        GroupPhotoNewsDetailActivity activity = open();
        View like = activity.findViewById(R.id.photo_likes);
        like.performClick();
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // While guests are not allowed, no support request is sent.
        assertNull(server.last("api/content/support"));

        // The config is changed on the open screen with no reload, and the click that follows
        // succeeds.
        AppFactoryGlobalConfig.getAppServerConfigInfo(app).touristSupport = 1;
        like.performClick();
        waitFor(() -> "8".equals(likeBadge(activity).getText().toString()));
        // A guest's like carries an empty uid parameter.
        assertEquals("", server.last("api/content/support").param("uid"));
        assertEquals(8, article("4002").getInt("supportCount"));
    }

    /** Job: add to and remove from favourites (kept on the phone) through the share menu. */
    @Test
    public void favouriteAndUnfavourite() {
        GroupPhotoNewsDetailActivity activity = open();
        pick(activity, ShareGridDataUtil.Collection);
        // Favourites are read back through CollectionUtils for uid 10001 on the device, not from
        // the server.
        List<ArticleItem> kept = CollectionUtils.getCollectionNewsList(app, "10001");
        assertEquals(1, kept.size());
        assertEquals(4002, kept.get(0).getId());
        assertEquals("雪后湿地 候鸟归来", kept.get(0).getTitle());

        // the menu now offers to take it out again
        pick(activity, ShareGridDataUtil.CancelCollection);
        // After the cancel entry, the kept item is no longer found for 10001.
        assertFalse(CollectionUtils.hadCollectionNewsItem(app, "10001", kept.get(0)));
    }

    /** Job: share: WeChat is counted on the server and the share service answers cancelled; copy link works. */
    @Test
    public void shareToWeChatAndCopyLink() {
        // Collects the platform names that the share service reports as cancelled, and waitFor
        // polls this list.
        List<String> cancelled = new ArrayList<>();
        SocialShareControl.SocialShareListener listener = new SocialShareControl.SocialShareListener() {
            @Override
            public void shareComplete() {
            }

            @Override
            public void shareError(String platform, Throwable t) {
            }

            @Override
            public void shareCancel(String platform) {
                cancelled.add(platform);
            }
        };
        // The listener is registered on SocialShareControl itself, so the finally block removes it
        // even when an assertion fails.
        SocialShareControl.addSocialShareListener(listener);
        try {
            GroupPhotoNewsDetailActivity activity = open();
            pick(activity, ShareGridDataUtil.WeiXinFriend);
            waitFor(() -> server.last("api/statistics/share") != null && !cancelled.isEmpty());
            StandInServer.Request share = server.last("api/statistics/share");
            assertEquals("4002", share.param("article_id"));
            // target carries the platform name, and the same name arrives in the cancel callback.
            assertEquals("WEIXIN", share.param("target"));
            assertEquals("10001", share.param("user_id"));
            assertEquals("WEIXIN", cancelled.get(0));

            pick(activity, ShareGridDataUtil.CopyLink);
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copying the link puts the article's page address, with share=true appended, on the
            // clipboard.
            assertEquals("http://127.0.0.1:18080/page/4002.html?share=true",
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(app.getString(R.string.copylink_success), ShadowToast.getTextOfLatestToast());
        } finally {
            SocialShareControl.removeSocialShareListener(listener);
        }
    }

    GroupPhotoNewsDetailActivity open() {
        Intent row = ArticleTestSupport.row(GroupPhotoNewsDetailActivity.class, 4002, 2, "雪后湿地 候鸟归来",
                "http://127.0.0.1:18080/page/4002.html");
        GroupPhotoNewsDetailActivity activity = Robolectric.buildActivity(GroupPhotoNewsDetailActivity.class, row).setup().get();
        TextView position = activity.findViewById(R.id.imgPosition);
        // Waits for both the 1/3 index and the read request, so the tests that check reads or
        // start on the first page see a settled screen.
        waitFor(() -> "1/3".equals(position.getText().toString()) && server.last("api/content/read") != null);
        return activity;
    }

    static ViewPager pager(GroupPhotoNewsDetailActivity activity) {
        // The pager has no id of its own here; it is taken as the first child of photoContent.
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.photoContent)).getChildAt(0);
    }

    /** The count badge the screen puts on the like button. */
    static TextView likeBadge(GroupPhotoNewsDetailActivity activity) {
        ViewGroup wrapper = (ViewGroup) activity.findViewById(R.id.photo_likes).getParent();
        return (TextView) wrapper.getChildAt(wrapper.getChildCount() - 1);
    }

    /** Opens the title bar's share menu and taps the entry with this label. */
    void pick(GroupPhotoNewsDetailActivity activity, String label) {
        activity.findViewById(R.id.mTitlebar_MoreContainer).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        GridView grid = menu.getContentView().findViewById(R.id.coreviews_share_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Entries are matched by their ShareGridItem label rather than by position; a label
            // that is not in the menu fails the test with an AssertionError.
            if (label.equals(((ShareGridItem) grid.getAdapter().getItem(i)).label)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the share menu");
    }

    JSONObject article(String id) {
        // Looks up a stored article by its id string and returns null when none matches.
        org.json.JSONArray articles = server.data("article").optJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            if (id.equals(articles.optJSONObject(i).optString("id"))) {
                return articles.optJSONObject(i);
            }
        }
        return null;
    }
}
