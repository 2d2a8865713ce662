/*
 * Ties one inflated view to the set of tracked attributes found on it, so that they can be applied
 * again later through updateView.
 */
package com.google.android.factory2.model;

import android.support.v4.util.ArraySet;
import android.view.View;

import java.util.Collections;
import java.util.Set;

public final class InflatedView {
    public Set<IAttribute> attributes;
    public View view;

    public InflatedView() {
        this.attributes = Collections.synchronizedSet(new ArraySet<IAttribute>());
    }

    /**
     * Does nothing once the factory has released this entry, since releasing sets both fields to
     * null.
     */
    public void updateView() {
        if(null!=attributes && null!=view){
            for (IAttribute attribute:attributes){
                attribute.updateAttribute(view);
            }
        }
    }

}
