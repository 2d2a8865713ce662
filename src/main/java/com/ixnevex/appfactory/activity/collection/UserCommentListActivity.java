/*
 * Hosts a UserCommentListFragment in the commentContent container. The launching intent's "data"
 * parcelable and a true "tag" flag are passed to it as fragment arguments.
 */
package com.ixnevex.appfactory.activity.collection;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.collection.UserCommentListFragment;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;

/**
 * 我的评论列表
 */
public class UserCommentListActivity extends BaseBackActivity4NoDetail {

    /**
     * Holds the fragment, not an activity, despite its name.
     */
    private UserCommentListFragment userCommentListActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCommentListActivity = new UserCommentListFragment();
        Bundle bundle = new Bundle();
        // If the intent has no "data" extra, getParcelableExtra yields null and null is stored
        // under the key.
        bundle.putParcelable("data", getIntent().getParcelableExtra("data"));
        bundle.putBoolean("tag", true);
        // Arguments are attached before the transaction commits, so the fragment can read them
        // when it is created.
        userCommentListActivity.setArguments(bundle);
        FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
        bt.replace(R.id.commentContent, userCommentListActivity);
        bt.show(userCommentListActivity);
        bt.commit();
        setTitle(R.string.comment);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }
}
