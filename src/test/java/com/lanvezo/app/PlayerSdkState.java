/*
 * Puts the player SDK's static state back to its uninitialised values. reset clears the SdkLogic
 * singleton and the VideoViewShell flag by reflection, since those fields are private. It resets
 * the token and the tracking settings directly. SdkLogicTest calls it before getInstance, so each
 * test gets a new instance.
 */
package com.lanvezo.app;

import com.lanvezo.app.login.SdkLogic;
import com.lanvezo.app.net.ApiClient;
import com.lanvezo.app.tracker.SdkSettings;
import com.lanvezo.app.view.VideoViewShell;

import java.lang.reflect.Field;

/**
 * The player SDK keeps its state in statics, which outlive a test in Robolectric's class loader:
 * each test starts from an SDK that has not been initialised, as an app's process does.
 */
public final class PlayerSdkState {

    private PlayerSdkState() {
    }

    public static void reset() throws Exception {
        set(SdkLogic.class, "instance", null);
        set(VideoViewShell.class, "initialized", false);
        ApiClient.setToken("", "");
        SdkSettings.irsAppKey = "";
        SdkSettings.irsPages.clear();
        SdkSettings.irsFreqs.clear();
    }

    /**
     * Works only on static fields: the field is made accessible and set on a null target.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
