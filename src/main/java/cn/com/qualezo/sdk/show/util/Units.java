/*
 * Inverse of MraidUtil.toPixels: 480 px at scale 1.5 is 320, rounded to the nearest unit.
 */
package cn.com.qualezo.sdk.show.util;

public class Units {

    /** Screen pixels to the page's CSS pixels at the WebView's scale. */
    public static int pxToDip(int px, float scale) {
        return Math.round(px / scale);
    }
}
