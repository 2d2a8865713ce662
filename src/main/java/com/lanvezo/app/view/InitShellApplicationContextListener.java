/*
 * Exactly one of the two methods is called for each init call.
 */
package com.lanvezo.app.view;

/** Told on the main thread how VideoViewShell.InitShellApplicationContext ended. */
public interface InitShellApplicationContextListener {
    void onInitComplete();

    void onInitFailed();
}
