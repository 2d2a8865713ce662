/*
 * Returns the layout resource id that the implementer builds its view from.
 */
package com.ixnevex.model.interfaces;

/**
 * Something built from one layout resource.
 */
public interface InterfaceLayout {

    int getLayoutResID();
}
