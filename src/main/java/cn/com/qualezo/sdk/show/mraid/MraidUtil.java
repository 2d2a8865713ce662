/*
 * Converts the page's CSS sizes to screen pixels and prepares the HTML of an expand before it is
 * loaded.
 */
package cn.com.qualezo.sdk.show.mraid;

import android.content.Context;

import cn.com.qualezo.sdk.core.model.AdPod;

import java.util.Locale;

public class MraidUtil {

    /** The page's CSS pixels to screen pixels at the WebView's scale. */
    public static int toPixels(int dip, float scale) {
        // Rounds to the nearest pixel: 101 at scale 1.5 is 151.5, which gives 152.
        return Math.round(dip * scale);
    }

    /**
     * The page of a two-part expand, loaded without a base URL: a base tag makes its relative
     * links resolve against the URL it came from, and the viewport is the expanded width.
     */
    public static String buildHtml(Context context, String html, String url, int width, AdPod adPod) {
        String head = "<base href=\"" + url + "\"/><meta name=\"viewport\" content=\"width=" + width + "\"/>";
        // Matches only a bare "<head>" in any case. 6 is its length, so the base and viewport tags
        // go right after it; otherwise the page is wrapped in a new document.
        int i = html.toLowerCase(Locale.US).indexOf("<head>");
        if (i >= 0) {
            return html.substring(0, i + 6) + head + html.substring(i + 6);
        }
        return "<html><head>" + head + "</head><body>" + html + "</body></html>";
    }
}
