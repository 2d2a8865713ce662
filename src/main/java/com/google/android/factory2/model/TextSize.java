/*
 * Re-applies a text size to a TextView, taking pixels from the reference id or else from the
 * literal. Views that are not TextViews, and values with neither source, are skipped.
 */
package com.google.android.factory2.model;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.factory2.utils.FactoryTools;

/**
 * android:textSize of a TextView: a dimension reference or a literal such as "16sp".
 */
public class TextSize extends Attribute {

    @Override
    public void updateAttribute(View view) {
        if (view instanceof TextView) {
            // Both branches below yield pixels, so the size is set with COMPLEX_UNIT_PX. Passing
            // sp here would scale the value a second time.
            float textSize;
            if (getAttributeRefResId() > 0) {
                textSize = view.getResources().getDimensionPixelSize(getAttributeRefResId());
            } else if (!TextUtils.isEmpty(getAttributeValue())) {
                textSize = FactoryTools.getDimenType2PxValue(view.getContext(), getAttributeValue());
            } else {
                return;
            }
            // A value that could not be read leaves the size from inflation.
            if (textSize > 0) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
