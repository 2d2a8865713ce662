/*
 * Builds one RelatedListFragment from the intent extras and places it in relatedListContent; the
 * activity itself only sets the title.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.recommend.RelatedListFragment;

/**
 * 详情组件的“更多”：组件的完整列表（RelatedListFragment），标题为组件标题。
 * extras：data（ComponentItem）、componentId、article_id，原样交给列表。
 */
public class RelatedListActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.article_related_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentItem componentItem = getIntent().getParcelableExtra("data");
        // Without a component title, setTitle is not called here.
        if (componentItem != null && !TextUtils.isEmpty(componentItem.getTitle())) {
            setTitle(componentItem.getTitle());
        }
        RelatedListFragment fragment = new RelatedListFragment();
        Bundle args = new Bundle();
        // The extras are passed on as they are, null values included.
        args.putParcelable("data", componentItem);
        args.putString("componentId", getIntent().getStringExtra("componentId"));
        args.putString("article_id", getIntent().getStringExtra("article_id"));
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.relatedListContent, fragment);
        // This runs on every create, recreation included, so a restored fragment is replaced by a
        // new one built from the same extras.
        transaction.commit();
    }
}
