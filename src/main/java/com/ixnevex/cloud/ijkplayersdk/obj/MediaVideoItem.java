/*
 * Contract for one playable video source: its address and quality label.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

public interface MediaVideoItem {

    String getAddress();

    String getQuality();
}
