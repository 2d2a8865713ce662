/*
 * Read-only view of one programme-list entry: its name and its start and end times.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One programme of the player's programme list (节目单).
 */
public interface MediaProgramItem {

    String getName();

    /**
     * Start time as "yyyy-MM-dd HH:mm:ss".
     */
    String getStarttime();

    /**
     * End time as "yyyy-MM-dd HH:mm:ss".
     */
    String getEndtime();
}
