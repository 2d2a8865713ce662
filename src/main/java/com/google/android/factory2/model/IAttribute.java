/*
 * Describes one remembered XML attribute: its name, raw value, resource type, reference name and
 * resolved reference id, plus the step that applies it to a view again. The implementations shown
 * treat a reference id above 0 as set, and otherwise fall back to the raw value.
 */
package com.google.android.factory2.model;

import android.content.Context;
import android.view.View;

/**
 * One XML attribute of an inflated view that the factory remembers and can apply again.
 */
public interface IAttribute {

    /**
     * Resource id the raw value points at, or 0 when it is not a reference.
     */
    int getAttributeId(Context c);

    String getAttributeName();

    void setAttributeName(String attributeName);

    String getAttributeValue();

    void setAttributeValue(String attributeValue);

    String getAttributeType();

    void setAttributeType(String attributeType);

    String getAttributeRefName();

    void setAttributeRefName(String attributeRefName);

    int getAttributeRefResId();

    void setAttributeRefResId(int attributeRefResId);

    /**
     * Applies the attribute to the view again, e.g. after the font size setting changed.
     */
    void updateAttribute(View view);
}
