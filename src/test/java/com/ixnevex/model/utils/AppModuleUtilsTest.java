/*
 * Checks how AppModuleUtils turns a navigation entry into a page. The page class is looked up in
 * ModuleReferenceConfig.moduleRefence by the entry's category. The page then gets its index, its
 * arguments and, depending on the configured frame, a title bar. setUp maps category 4 to
 * TopicPage and keeps the previous entry so tearDown can restore it. Both methods set
 * AppFactoryGlobalConfig.isIntialize to false. The last test asks the server for a navigation's
 * children through NavigateDataInvoker.
 */
package com.ixnevex.model.utils;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.R;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.newsmodule.model.NavigateListReciver;
import com.ixnevex.newsmodule.utils.NavigateDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppModuleUtilsTest {

    /** Stands in for TopicListFragment, the module of category "4", which is not in the build yet. */
    public static class TopicPage extends BaseNavigateFragment {
        /**
         * Holds every value passed to setNeedTitileBar, in call order; an empty list means the
         * method was never called.
         */
        final List<Boolean> titleBar = new ArrayList<>();

        @Override
        public void setNeedTitileBar(boolean needTitileBar) {
            titleBar.add(needTitileBar);
            // Passes the value on to the base class, so the page behaves like a normal tab page
            // apart from the recording.
            super.setNeedTitileBar(needTitileBar);
        }

        @Override
        public int getLayoutResID() {
            return R.layout.coremodels_back_titlebar;
        }

        @Override
        public void initView() {
        }
    }

    Application app;
    String topicModule;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does before any screen asks for the config
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AppFactoryGlobalConfig.isIntialize = false;
        // put returns the entry it replaced, which is kept so tearDown can write it back.
        topicModule = ModuleReferenceConfig.moduleRefence.put("4", TopicPage.class.getName());
    }

    @After
    public void tearDown() {
        ModuleReferenceConfig.moduleRefence.put("4", topicModule);
        AppFactoryGlobalConfig.isIntialize = false;
    }

    /** Job 4: a navigation tab of category "4" gets that module's page, with its catalog as arguments. */
    @Test
    public void tabGetsTheModulePageOfItsCategory() {
        Navigate topic = ListsTestSupport.navigate("804", "4", "专题");

        // Index 3 becomes the page's navigateIndex.
        Fragment fragment = AppModuleUtils.getNavigateFragment(topic, 3, app);

        TopicPage page = (TopicPage) fragment;
        assertEquals(3, page.navigateIndex);
        assertEquals("专题", page.getArguments().getString("title"));
        assertEquals("804", page.getArguments().getString("id"));
        CatalogItem catalog = page.getArguments().getParcelable("catalog");
        assertEquals("804", catalog.getCatid());
        assertEquals("专题", catalog.getCatname());
        assertEquals("4", catalog.getCatalog_type());
        // The whole Navigate travels in the arguments alongside the catalog built from it, and is
        // compared with equals.
        assertEquals(topic, page.getArguments().getSerializable("navigate"));
        // frame 1 (the bundled config) gives every page its title bar
        assertEquals(1, page.titleBar.size());
        assertTrue(page.titleBar.get(0));
    }

    /** Frames 7 and 9 leave the page without a title bar. */
    @Test
    public void frameSevenPagesHaveNoTitleBar() throws Exception {
        // Starts from the bundled configuration asset and changes only the frame, so the rest of
        // the config stays as in the first test.
        JSONObject config = new JSONObject(AssetsManager.getTextFromAssetsFile(app, "config/configuration.json"));
        config.getJSONObject("data").getJSONObject("content_style").put("frame", "7");
        // Loads the edited data as the server config before the page is made, so
        // getNavigateFragment sees frame 7.
        AppFactoryGlobalConfig.initServerConfig(config.getJSONObject("data"), true, app);

        TopicPage page = (TopicPage) AppModuleUtils.getNavigateFragment(ListsTestSupport.navigate("804", "4", "专题"), 0, app);

        // With frame 7, setNeedTitileBar is never called, so the page keeps its default.
        assertTrue(page.titleBar.isEmpty());
    }

    /** A navigation's children come from the server as catalogs of their own categories. */
    @Test
    public void childNavigationsArriveAsCatalogs() {
        // initVariable is called after the server starts, as in the control tests.
        StandInServer server = StandInServer.start();
        DataInvokeUtil.initVariable(app);
        final List<NavigateListReciver> answers = new ArrayList<>();
        DataInvokeCallBack<NavigateListReciver> callBack = new DataInvokeCallBack<NavigateListReciver>() {
            @Override
            public void success(NavigateListReciver data) {
                answers.add(data);
            }

            @Override
            public void fault(Object data) {
            }
        };

        // Asks for the children of navigation 103; the answer reaches success on the callback and
        // is collected in answers for waitFor.
        new NavigateDataInvoker(callBack).invokeChildNavigate("103", app);
        waitFor(() -> answers.size() == 1);

        ArrayList<CatalogItem> catalogs = answers.get(0).catalogs;
        // There are three children: the first has catid 1031 and name 时政, and the third has
        // catalog type 5. Each child becomes a CatalogItem of its own category.
        assertEquals(3, catalogs.size());
        assertEquals("1031", catalogs.get(0).getCatid());
        assertEquals("时政", catalogs.get(0).getCatname());
        assertEquals("5", catalogs.get(2).getCatalog_type());
        // The answer's context field stays null even though the application was passed to
        // invokeChildNavigate.
        assertNull(answers.get(0).context);
        assertEquals("103", server.last("api/navigate/children").param("navigate_id"));
    }
}
