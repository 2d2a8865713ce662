/*
 * Hosts a NewsCommentFragment in the commentContent container, passing on the intent's "data"
 * Parcelable and a "tag" flag set to true.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.NewsCommentFragment;

public class CommentActivity extends BaseBackActivity {
    private NewsCommentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new NewsCommentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", getIntent().getParcelableExtra("data"));
        bundle.putBoolean("tag", true);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.commentContent, fragment);
        transaction.show(fragment);
        transaction.commit();
        setTitle(R.string.comment);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }
}
