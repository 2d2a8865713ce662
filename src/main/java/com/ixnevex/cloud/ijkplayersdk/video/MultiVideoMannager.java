/*
 * Process-wide singleton holding two flags that list-embedded players read and write; getInstace
 * creates it lazily under the class lock.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

/**
 * Shared state of the small players embedded in news lists.
 */
public class MultiVideoMannager {

    private static MultiVideoMannager instance;

    /**
     * The list holding the player has been hidden (tab switched away, fragment hidden).
     */
    public boolean isHiden = false;

    /**
     * The viewer paused the player by hand, so leaving and coming back must not start it again.
     */
    public boolean isHandPause = false;

    private MultiVideoMannager() {
    }

    /**
     * Synchronized so that callers on different threads still share a single instance.
     */
    public static synchronized MultiVideoMannager getInstace() {
        if (instance == null) {
            instance = new MultiVideoMannager();
        }
        return instance;
    }
}
