// Stand-in for the UMeng share library's UMVideo (not served by any registry): holds a video's url, title, description and thumb.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String videoUrl) {
        super(videoUrl);
    }
}
