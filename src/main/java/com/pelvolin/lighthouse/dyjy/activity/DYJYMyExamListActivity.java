/*
 * Shows the user's exam list on a plain titled screen by placing an ExamListFragment in its
 * container. The fragment is added only on a fresh start; after recreation the fragment manager
 * restores the existing one, and the savedInstanceState check keeps a second copy from being
 * added.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.fragment.ExamListFragment;

/**
 * 个人档案中的“我的考试”，内嵌不带标题栏的考试列表
 */
public class DYJYMyExamListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_fragment_container);
        setTitle("我的考试");

        if (savedInstanceState == null) {
            // userFlag "0"：隐藏列表自己的标题栏并立即加载
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, ExamListFragment.newInstance("0"))
                    .commit();
        }
    }
}
