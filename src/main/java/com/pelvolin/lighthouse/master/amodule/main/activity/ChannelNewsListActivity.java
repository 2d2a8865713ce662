/*
 * Hosts one NewsListFragment for a channel: the title comes from the "channelName" extra and the
 * channel id from the "channelId" extra.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.NewsListFragment;

/**
 * 栏目新闻列表
 */
public class ChannelNewsListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_fragment_container);
        setTitle(getIntent().getStringExtra("channelName"));

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            String channelId = getIntent().getStringExtra("channelId");
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.fl_content, NewsListFragment.newInstance(channelId))
                                       .commit();
        }
    }
}
