/*
 * Holder for one banner page; NetImageBanner's wrap-around copies are further instances carrying
 * the copied page's title and tag.
 */
package com.ixnevex.assembly.banner;

import android.view.View;

/**
 * One banner page: its image view, the title shown under it and an optional tag passed back on
 * click.
 */
public class ImageItem {
    public View image;
    public String title;
    public Object tag;

    public ImageItem(View image, String title, Object tag) {
        this.image = image;
        this.title = title;
        this.tag = tag;
    }
}
