/*
 * Stores the reader's article text size as an enum name in a private preferences file. It maps
 * that size to a WebView text zoom and a display label. Reading is static, so any screen can get
 * the size without an instance. Saving goes through an instance and uses the context given at
 * construction.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.ixnevex.appfactory.R;

/**
 * Font size of article text, chosen by the reader and kept across launches. The same size scales
 * the web article (text zoom) and the list titles tracked by the layout factory.
 */
public class ImgTxtNewsFontControl {

    /**
     * The stored value is a TYPE constant's name, so after a constant is renamed, old saved values
     * fall back to NORMAL.
     */
    static final String PREFS = "ImgTxtNewsFontControl";
    static final String KEY_FONT = "font_type";

    /**
     * Sizes from the smallest to the largest; zoomPercent is the text zoom in percent.
     */
    public enum TYPE {
        /**
         * Each step adds 15 percent: SMALL shows text at 85% of the page's size and LARGEST at
         * 145%.
         */
        SMALL(85, R.string.coreviews_font_small),
        NORMAL(100, R.string.coreviews_font_normal),
        LARGE(115, R.string.coreviews_font_large),
        LARGER(130, R.string.coreviews_font_larger),
        LARGEST(145, R.string.coreviews_font_largest);

        private final int zoomPercent;
        private final int labelRes;

        TYPE(int zoomPercent, int labelRes) {
            this.zoomPercent = zoomPercent;
            this.labelRes = labelRes;
        }

        public int getZoomPercent() {
            return zoomPercent;
        }
    }

    protected Context context;

    public ImgTxtNewsFontControl(Context context) {
        this.context = context;
    }

    /**
     * The saved size, NORMAL until the reader picks one.
     */
    public static TYPE getWebViewFontSize(Context context) {
        String name = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FONT, TYPE.NORMAL.name());
        try {
            // A stored name that matches no constant throws here and falls back to NORMAL.
            return TYPE.valueOf(name);
        } catch (IllegalArgumentException e) {
            return TYPE.NORMAL;
        }
    }

    /**
     * Uses the context passed in, not the one given at construction.
     */
    public TYPE getWebViewFont(Context context) {
        return getWebViewFontSize(context);
    }

    /**
     * Applies the size to the web view and saves it as the reader's choice.
     */
    public void setWebViewFont(WebView webView, TYPE type) {
        // setTextZoom takes a percentage, so LARGE renders the page text at 115%.
        webView.getSettings().setTextZoom(type.getZoomPercent());
        saveFont(type);
    }

    /**
     * Saves the size as the reader's choice (the settings screen), without a web view to apply it
     * to.
     */
    public void saveFont(TYPE type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.putString(KEY_FONT, type.name()).apply();
    }

    /**
     * Name of the size for the reader, e.g. "标准".
     */
    public String getWebViewFontLabel(TYPE type, Context context) {
        // The label comes from the size's string resource, so it follows the app language.
        return context.getString(type.labelRes);
    }
}
