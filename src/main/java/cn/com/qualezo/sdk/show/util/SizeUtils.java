/*
 * Scales the ad label with the ad's smaller side: side 200 gives padding 5 and text 14, and side
 * 60 gives padding 2 and text 8.
 */
package cn.com.qualezo.sdk.show.util;

/** Sizes of the "广告" label for an ad whose smaller side has the given pixels. */
public class SizeUtils {

    public static int getLabelPadding(int side) {
        return Math.max(2, side / 40);
    }

    /** In sp: 8 to 14. */
    public static int getLabelTextSize(int side) {
        return Math.max(8, Math.min(14, side / 10));
    }
}
