// Stand-in for the SwipeMenuListView library's SwipeMenuItem (not served by any registry): one button of a swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private String title;
    private float titleSize = 14;
    private int titleColor = Color.WHITE;

    /**
     * The library's item keeps this context to resolve resource ids for its background, icon and
     * title setters. This stub drops it.
     */
    public SwipeMenuItem(Context context) {
        // The context is not needed: the list builds the button views with its own context.
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width of the button in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Title text size in sp. */
    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    float getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
