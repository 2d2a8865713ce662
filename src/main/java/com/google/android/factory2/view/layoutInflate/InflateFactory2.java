package com.google.android.factory2.view.layoutInflate;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.factory2.model.IAttribute;

/**
 * Layout inflater factory that also remembers the tracked attributes of the views it creates, so
 * they can be applied again later.
 */
public interface InflateFactory2 extends LayoutInflater.Factory2 {

    /**
     * Records the supported attributes of a view marked for tracking and applies them once.
     */
    void handleAttribute(AttributeSet attrs, View view);

    /**
     * The attribute object for an XML attribute name, or null when the name is not tracked.
     */
    IAttribute createAttribute(String name);

    /**
     * Applies every tracked attribute to its view again.
     */
    void updateView();

    /**
     * Forgets tracked views that are no longer attached to a window.
     */
    void removeDestoryView();

    /**
     * Forgets everything; the factory creates no more views afterwards.
     */
    void destory();
}
