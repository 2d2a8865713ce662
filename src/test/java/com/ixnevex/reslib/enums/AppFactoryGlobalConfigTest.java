/*
 * Tests how AppFactoryGlobalConfig chooses where its config comes from. With no cached
 * configuration.json it parses the bundled asset. A cached copy under FileUtil.CACHE wins when it
 * parses. The parsed config is held statically behind isIntialize, so setUp deletes the cache file
 * and clears that flag and DataInvokeUtil.ServerURL before each test. The second test clears the
 * flag again between its two loads.
 */
package com.ixnevex.reslib.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppFactoryGlobalConfigTest {

    Application app;
    File cached;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does before any screen asks for the config
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        cached = new File(FileUtil.CACHE + "configuration.json");
        // With the cached copy gone, the asset is the only source unless a test writes a new file.
        cached.delete();
        // Clearing the flag forces the next getAppServerConfigInfo call to read its source again
        // instead of returning the config already held.
        AppFactoryGlobalConfig.isIntialize = false;
        // Emptying ServerURL lets the first test show that loading the config also sets up the API
        // client.
        DataInvokeUtil.ServerURL = "";
    }

    /** Job 1: the first use loads the bundled asset and sets up the API client. */
    @Test
    public void firstUseLoadsTheBundledConfig() {
        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);

        assertTrue(info.isLocalConfig());
        assertEquals("1", info.getFrame());
        assertEquals(5, info.getNavigates().size());
        assertEquals("头条", info.getNavigates().get(0).getName());
        assertEquals("101", info.getNavigates().get(0).getId());
        assertEquals("mine", info.getNavigates().get(4).getCategory());
        assertEquals("http://127.0.0.1:18080/", DataInvokeUtil.ServerURL);
    }

    /** A cached server copy wins over the asset; an unreadable copy falls back to the asset. */
    @Test
    public void cachedCopyWinsUnlessUnreadable() throws Exception {
        // The cached copy is the bundled config with frame set to 6 and only its fourth navigate
        // entry kept, so every value read back can be told apart from the asset's.
        JSONObject config = new JSONObject(AssetsManager.getTextFromAssetsFile(app, "config/configuration.json"));
        config.getJSONObject("data").getJSONObject("content_style").put("frame", "6");
        config.getJSONObject("data").put("navigate", new JSONArray().put(
                config.getJSONObject("data").getJSONArray("navigate").getJSONObject(3)));
        FileUtil.saveTextFile(cached.getPath(), config.toString());

        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        assertFalse(info.isLocalConfig());
        assertEquals("6", info.getFrame());
        assertEquals(1, info.getNavigates().size());
        assertEquals("自媒体", info.getNavigates().get(0).getName());

        // A body that is not JSON, saved as the cache, must not break the load: the asset is used
        // instead, with frame 1 and five navigates.
        FileUtil.saveTextFile(cached.getPath(), "<html>502</html>");
        // Without this reset the config from the previous load would be returned and the corrupted
        // file never read.
        AppFactoryGlobalConfig.isIntialize = false;
        info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        assertTrue(info.isLocalConfig());
        assertEquals("1", info.getFrame());
        assertEquals(5, info.getNavigates().size());
    }
}
