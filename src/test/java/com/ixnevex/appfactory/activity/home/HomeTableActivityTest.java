/*
 * Checks that tapping the WeatherView on the home screen opens WebViewPageActivity with an
 * ArticleItem under "data", and that the item's URL and title are the app's weather string
 * resources. Before each test a StandInServer is started and AppFactoryGlobalConfig.isIntialize is
 * reset to false. After each test PhoneUser.closeAll runs.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.appfactory.PhoneUser;
import com.ixnevex.appfactory.R;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.plugin.WeatherView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTableActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // This is a static field, so it would otherwise carry its value over from an earlier test
        // in the same JVM.
        AppFactoryGlobalConfig.isIntialize = false;
    }

    @After
    public void tearDown() {
        // Ends the screens opened through PhoneUser so that none of them reach into the next test.
        PhoneUser.closeAll();
    }

    @Test
    public void theHomesWeatherButtonOpensTheWeatherPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity home = HomeActivityBaseTest.openHome(server, "1");

        // The view is searched for in the whole decor view, so the test does not depend on where
        // the home layout places it.
        ListsTestSupport.find(home.getWindow().getDecorView(), WeatherView.class).performClick();
        AppClock.pass(100);

        Intent page = PhoneUser.nextScreen();
        assertEquals(WebViewPageActivity.class.getName(), page.getComponent().getClassName());
        ArticleItem weather = page.getParcelableExtra("data");
        // Both expected values are read from the resources rather than written as literals, so the
        // test follows any change to those strings.
        assertEquals(app.getString(R.string.xichangweather_htmladdress), weather.getUrl());
        assertEquals(app.getString(R.string.weather_title), weather.getTitle());
    }
}
