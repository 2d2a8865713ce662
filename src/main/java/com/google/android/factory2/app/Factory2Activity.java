/*
 * Base activity that installs a layout-inflation factory before AppCompat's own setup runs, so
 * views inflated for it pass through that factory, and disposes the factory when the activity
 * finishes. Subclasses can supply their own factory through getFactory2Impl; otherwise a
 * Factory2Impl bound to this activity is created.
 */
package com.google.android.factory2.app;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.factory2.view.layoutInflate.Factory2Impl;
import com.google.android.factory2.view.layoutInflate.InflateFactory2;

public class Factory2Activity extends AppCompatActivity {

    private InflateFactory2 factory;

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        factory = getFactory2Impl();
        if (factory == null) {
            factory = new Factory2Impl(this);
        }
        // The factory must be set before super.onCreate, because AppCompatActivity installs its
        // own factory there when none is present, and an inflater accepts only one Factory2.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), factory);
        super.onCreate(savedInstanceState);
    }

    /**
     * Hook for subclasses; returning null selects the default Factory2Impl built in onCreate.
     */
    protected InflateFactory2 getFactory2Impl() {
        return null;
    }

    /**
     * Gives subclasses the installed factory, for example to call updateView or removeDestoryView;
     * it is null after finish.
     */
    protected final InflateFactory2 getFactory2() {
        return factory;
    }

    @CallSuper
    @Override
    public void finish() {
        super.finish();
        // Disposing drops the factory's references to the activity and the tracked views, and the
        // field is cleared so getFactory2 returns null afterwards.
        if (factory != null) {
            factory.destory();
            factory = null;
        }
    }
}
