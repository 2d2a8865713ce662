/*
 * Converts HTML to displayable text, using the same legacy mode on every API level.
 */
package com.pelvolin.frame.util;

import android.os.Build;
import android.text.Html;

/**
 * Html 文本
 */
public class HtmlUtil {

    /**
     * html 转成可显示的文本，null 按空串处理
     */
    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(String html) {
        String source = html == null ? "" : html;
        // FROM_HTML_MODE_LEGACY on API 24+ matches the one-argument form used on older versions,
        // so output stays the same across devices.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
