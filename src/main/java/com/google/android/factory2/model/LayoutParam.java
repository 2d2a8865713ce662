/*
 * Re-applies a padding or margin value. It resolves one size in pixels, from the reference id or
 * else from the literal, and sets that size on every side. Any other attribute name, or a value
 * with neither a reference nor a literal, changes nothing.
 */
package com.google.android.factory2.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.factory2.utils.FactoryTools;

/**
 * android:padding or android:layout_margin, the same value on all four sides.
 */
public class LayoutParam extends Attribute {

    @Override
    public void updateAttribute(View view) {
        int size;
        if (getAttributeRefResId() > 0) {
            // getDimensionPixelSize rounds the resource value to whole pixels.
            size = view.getResources().getDimensionPixelSize(getAttributeRefResId());
        } else if (!TextUtils.isEmpty(getAttributeValue())) {
            // The cast drops the fraction: "2.5dp" at density 3 gives 7.5, which becomes 7 pixels.
            size = (int) FactoryTools.getDimenType2PxValue(view.getContext(), getAttributeValue());
        } else {
            return;
        }
        if (AttributeNameEnum.padding.name().equals(getAttributeName())) {
            view.setPadding(size, size, size, size);
        } else if (AttributeNameEnum.layout_margin.name().equals(getAttributeName())) {
            // During inflation the view has no layout params yet; the XML margin applies then.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(size, size, size, size);
                // Setting the params back makes the view lay out again with the new margins.
                view.setLayoutParams(lp);
            }
        }
    }
}
