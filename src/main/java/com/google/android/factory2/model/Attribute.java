/*
 * Abstract base for one XML attribute tracked by the inflation factory. It stores the raw name and
 * value, plus the resource id, type and entry name that the value refers to, and turns a value of
 * the form "@" followed by a number into a resource id. Subclasses supply how the attribute is
 * applied to a view.
 */
package com.google.android.factory2.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.factory2.utils.FactoryTools;

public  abstract class Attribute implements IAttribute {
    private String name;
    private String value;
    private String type;
    private String refName;
    private int refResId;
    /**
     * Supported attribute names. Each constant must match the XML attribute name exactly, because
     * Factory2Impl builds its supported set from these names and maps a name back with valueOf.
     */
    public static enum AttributeNameEnum {
        textSize, background, padding, layout_margin
    }
    /**
     * Constants named after Android resource type names.
     */
    public static enum AttributeTypeEnum {
        layout, drawable, mipmap, menu, raw, anim, string, style, styleable, integer, id, dimen, color,bool,attr
    }
    @Override
    public int getAttributeId(Context c) {
        if (!TextUtils.isEmpty(value) && value.startsWith("@")) {
            // @+2131099717
            try {
                return Integer.parseInt(value.substring(1));
            } catch (Exception e) {
                // For a non-numeric reference, a lookup through FactoryTools is tried only when a
                // context, refName and type are all present. Factory2Impl.handleAttribute fills
                // type and refName only after this method returns a positive id, so that branch is
                // not taken from there.
                e.printStackTrace();
                if (null != c && !TextUtils.isEmpty(refName) && !TextUtils.isEmpty(type)) {
                    return FactoryTools.getResId(c,name,type);
                }
            }
        }
        return 0;
    }

    @Override
    public String getAttributeName() {
        return name;
    }

    @Override
    public void setAttributeName(String attributeName) {
        this.name = attributeName;
    }

    @Override
    public String getAttributeValue() {
        return value;
    }

    @Override
    public void setAttributeValue(String attributeValue) {
        this.value = attributeValue;
    }

    @Override
    public String getAttributeType() {
        return type;
    }

    @Override
    public void setAttributeType(String attributeType) {
        this.type = attributeType;
    }

    @Override
    public String getAttributeRefName() {
        return refName;
    }

    @Override
    public void setAttributeRefName(String attributeRefName) {
        this.refName = attributeRefName;
    }

    @Override
    public int getAttributeRefResId() {
        return refResId;
    }

    @Override
    public void setAttributeRefResId(int attributeRefResId) {
        this.refResId = attributeRefResId;
    }
}
