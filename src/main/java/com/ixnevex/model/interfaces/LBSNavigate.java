/*
 * The setter shows or hides the location chooser, and the getter reports whether it is shown.
 */
package com.ixnevex.model.interfaces;

/**
 * A navigation page that can show the location chooser.
 */
public interface LBSNavigate {

    void setChooseLocationVisible(boolean value);

    boolean getChooseLocationVisible();
}
