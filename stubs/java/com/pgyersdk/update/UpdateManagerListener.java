// Stand-in for the Pgyer update library's UpdateManagerListener (not served by any registry): the update check callbacks.
package com.pgyersdk.update;

public abstract class UpdateManagerListener {

    /** The build the app says it now has, as the update service keeps it. */
    static String localBuild;

    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String result);

    public static void updateLocalBuildNumber(String result) {
        localBuild = result;
    }
}
