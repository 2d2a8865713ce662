package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.baidu.location.Address;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.view.LocationChooseHeader;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.LBSUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The city list of an LBS home tab (server config: navigate 830 of the LBS category 17, whose
 * news list is per city: 8300 by default, 8301 济南, 8302 青岛), with the phone located in 青岛.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LBSCityChooseActivityTest {

    StandInServer server;
    /**
     * Filled only by the listener below, so its size is the number of city picks that reached the
     * home screen.
     */
    final List<CatalogItem> chosen = new ArrayList<>();
    /**
     * The old fragment and the sameId flag are ignored; only the chosen catalog item is kept.
     */
    final LBSChooseListener.LBSCityChoosed home = (catalogItem, oldFragment, sameId) -> chosen.add(catalogItem);

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
        // Each lbs entry pairs a city_name with the city_nid whose list the server serves. The
        // entry named 本地 is the default that the tab shows before any pick.
        serverConfig("[{\"id\": \"830\", \"category\": \"17\", \"name\": \"本地\", \"lbs_ide\": 1, \"lbs\": ["
                + "{\"category\": \"20\", \"name\": \"本地\", \"city_name\": \"本地\", \"city_nid\": \"8300\"},"
                + "{\"category\": \"20\", \"name\": \"济南新闻\", \"city_name\": \"济南\", \"city_nid\": \"8301\"},"
                + "{\"category\": \"20\", \"name\": \"青岛新闻\", \"city_name\": \"青岛\", \"city_nid\": \"8302\"}]}]", null);
        // A static global. tearDown nulls it, or later tests would see a located phone. It is 青岛
        // here, so the chooser's located row names 青岛.
        AppFactoryGlobalConfig.locationAddress = new Address("山东省", "青岛", "市南区", "香港中路");
        // Registered on a singleton. It must be removed in tearDown, or chosen would keep filling
        // across tests.
        LBSChooseListener.getInstance().addLBSChoosedListener(home);
    }

    @After
    public void tearDown() {
        LBSChooseListener.getInstance().removeLBSChoosedListener(home);
        AppFactoryGlobalConfig.locationAddress = null;
        // Puts back the bundled config in place of the one served in setUp.
        bundledConfig();
    }

    @Test
    public void theHeaderOpensTheCitiesAndAPickedCityIsKeptAndItsListShown() {
        BaseNewsListFragment page = show(configNavigate("830"));
        // The list loads asynchronously. Three rows come from the default 8300 list.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 3);
        assertEquals("本地新闻1", ((com.ixnevex.model.news.ArticleItem) rows(page.mCatalogContentItemListView).get(0)).getTitle());

        LocationChooseHeader header = find(page.mCatalogContentItemListView, LocationChooseHeader.class);
        assertTrue(texts(header).contains("本地"));
        header.performClick();
        Intent open = opened();
        assertEquals(LBSCityChooseActivity.class.getName(), open.getComponent().getClassName());

        // Built from the header's intent, so the chooser knows the navigate under which it stores
        // the pick.
        LBSCityChooseActivity cities = Robolectric.buildActivity(LBSCityChooseActivity.class, open).setup().get();
        ListView list = cities.findViewById(R.id.lbsCityList);
        // Row 0 is the heading of the located city, row 1 is the located city itself, and rows 3
        // and 4 are the configured cities. Row 2 is not checked.
        assertTrue(texts(row(list, 0)).contains("定位城市"));
        assertTrue(texts(row(list, 1)).contains("青岛"));
        assertTrue(texts(row(list, 3)).contains("济南"));
        assertTrue(texts(row(list, 4)).contains("青岛"));
        // 济南 differs from the current default, so sameId must come back false.
        list.performItemClick(row(list, 3), 3, 0);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent result = shadowOf(cities).getResultIntent();
        assertFalse(result.getBooleanExtra("sameId", true));
        // The pick is already stored under navigate id 830 before the result is delivered.
        assertEquals("济南", LBSUtils.getChoosedLBSItemData(cities, "830").getCity_name());

        // the list's fragment gets the pick and the home screen hears of the city
        shadowOf(page.getActivity()).receiveResult(open, Activity.RESULT_OK, result);
        // receiveResult routes the result to the fragment that started the chooser. Exactly one
        // pick must reach the listener.
        assertEquals(1, chosen.size());
        // The item carries the nid and catname of the 济南 entry, not those of the default.
        assertEquals("8301", chosen.get(0).getLbsNavigateDataId());
        assertEquals("济南新闻", chosen.get(0).getCatname());

        // the page the home screen builds for the city shows the city's list
        BaseNewsListFragment cityPage = showPage(AppModuleUtils.getViewContentFragment(chosen.get(0)));
        waitFor(() -> rows(cityPage.mCatalogContentItemListView).size() == 3);
        assertEquals("济南新闻1", ((com.ixnevex.model.news.ArticleItem) rows(cityPage.mCatalogContentItemListView).get(0)).getTitle());
    }

    /**
     * Hosts a fragment in a freshly built Home, adding it under android.R.id.custom with commitNow
     * so that its view exists on return. The cast is unchecked, so the caller's target type must
     * match the fragment.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T showPage(Fragment page) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        return (T) page;
    }
}
