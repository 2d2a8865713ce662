/*
 * Hosts a CollectionListFragment in the newsContentFragment container of its layout and titles the
 * screen with the collection string.
 */
package com.ixnevex.appfactory.activity.collection;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.collection.CollectionListFragment;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;

public class UserCollectionListActivity extends BaseBackActivity4NoDetail {
    /**
     * Protected so subclasses can reach the hosted fragment once onCreate has run.
     */
    protected CollectionListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new CollectionListFragment();
        FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so a recreated activity also ends
        // with this new instance in place.
        bt.replace(R.id.newsContentFragment, fragment);
        bt.show(fragment);
        bt.commit();
        setTitle(R.string.collection);
    }

    @Override
    public int getLayoutResID() {

        return R.layout.aappfactory_collectionlistactivity;
    }
}
