/*
 * Sets a ListView's divider from a colour or drawable resource when the attribute's name fits the
 * current mode; other views and non-positive resource ids are ignored.
 */
package com.ixnevex.appfactory.nightmodeattribute;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.google.android.factory2.model.Attribute;

/**
 * Divider of a list: the day value (android:divider) or, in night mode, sb_night_listDivider.
 */
public class DividerAttribute extends Attribute {

    @Override
    public void updateAttribute(View view) {
        if (!(view instanceof ListView) || getAttributeRefResId() <= 0
                || !NightModeEnum.applies(getAttributeName(), view)) {
            return;
        }
        ListView list = (ListView) view;
        // ListView.setDivider replaces the divider height with the new drawable's intrinsic
        // height, which a ColorDrawable does not have. So the old height is read first and
        // restored afterwards.
        int height = list.getDividerHeight();
        if (AttributeTypeEnum.color.name().equals(getAttributeType())) {
            list.setDivider(new ColorDrawable(view.getResources().getColor(getAttributeRefResId())));
        } else {
            list.setDivider(view.getResources().getDrawable(getAttributeRefResId()));
        }
        list.setDividerHeight(height);
    }
}
