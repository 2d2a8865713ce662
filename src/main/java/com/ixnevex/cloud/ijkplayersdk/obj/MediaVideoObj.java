/*
 * Contract for a video entry: metadata, ad flag, and its list of playable sources.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

import java.util.List;

public interface MediaVideoObj {

    int getDuration();

    String getTitle();

    boolean getisAd();

    String getLinkUrl();

    <T extends MediaVideoItem> List<T> getMediaItem();

    String getJsonfile();

    String getSId();

    String getVId();


}
