/*
 * Generic holder of a screen's view for a presenter. getView returns null once destory has run.
 */
package com.ixnevex.newsmodule.activity.microlive;

/**
 * Presenter base: holds its view until destory(); after that isDispose is true and callbacks that
 * arrive late must not touch the view.
 */
public class BasePresenter<V> {

    private V view;

    public boolean isDispose;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void destory() {
        isDispose = true;
        view = null;
    }
}
