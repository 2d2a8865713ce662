/*
 * Applies a remembered android:background to a view again, and a resolved reference id always wins
 * over the raw value. A reference whose type is color is read as a colour value; a reference of
 * any other type is set as a background resource.
 */
package com.google.android.factory2.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

/**
 * android:background: a colour or drawable reference, or a literal colour such as "#ffffff".
 */
public class Background extends Attribute {

    @Override
    public void updateAttribute(View view) {
        int resId = getAttributeRefResId();
        if (resId > 0) {
            if (AttributeTypeEnum.color.name().equals(getAttributeType())) {
                view.setBackgroundColor(view.getResources().getColor(resId));
            } else {
                view.setBackgroundResource(resId);
            }
        } else {
            String value = getAttributeValue();
            // Without a reference, only a literal starting with # is parsed, such as "#80000000".
            // An empty value or any other text leaves the background as it is.
            if (!TextUtils.isEmpty(value) && value.startsWith("#")) {
                view.setBackgroundColor(Color.parseColor(value));
            }
        }
    }
}
