/*
 * Covers ImageTextDetailActivity, the article page, against a StandInServer. It checks the body
 * HTML and read count, picture taps into the gallery, text zoom, likes, the comment bar, following
 * the author, the top video's start ad, and the related-news, hot-comment and share blocks under
 * the article. open() builds the screen for one article id and waits until the fragment shows that
 * title, so every test starts with the page view in place. Most checks go through
 * imageTextDetailFragment's view, and body() reads the HTML handed to the WebBrowser through its
 * Robolectric shadow. The helpers findRow and find walk the view tree up or down to reach rows and
 * components that have no id of their own.
 */
package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.ArticleTestSupport.findText;
import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.ArticleTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.view.ShareComponent;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageTextDetailActivityTest {

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        // Started before every test; the stored "article" and "community" data are read back after
        // each action.
        server = StandInServer.start();
        app = ArticleTestSupport.app();
        ArticleTestSupport.signIn();
    }

    /** Job: read an image-text article: title, source, the counted reads and the body in the page. */
    @Test
    public void articleShowsTitleReadsAndBody() throws Exception {
        ImageTextDetailActivity activity = open(4001, "老街区改造完成 居民迁回新居");
        View page = activity.imageTextDetailFragment.getView();
        assertEquals("城建频道", ((TextView) page.findViewById(R.id.mNewsSource)).getText().toString());
        TextView reads = page.findViewById(R.id.newsHitCountLabel);
        // The read count is polled because it only appears once the read request has been
        // answered, and the 257 on screen must match the stored reads.
        waitFor(() -> "257".equals(reads.getText().toString()));
        assertEquals(257, article(4001).getLong("reads"));

        String body = body(activity);
        assertTrue(body.contains("历时两年的老街区改造工程全部完工"));
        // the body's picture is made clickable, numbered for the gallery
        assertTrue(body.contains("android_imgindex=\"0\""));
        assertTrue(body.contains("webImgClick(this);"));
    }

    /** Job: a picture in the body opens the gallery at that picture; a pinch changes the font size. */
    @Test
    public void bodyPictureOpensGalleryAndPinchZooms() throws Exception {
        ImageTextDetailActivity activity = open(4001, "老街区改造完成 居民迁回新居");
        // body() is called only to wait until the HTML has been loaded before the gallery is
        // opened.
        body(activity);
        // Called before each call in this file that opens another screen from the page.
        ArticleTestSupport.pastDoubleTapGuard();
        // Called directly with picture index 0, a box of 100 by 80 at 0,0 and the index string
        // "0"; the gallery starts asynchronously, which is why the next line peeks and waits.
        activity.imageTextDetailFragment.openImgAlbum(0, 0, 100, 80, "0");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupPhotoNewsDetailActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("isImgNewsJump", false));
        // The gallery gets the article with its image field holding a JSON array, and entry 0's
        // src is the body picture's address.
        JSONArray images = new JSONArray(((ArticleItem) gallery.getParcelableExtra("data")).getImage());
        assertEquals("http://127.0.0.1:18080/img/4001-1.jpg", images.getJSONObject(0).getString("src"));

        WebBrowser browser = activity.imageTextDetailFragment.getView().findViewById(R.id.mNewsContentView);
        int before = browser.getSettings().getTextZoom();
        // Each zoomLarge call raises the text zoom by 15 points, for example from 100 to 115.
        browser.zoomTouchListener.zoomLarge();
        assertEquals(before + 15, browser.getSettings().getTextZoom());
    }

    /** Job: like the article from its page (count up, stored), then take the like back. */
    @Test
    public void likeAndUnlikeTheArticle() throws Exception {
        ImageTextDetailActivity activity = open(4001, "老街区改造完成 居民迁回新居");
        View page = activity.imageTextDetailFragment.getView();
        View like = page.findViewById(R.id.newsDetailLike);
        TextView count = page.findViewById(R.id.newsDetailLikeCount);
        // the page asks whether the reader likes it already (api/content/support/) before the tap;
        // the answer (not yet) changes nothing on screen
        waitFor(() -> "4".equals(count.getText().toString()));
        // Lets one second of app time pass so that the check request has been recorded before the
        // assertion; its path ends with a slash, which makes it a different path from the like
        // request.
        AppClock.pass(1000);
        assertNotNull(server.last("api/content/support/"));

        like.performClick();
        waitFor(() -> "5".equals(count.getText().toString()));
        assertTrue(like.isSelected());
        // The stored supportCount moves with the label, 4 to 5 and back to 4.
        assertEquals(5, article(4001).getInt("supportCount"));

        like.performClick();
        waitFor(() -> "4".equals(count.getText().toString()));
        assertFalse(like.isSelected());
        assertEquals(4, article(4001).getInt("supportCount"));
    }

    /** The comment bar under the article opens the article's comments. */
    @Test
    public void commentBarOpensTheComments() {
        ImageTextDetailActivity activity = open(4001, "老街区改造完成 居民迁回新居");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomCommentLayout).getVisibility());
        View letmeSayBtn = activity.findViewById(R.id.letmeSaybtn);
        letmeSayBtn.performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the whole article as the "data" extra, matched here by its
        // id.
        assertEquals(4001, ((ArticleItem) comments.getParcelableExtra("data")).getId());
    }

    /** Job: follow the article's author, then unfollow. */
    @Test
    public void followAndUnfollowTheAuthor() throws Exception {
        // Article 4004 has an author from the spider feed, so the author row is shown.
        ImageTextDetailActivity activity = open(4004, "老城墙下的修表匠");
        View page = activity.imageTextDetailFragment.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.spiderAuthorLayout).getVisibility());
        assertEquals("城市随拍", ((TextView) page.findViewById(R.id.spiderAuthor)).getText().toString());
        TextView follow = page.findViewById(R.id.spiderFollow);
        // Waits for an enabled button and the auth request, so the first click acts on the loaded
        // follow state.
        waitFor(() -> follow.isEnabled() && server.last("api/spider/auth") != null);

        page.findViewById(R.id.spiderFollow_Layout).performClick();
        waitFor(() -> app.getString(R.string.spider_followed).equals(follow.getText().toString()));
        // hisUserId 20003 is the author, and the reader's stored follow list grows from two
        // entries to three, with the new one appended last.
        assertEquals("20003", server.last("api/spider/attention").param("hisUserId"));
        assertEquals("[\"20001\",\"20002\",\"20003\"]", server.data("community").getJSONObject("follows").getJSONArray("10001").toString());

        page.findViewById(R.id.spiderFollow_Layout).performClick();
        waitFor(() -> app.getString(R.string.spider_follow).equals(follow.getText().toString())
                && server.last("api/spider/un-attention") != null);
        // Unfollowing removes 20003 and leaves the other two in their order.
        assertEquals("[\"20001\",\"20002\"]", server.data("community").getJSONObject("follows").getJSONArray("10001").toString());
    }

    /** Job: an article's top video plays its stored start ad (5 s) before the programme. */
    @Test
    public void topVideoPlaysItsStoredStartAd() {
        ImageTextDetailActivity activity = open(1002, "冬季供暖全面启动");
        VideoPlayer player = activity.findViewById(R.id.mBaiduPlayer);
        // The player must hold one start ad and one end ad before play is tapped.
        waitFor(() -> player.adstartList.size() == 1 && player.adendList.size() == 1);
        activity.findViewById(R.id.playBtn).performClick();
        // on mobile data the player asks first
        waitFor(() -> player.findViewById(R.id.playGoOn_Button).isShown());
        player.findViewById(R.id.playGoOn_Button).performClick();
        // isAdstartplay together with the shown ad image means the start ad is running; the
        // countdown label and isPlaying false show that the programme has not begun.
        waitFor(() -> player.isAdstartplay && player.findViewById(R.id.ad_image).isShown());
        assertEquals("广告 5 秒", ((TextView) player.findViewById(R.id.video_ad_timetext)).getText().toString());
        assertFalse(player.isPlaying());
    }

    /** Job: the article's detail blocks: related news (opens the item), hot comments, the share strip. */
    @Test
    public void detailBlocksUnderTheArticle() {
        // Records the cancelled platforms so that the share step below can wait for the service's
        // answer.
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
        SocialShareControl.addSocialShareListener(listener);
        try {
            ImageTextDetailActivity activity = open(4001, "老街区改造完成 居民迁回新居");
            // relateLayout holds all the detail blocks, and the wait covers both related news and
            // hot comments having loaded.
            ViewGroup blocks = activity.imageTextDetailFragment.getView().findViewById(R.id.relateLayout);
            waitFor(() -> findText(blocks, "老城墙下的修表匠") != null && findText(blocks, "改造后的街道干净多了。") != null);

            // hot comments: the most liked first, under the block's title
            assertTrue(findText(blocks, "热门评论").isShown());
            // The hot comments come from component 72.
            assertEquals("72", server.last("api/content/component/72").arg("id"));
            View hot = findText(blocks, "改造后的街道干净多了。");
            View next = findText(blocks, "希望停车位也能多一些。");
            // Window y positions give the order: the more-liked comment must sit above the other
            // one.
            int[] a = new int[2];
            int[] b = new int[2];
            hot.getLocationInWindow(a);
            next.getLocationInWindow(b);
            assertTrue(a[1] < b[1]);

            // related news: a tap opens the item by its type (4002 is a gallery)
            TextView related = findText(blocks, "雪后湿地 候鸟归来");
            ArticleTestSupport.pastDoubleTapGuard();
            // The click goes to the row that findRow returns, not to the title TextView.
            findRow(related).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(GroupPhotoNewsDetailActivity.class.getName(), opened.getComponent().getClassName());

            // the share strip: WeChat is counted and the share service answers cancelled
            ShareComponent strip = find(blocks, ShareComponent.class);
            GridView platforms = strip.findViewById(R.id.shareComponentGrid);
            // Entry 0 must be the WeiXinFriend label, since it is clicked by position 0.
            assertEquals(ShareGridDataUtil.WeiXinFriend, ((ShareGridItem) platforms.getAdapter().getItem(0)).label);
            platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
            waitFor(() -> server.last("api/statistics/share") != null && !cancelled.isEmpty());
            assertEquals("WEIXIN", server.last("api/statistics/share").param("target"));
            assertEquals("4001", server.last("api/statistics/share").param("article_id"));
        } finally {
            SocialShareControl.removeSocialShareListener(listener);
        }
    }

    /** Job: "more" on the related news block opens the block's whole list. */
    @Test
    public void moreOfRelatedNewsOpensItsList() {
        ImageTextDetailActivity activity = open(4001, "老街区改造完成 居民迁回新居");
        ViewGroup blocks = activity.imageTextDetailFragment.getView().findViewById(R.id.relateLayout);
        waitFor(() -> findText(blocks, "相关新闻") != null && findText(blocks, "相关新闻").isShown());
        View header = findText(blocks, "相关新闻");
        // Climbs from the title text up to the block header topLayoutRect, which receives the
        // click.
        while (header.getId() != R.id.topLayoutRect) {
            header = (View) header.getParent();
        }
        header.performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(RelatedListActivity.class.getName(), more.getComponent().getClassName());
        // Related news is component 71, passed as a string extra.
        assertEquals("71", more.getStringExtra("componentId"));

        RelatedListActivity list = Robolectric.buildActivity(RelatedListActivity.class, more).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.relatedListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount()
                - rows.getFooterViewsCount() == 2);
        // The list screen asks for component 71 with the current article as article_id.
        assertEquals("4001", server.last("api/content/component/71").param("article_id"));
    }

    /** The list row (child of a LinearListView) holding the view. */
    static View findRow(View inside) {
        // Walks up one parent at a time until the parent is a LinearListView.
        View view = inside;
        while (!(view.getParent() instanceof com.ixnevex.assembly.widget.LinearListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root is checked first, then its children in index order;
        // returns the first match, or null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    ImageTextDetailActivity open(long id, String title) {
        ImageTextDetailActivity activity = Robolectric.buildActivity(ImageTextDetailActivity.class,
                ArticleTestSupport.row(ImageTextDetailActivity.class, id, 1, title, null)).setup().get();
        // Waiting for the title shows that the fragment's view exists and is bound to this
        // article.
        waitFor(() -> activity.imageTextDetailFragment.getView() != null
                && title.equals(((TextView) activity.imageTextDetailFragment.getView().findViewById(R.id.mNewsTitle)).getText().toString()));
        return activity;
    }

    /** The HTML the article page loaded into its browser. */
    static String body(ImageTextDetailActivity activity) {
        WebBrowser browser = activity.imageTextDetailFragment.getView().findViewById(R.id.mNewsContentView);
        ShadowWebView shadow = shadowOf(browser);
        // Waits for loadDataWithBaseURL, and by then the zoom listener must already be attached.
        waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null);
        assertNotNull(browser.zoomTouchListener);
        return shadow.getLastLoadDataWithBaseURL().data;
    }

    JSONObject article(long id) {
        // Matches on the numeric id and returns null when no article has it.
        JSONArray articles = server.data("article").optJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            if (articles.optJSONObject(i).optLong("id") == id) {
                return articles.optJSONObject(i);
            }
        }
        return null;
    }
}
