/*
 * Applies the background through the parent class only when the attribute's name matches the
 * current day or night mode, so the other mode's value is skipped.
 */
package com.ixnevex.appfactory.nightmodeattribute;

import android.view.View;

import com.google.android.factory2.model.Background;

/**
 * Background of a view: the day value (android:background) or, in night mode, sb_night_bg.
 */
public class BackgroundAttribute extends Background {

    @Override
    public void updateAttribute(View view) {
        if (NightModeEnum.applies(getAttributeName(), view)) {
            super.updateAttribute(view);
        }
    }
}
