/*
 * Shows every resource of one type under a toolbar: the intent extra picks the type and the title
 * (any type but 3, including the default 1, is titled 期刊), and a list fragment for that type with
 * category 0 fills the container.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.reader.amodule.book.ResourceListFragment;

/**
 * 某类资源的全部列表；extra "resource_type"：1 期刊，3 图书
 */
public class ResourceListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_fragment_container);
        int resourceType = getIntent().getIntExtra("resource_type", 1);
        setTitle(resourceType == 3 ? "图书" : "期刊");

        // Skipped on recreation, where the fragment manager restores the list it already holds;
        // adding again would stack a second one.
        if (savedInstanceState == null) {
            //分类id为0：不限分类
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.fl_content, ResourceListFragment.newInstance(resourceType, 0))
                                       .commit();
        }
    }
}
