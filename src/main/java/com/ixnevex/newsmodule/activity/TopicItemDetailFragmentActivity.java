/*
 * Wraps TopicItemDetailFragment in navigateContent under a title bar set to the topic's title. It
 * passes the fragment the topic, the topic id as text and a catalog; a missing topic closes the
 * screen.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.topic.TopicItemDetailFragment;

/**
 * One topic (extras "data": the topic item, "catalog": its catalog, if known): the topic's banner, lead text
 * and articles under a back title bar with the topic's title.
 */
public class TopicItemDetailFragmentActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.newslists_activity_navigate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleItem topic = getIntent().getParcelableExtra("data");
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        if (topic == null) {
            finish();
            return;
        }
        setTitle(topic.getTitle());
        // On recreation the restored fragment is kept, so the fragment is built only on the first
        // create.
        if (savedInstanceState == null) {
            TopicItemDetailFragment fragment = new TopicItemDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable("topic", topic);
            // The numeric id is passed as its decimal string.
            args.putString("id", String.valueOf(topic.getId()));
            // With no catalog extra, one is made from the topic, using its parent id as catid and
            // its title as catname.
            if (catalog == null) {
                // the lead text falls back to the catalog name
                catalog = new CatalogItem();
                catalog.setCatid(topic.getParentId());
                catalog.setCatname(topic.getTitle());
            }
            args.putParcelable("catalog", catalog);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.navigateContent, fragment).commitAllowingStateLoss();
        }
    }
}
