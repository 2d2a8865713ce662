/*
 * Lets a tab page react to being shown and hidden by its container.
 */
package com.ixnevex.model.fragment;

/**
 * A navigation page told by its container when it becomes the shown tab and when it stops being it.
 */
public interface INaviateState {

    void choosed();

    void unChosoed();
}
