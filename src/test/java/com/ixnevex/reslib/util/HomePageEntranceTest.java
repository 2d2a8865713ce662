/*
 * Checks HomePageEntrance.getHomeActivity for every frame value. The bundled config is read once,
 * its content_style frame is overwritten for each row, and initServerConfig installs it before the
 * intent is built. Installing the config leaves it held statically, so tearDown clears isIntialize
 * for later tests.
 */
package com.ixnevex.reslib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePageEntranceTest {

    @After
    public void tearDown() {
        // the next use loads the bundled config again
        AppFactoryGlobalConfig.isIntialize = false;
    }

    /** Job 3: each config frame opens its home screen, as the app home; unknown frames the table home. */
    @Test
    public void everyFrameOpensItsHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String home = "com.ixnevex.appfactory.activity.home.";
        // Each row pairs a frame with the activity it must open; frames 1 and 4 and the empty
        // frame all expect HomeTableActivity.
        String[][] frames = {
                {"1", home + "HomeTableActivity"},
                {"2", home + "HomeLeftMenuActivity"},
                {"3", home + "HomeDoubleMenuActivity"},
                {"4", home + "HomeTableActivity"},
                {"5", home + "HomeLeftMenu4NavigateActivity"},
                {"6", home + "HomeTableWithSearchUserActivity"},
                {"7", home + "HomeTopCenterSearchUserActivity"},
                {"8", home + "HomeActivityStyle8"},
                {"9", home + "HomeActivityStyle9"},
                {"", home + "HomeTableActivity"},
        };
        JSONObject config = new JSONObject(AssetsManager.getTextFromAssetsFile(app, "config/configuration.json"));
        for (String[] frame : frames) {
            config.getJSONObject("data").getJSONObject("content_style").put("frame", frame[0]);
            // The config is installed again for every row, so getHomeActivity sees the new frame
            // without the asset being reread.
            AppFactoryGlobalConfig.initServerConfig(config.getJSONObject("data"), false, app);

            Intent intent = HomePageEntrance.getHomeActivity(app);

            assertEquals("frame " + frame[0], frame[1], intent.getComponent().getClassName());
            // Every intent names a component in the app's own package and carries fromAPP set to
            // true.
            assertEquals(app.getPackageName(), intent.getComponent().getPackageName());
            assertTrue(intent.getBooleanExtra("fromAPP", false));
        }
    }
}
