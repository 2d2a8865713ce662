/*
 * Contract for an audio entry: a playback address and a duration.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

public interface MediaMusicItem {

    String getAddress();


    int getDuration();
}
