/*
 * Sets a TextView's text colour from the resource when the attribute fits the current mode,
 * skipping other views and non-positive resource ids. A colour state list is loaded so selector
 * resources keep their per-state colours.
 */
package com.ixnevex.appfactory.nightmodeattribute;

import android.view.View;
import android.widget.TextView;

import com.google.android.factory2.model.Attribute;

/**
 * Text colour of a TextView: the day value (android:textColor) or, in night mode, sb_night_textColor.
 */
public class TextColorAttribute extends Attribute {

    @Override
    public void updateAttribute(View view) {
        if (!(view instanceof TextView) || getAttributeRefResId() <= 0
                || !NightModeEnum.applies(getAttributeName(), view)) {
            return;
        }
        ((TextView) view).setTextColor(view.getResources().getColorStateList(getAttributeRefResId()));
    }
}
