/*
 * Checks that the favourites list shows only the signed-in user's collected articles, and that the
 * delete action on a row removes the entry from both the list and CollectionUtils' storage. setUp
 * signs in user 10001. The test then stores items directly through CollectionUtils before opening
 * the screen, and find locates the delete control by its text.
 */
package com.ixnevex.appfactory.activity.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.utils.CollectionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Favourites: what the user collected from articles (CollectionUtils, per user), newest list on
 * each visit; a swipe shows "删除", which removes the entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCollectionListActivityTest {

    @Before
    public void setUp() throws Exception {
        UserScreens.signIn(UserScreens.start(), "10001");
    }

    /**
     * Builds an article carrying only an id, a title and type 1; its other fields keep their
     * defaults.
     */
    static ArticleItem article(long id, String title) {
        ArticleItem item = new ArticleItem();
        item.setId(id);
        item.setTitle(title);
        item.setType(1);
        return item;
    }

    @Test
    public void theCollectedArticlesAreListedAndOneCanBeDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        CollectionUtils.addCollectionNewsItem(app, "10001", article(1001, "城市地铁新线今日开通"));
        CollectionUtils.addCollectionNewsItem(app, "10001", article(1002, "冬季供暖全面启动"));
        // Stored under a key other than 10001, so it must not appear in this user's list and must
        // survive the delete below.
        CollectionUtils.addCollectionNewsItem(app, "UserInfo", article(1003, "初雪后的老城区"));

        UserCollectionListActivity favourites = Robolectric.buildActivity(UserCollectionListActivity.class).setup().get();
        // Runs the work the activity posted while loading its list, before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) favourites.findViewById(R.id.mCatalogContentItemListView);
        // Two rows: only the items saved for 10001.
        assertEquals(2, list.getAdapter().getCount());

        // Searches the first row for the view whose text is the delete string; performClick fires
        // its listener without any swipe to reveal it.
        View delete = find((ViewGroup) list.getChildAt(0), favourites.getString(R.string.shanchu));
        assertNotNull(delete);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The delete reaches the storage for 10001 and the adapter shrinks with it, while the
        // other key's single item stays.
        assertEquals(1, CollectionUtils.getCollectionNewsList(app, "10001").size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, CollectionUtils.getCollectionNewsList(app, "UserInfo").size());
    }

    /**
     * Searches the view tree depth-first: each child is tested before its own children are
     * searched, and the first TextView whose text equals the given text exactly wins. Returns null
     * when nothing matches, which the caller's assertNotNull turns into a failure.
     */
    static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
