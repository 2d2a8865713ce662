/*
 * Walks the app as a first-time user, from launch through the guide into HomeTableActivity, and
 * checks what the shipped configuration shows. openHome moves the guide to its last page and taps
 * through. The first test clicks every bottom tab and, for each tab that is a
 * TableCatalogItemsFragment, every catalog tab. It asserts that each page shows the text SHOWN
 * expects and collects the class of every fragment it reaches. Those classes are then compared
 * with ModuleReferenceConfig.moduleRefence, and inBuild skips classes that cannot be loaded. The
 * second test taps a cell in the first page's grid and expects a NavigateActivity that shows that
 * cell's items.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.appfactory.PhoneUser;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/**
 * The shipped configuration as a new user meets it (a tall screen, so that a list's rows show
 * under its banner): four bottom tabs whose catalog tab bars hold a list of every category the
 * code has a page for, and 我的.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShippedHomeTest {

    /**
     * What each catalog's page shows: an item of the stand-in's seed; 关注 asks a guest to sign in
     * and 更多 is a menu (the link pages are left out: they get their pages with their own issue).
     */
    static final Map<String, String> SHOWN = Map.ofEntries(
            Map.entry("头条", "市政府常务会议召开"), Map.entry("要闻", "要闻4"), Map.entry("精华", "要闻精选"),
            Map.entry("专题", "专题4"), Map.entry("新闻", "新闻1 图文"), Map.entry("精选", "精选大图1"),
            Map.entry("推荐", "推荐4"), Map.entry("组件", "要闻1"), Map.entry("本地", "本地新闻\\d"),
            Map.entry("视频", "冰雪节开幕式回放"), Map.entry("音频", "音频4"), Map.entry("专辑", "纪录片"),
            Map.entry("微剧场", "短剧4"), Map.entry("电影", "流浪星球"), Map.entry("微直播", "主持人：主持人1"),
            Map.entry("组图", "组图4"), Map.entry("图片直播", "直播4"), Map.entry("活动", "活动1"),
            Map.entry("自媒体", "海河观察"), Map.entry("拍客", "城市随拍"), Map.entry("图说", "海河观察"),
            Map.entry("关注", "登录后查看关注的自媒体号，点击登录"), Map.entry("更多", "我的收藏"));

    @After
    public void tearDown() {
        PhoneUser.closeAll();
    }

    /**
     * Job: from the start through the guide to the home, each bottom tab and each catalog tab of its
     * bar shows its page with the seed's items, and together they are the pages of every category
     * of ModuleReferenceConfig that is in the build.
     */
    @Test
    public void tapsReachAListOfEveryCategoryWithTheSeedItems() throws Exception {
        HomeTableActivity home = openHome();
        // Holds the class names of every fragment reached, bottom tabs and catalog pages alike,
        // for the coverage check at the end.
        Set<String> reached = new HashSet<>();
        ViewGroup tabs = home.findViewById(R.id.homeTableGuideGroup);
        for (int t = 0; t < tabs.getChildCount(); t++) {
            tabs.getChildAt(t).performClick();
            AppClock.pass(200);
            // mSecondNavigateBuffer is indexed with the same position t as the tab group's child.
            // The test therefore assumes one fragment per bottom tab, in the order of the tab
            // group's children.
            Fragment tab = home.mSecondNavigateBuffer.get(t);
            reached.add(tab.getClass().getName());
            // Only tabs with a catalog bar are walked further. Any other tab counts only through
            // its own class.
            if (!(tab instanceof TableCatalogItemsFragment)) {
                continue;
            }
            ViewGroup catalogs = tab.getView().findViewById(R.id.mCatalogGroupContainer);
            ViewPager pages = tab.getView().findViewById(R.id.mContentViewPager);
            for (int c = 0; c < catalogs.getChildCount(); c++) {
                catalogs.getChildAt(c).performClick();
                String name = ((TextView) catalogs.getChildAt(c)).getText().toString();
                // The current page is read straight after the click with no wait, so this needs
                // the click to have moved the ViewPager to that catalog already.
                Fragment page = ((CatalogContentFragmentAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
                reached.add(page.getClass().getName());
                // SHOWN values are used as regular expressions through String.matches against each
                // whole text. For example, 本地新闻\\d matches 本地新闻 followed by one digit, and every
                // other value needs an exact match. A catalog name missing from SHOWN gets a null
                // seed.
                String seed = SHOWN.get(name);
                // A null seed short-circuits the ||, so until is never called and the assertion
                // passes.
                assertTrue(name + " shows " + seed, seed == null
                        || AppClock.until(() -> ListsTestSupport.texts(page.getView()).stream().anyMatch(s -> s.matches(seed)), 10000));
            }
        }
        // Every class name registered in moduleRefence must have been reached unless Class.forName
        // cannot load it. A category whose page class is not compiled into the build is skipped
        // rather than failing the test.
        for (String page : ModuleReferenceConfig.moduleRefence.values()) {
            assertTrue(page, !inBuild(page) || reached.contains(page));
        }
    }

    /**
     * Job: the first page's grid (component 501) shows its title and cells, and a tap on a cell
     * opens the catalog that the cell names with its items.
     */
    @Test
    public void theFirstPageGridOpensTheCatalogOfATappedCell() throws Exception {
        HomeTableActivity home = openHome();
        // Index 0 of mSecondNavigateBuffer is the first bottom tab. Item 0 of its adapter is the
        // first catalog page, the one that holds the grid.
        ViewPager pages = home.mSecondNavigateBuffer.get(0).getView().findViewById(R.id.mContentViewPager);
        Fragment first = ((CatalogContentFragmentAdapter) pages.getAdapter()).getItem(0);
        // The grid title 今日焦点 and its three cells must all appear among the page's texts within
        // the wait.
        assertTrue(AppClock.until(() -> ListsTestSupport.texts(first.getView())
                .containsAll(List.of("今日焦点", "要闻", "精华", "专题")), 10000));

        EmbedGridView grid = ListsTestSupport.find(first.getView(), EmbedGridView.class);
        // Clicks position 1 with id 1, passing child 1 as the view. The page that opens is then
        // expected to show 要闻精选.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity catalog = PhoneUser.open(PhoneUser.nextScreen());
        assertTrue(catalog instanceof NavigateActivity);
        assertTrue(AppClock.until(() -> ListsTestSupport.texts(catalog.getWindow().getDecorView()).contains("要闻精选"), 10000));
    }

    /** From the start through the guide to the home, as a new user goes. */
    static HomeTableActivity openHome() throws Exception {
        // Each call starts its own StandInServer, because this class has no @Before that does so.
        StandInServer.start();
        Activity guide = PhoneUser.open(GuideActivityTest.startApp());
        ViewPager guidePages = guide.findViewById(R.id.guideSwitch);
        // The button is tapped only once the pager is on its last page. count - 1 is that index,
        // for example 1 for a two-page guide.
        guidePages.setCurrentItem(guidePages.getAdapter().getCount() - 1);
        AppClock.pass(300);
        guide.findViewById(R.id.mashangtiyan).performClick();
        // If the guide leads anywhere but HomeTableActivity, this cast fails the test.
        return (HomeTableActivity) PhoneUser.open(PhoneUser.nextScreen());
    }

    /**
     * Class.forName loads the class. A ClassNotFoundException means the class is absent from this
     * build and yields false.
     */
    static boolean inBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
