/*
 * Names of the tracked attributes, plus a helper that decides whether a given name takes effect
 * under the current night-mode switch.
 */
package com.ixnevex.appfactory.nightmodeattribute;

/**
 * Attribute names the layout factory tracks for night mode: the sb_night_* attributes hold the
 * night value, the plain ones the day value.
 */
public enum NightModeEnum {
    sb_night_bg, sb_night_listDivider, sb_night_textColor, divider, textColor;

    /**
     * Whether an attribute of this name applies now: night values only while night mode is on.
     */
    static boolean applies(String attributeName, android.view.View view) {
        boolean night = new com.ixnevex.appfactory.cache.AppConfig(view.getContext()).getNightModeSwitch();
        // A name applies when its night prefix matches the switch. With night mode off,
        // "sb_night_bg" gives false and "textColor" gives true; a null name always applies.
        return attributeName == null || attributeName.startsWith("sb_night_") == night;
    }
}
