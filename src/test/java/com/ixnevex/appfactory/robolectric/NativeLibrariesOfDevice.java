/*
 * A Robolectric lifecycle plugin that puts SoLoader into test mode before each test's application
 * is created, which is before the app's startup reaches Fresco.
 */
package com.ixnevex.appfactory.robolectric;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * What a device hands the served native loaders and Robolectric does not: an application's native
 * library folder. Fresco (Fresco.initialize, called by AppDoSomethingImpl when the app starts)
 * first has SoLoader list the app's native library folder, which Robolectric leaves unset, so
 * SoLoader is told before each application is made that there are no native libraries to look
 * for, as its own test mode does.
 */
public class NativeLibrariesOfDevice implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
