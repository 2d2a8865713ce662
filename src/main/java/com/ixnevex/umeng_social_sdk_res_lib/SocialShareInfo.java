/*
 * Plain holder for one share request. The constructor fills only the web-page fields and leaves
 * SHARE_TYPE at 1, so a video or music share means changing SHARE_TYPE and then setting the
 * matching public fields.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

/**
 * What to share. SHARE_TYPE picks the kind (1 web, 2 text, 3 image, 4 image list, 5 video,
 * 6 music, 7 emoji, 8 mini program); the fields of other kinds are ignored.
 */
public class SocialShareInfo {
    public int SHARE_TYPE = 1;

    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String imageUrl;

    public String videoUrl;
    public String videoThumb;
    public String videoTitle;
    public String videoDescription;

    public String musicUrl;
    public String musicThumb;
    public String musicDescription;
    public String musicTargetUrl;

    /**
     * A web page share.
     */
    public SocialShareInfo(String shareUrl, String shareTitle, String shareContent, String imageUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.imageUrl = imageUrl;
    }
}
