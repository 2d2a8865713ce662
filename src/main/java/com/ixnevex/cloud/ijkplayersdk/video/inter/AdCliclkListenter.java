/*
 * Callback that receives an ad's link, whether it is a video ad, and its AdItem when the ad is
 * tapped.
 */
package com.ixnevex.cloud.ijkplayersdk.video.inter;

import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;

/**
 * Told when the viewer taps an ad (or its "details" button).
 */
public interface AdCliclkListenter {

    void OnAdCliclkListenter(String linkUrl, boolean isVideo, AdItem adItem);
}
