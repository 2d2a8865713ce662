// Stand-in for the Pgyer update library's UpdateManagerListener (not served by any registry): the update check callbacks.
package com.pgyersdk.update;

public interface UpdateManagerListener {

    void onNoUpdateAvailable();

    void onUpdateAvailable(String result);
}
