/*
 * Base screen that owns one presenter of type P and creates it in onCreate.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.os.Bundle;

import com.ixnevex.model.activity.BaseBackActivity;

/**
 * Screen with a presenter: the presenter is made (createPresenter) before the layout is set up, so
 * the subclass can use it from its onCreate on.
 */
public abstract class BasePresenterActivity<P extends BasePresenter> extends BaseBackActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * Package-private, so only subclasses in this package can implement it. It runs before
     * super.onCreate, so it must not rely on views.
     */
    abstract P createPresenter();

    public abstract void initView();
}
