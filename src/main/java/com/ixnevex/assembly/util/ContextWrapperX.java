/*
 * Builds Contexts whose resources use a chosen language, and reads a configuration's preferred
 * locale on both older and newer Android versions.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * 按应用配置的语言包装 Context
 */
public class ContextWrapperX extends ContextWrapper {

    public ContextWrapperX(Context base) {
        super(base);
    }

    /**
     * 返回使用 language_country 语言和对应布局方向的 Context。
     * updateResources 为 true 时同时更新 context 自身的资源配置（用于无法替换 Context 的 Application）。
     */
    @SuppressWarnings("deprecation")
    public static ContextWrapperX wrap(Context context, String language, String country, boolean updateResources) {
        Locale locale = new Locale(language, country);
        // This also changes the process-wide default locale, which affects every later
        // Locale.getDefault() call, such as the date formatting in DateParse.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy is changed, so the original configuration is left alone unless updateResources
        // pushes the copy back.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Layout direction follows the locale, so a right-to-left language also mirrors layouts.
        configuration.setLayoutDirection(locale);
        if (updateResources) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return new ContextWrapperX(context.createConfigurationContext(configuration));
    }

    /**
     * 配置中的首选语言
     */
    @SuppressWarnings("deprecation")
    public static Locale getSystemLocale(Configuration configuration) {
        // From API 24 a configuration holds a locale list, and its first entry is the preferred
        // one.
        if (Build.VERSION.SDK_INT >= 24) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
