package com.ixnevex.appfactory.robolectric;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts the app as a new process would. Robolectric makes a new Application for each
 * test but keeps the support library's process-wide LocalBroadcastManager, so the receivers that
 * the screens of an earlier test registered there (the homes never unregister theirs) would
 * answer this test's local broadcasts. A new process has none: the manager is dropped before each
 * application is made.
 */
public class NewProcessEachTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
