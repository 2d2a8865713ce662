/*
 * Builds a NetImageBannerX with three items in a plain activity and checks how its pager maps
 * pages to articles. The adapter holds a copy of the last article before the first and a copy of
 * the first after the last, so positions 1 to 3 are the real articles and 0 and 4 are the
 * wrap-round copies. Titles, the n/3 counter and the tap listener all follow the real article of
 * the shown page. When the pager settles on a copy it jumps to the matching real page. Auto-paging
 * is driven by idling the main looper for switchInterval.
 */
package com.ixnevex.assembly.banner;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Job 21: the banner of a news list: three articles' pictures with their titles, paged by hand
 * and every five seconds, wrapping round at the ends; a tap names the article's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetImageBannerXTest {

    NetImageBannerX banner;
    /**
     * The zero-based article positions passed to the click listener, in tap order.
     */
    final List<Integer> tapped = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new NetImageBannerX(screen);
        FrameLayout root = new FrameLayout(screen);
        root.addView(banner, 720, FrameLayout.LayoutParams.WRAP_CONTENT);
        screen.setContentView(root);
        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner clicked, int position, Object tag) {
                tapped.add(position);
            }
        });
        // as the news lists fill it: picture, title, no own placeholder, news type (9 is VR)
        banner.addItem("http://127.0.0.1:18080/img/1001.png", "城市地铁新线今日开通", null, 1);
        banner.addItem("http://127.0.0.1:18080/img/1002.png", "沿河步道改造完成", null, 9);
        banner.addItem("http://127.0.0.1:18080/img/1003.png", "秋季运动会开幕", null, 1);
        // Idling the main looper after updateLayout runs what was posted to it, so the first
        // assertions see the settled state.
        banner.updateLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    NetImageBannerX.NetImageViewX4VR page(int index) {
        // mItems lines up with the pager positions, copies included: index 0 is the copy of the
        // last article and index 2 holds the second article.
        return (NetImageBannerX.NetImageViewX4VR) banner.mItems.get(index).image;
    }

    ViewPager pager() {
        return banner.viewPager;
    }

    @Test
    public void pagesShowTheirTitleAndPositionAndATapNamesTheArticle() throws Exception {
        // Five pages: the three articles plus the two copies.
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("城市地铁新线今日开通", banner.textDesc.getText().toString());
        assertEquals("1/3", banner.currentImage.getText().toString());
        assertEquals(3, banner.dotContainer.getChildCount());
        // the page shown and the copy of the last article before it get their pictures
        waitFor(() -> page(0).loaded && page(1).loaded);

        pager().setCurrentItem(2, false);
        assertEquals("沿河步道改造完成", banner.textDesc.getText().toString());
        assertEquals("2/3", banner.currentImage.getText().toString());
        // Page 2 holds the second article, the one added with news type 9.
        assertEquals(9, page(2).newsType);
        banner.mItems.get(2).image.performClick();
        // Pager position 2 reports position 1, which is the pager position minus one for the
        // leading copy.
        assertEquals(1, (int) tapped.get(0));

        // after five seconds the next page comes by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.switchInterval));
        // One interval later the pager has moved from 2 to 3, the third article.
        assertEquals(3, pager().getCurrentItem());
        assertEquals("秋季运动会开幕", banner.textDesc.getText().toString());
    }

    @Test
    public void pagingPastTheLastPageComesBackToTheFirst() {
        // the copy of the first article after the last one
        pager().setCurrentItem(4, false);
        assertEquals("城市地铁新线今日开通", banner.textDesc.getText().toString());
        assertEquals("1/3", banner.currentImage.getText().toString());
        // Reporting the idle scroll state is what triggers the jump from a copy to its real page:
        // 4 goes to 1, and later 0 goes to 3.
        banner.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(1, pager().getCurrentItem());

        pager().setCurrentItem(0, false);
        // Position 0 is the copy of the last article, so the title is already the third one before
        // any jump.
        assertEquals("秋季运动会开幕", banner.textDesc.getText().toString());
        banner.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(3, pager().getCurrentItem());
        banner.mItems.get(0).image.performClick();
        // The copy at index 0 reports position 2, the last article, so a tap on a copy names the
        // real article.
        assertEquals(2, (int) tapped.get(0));
    }

    /** A list row reused for a banner with its title at the bottom shows that title again. */
    @Test
    public void aTitleMovedBackToTheBottomShowsThere() {
        // Title position 1 shows the top title view and hides the bottom one; 0 swaps them back.
        banner.setTitlePosition(1);
        assertEquals(View.VISIBLE, banner.textDesc_top.getVisibility());
        assertEquals(View.GONE, banner.textDesc.getVisibility());
        banner.setTitlePosition(0);
        assertEquals(View.GONE, banner.textDesc_top.getVisibility());
        assertEquals(View.VISIBLE, banner.textDesc.getVisibility());
        // After the switch back, the bottom view still carries the current page's title.
        assertEquals("城市地铁新线今日开通", banner.textDesc.getText().toString());
    }
}
