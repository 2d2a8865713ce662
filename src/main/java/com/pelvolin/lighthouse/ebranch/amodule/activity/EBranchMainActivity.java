/*
 * Hosts four tab pages in one container. Each fragment is created the first time its tab is
 * selected and is afterwards only hidden and shown, so it keeps its state while other tabs are in
 * front. fragments[], TAGS and curTab stay in step by index: a fragment is added under TAGS[i],
 * which is how it is found again after the activity is recreated. The selected index is saved in
 * onSaveInstanceState and passed to switchTab when the activity is rebuilt.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.BranchHomeFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLifeFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgLogFragment;
import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyFragment;

/**
 * 山东e支部主页：支部首页、组织生活、组织学习、组织日志四个标签。
 * 各页自带标题栏，并在顶部留出状态栏的高度，所以这里使用透明状态栏。
 */
public class EBranchMainActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Fragment tags by tab index. The order must match tabViews and the cases in createFragment.
     */
    private static final String[] TAGS = {"ebranch_home", "ebranch_orglife", "ebranch_orgstudy", "ebranch_orglog"};

    private TextView[] tabViews  = new TextView[4];
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so the first switchTab call, even to tab 0, is not
     * skipped by the same-tab check.
     */
    private int        curTab    = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.lighthouse_activity_ebranch_main);
        tabViews[0] = findViewById(R.id.tv_tab_home);
        tabViews[1] = findViewById(R.id.tv_tab_orglife);
        tabViews[2] = findViewById(R.id.tv_tab_orgstudy);
        tabViews[3] = findViewById(R.id.tv_tab_orglog);
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }

        int tab = 0;
        if (savedInstanceState != null) {
            //重建时取回系统恢复的页面，已显示过的页面不再重复添加
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Restored fragments all come back visible. Hiding them here lets switchTab show only
            // the saved tab, and keeping them in the array stops switchTab from adding a second
            // copy.
            for (int i = 0; i < TAGS.length; i++) {
                fragments[i] = fm.findFragmentByTag(TAGS[i]);
                if (fragments[i] != null) {
                    ft.hide(fragments[i]);
                }
            }
            // commitAllowingStateLoss lets this commit go through without throwing if the state
            // has already been saved.
            ft.commitAllowingStateLoss();
            tab = savedInstanceState.getInt("tab", 0);
        }
        switchTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", curTab);
    }

    /**
     * 切换到某一标签页：0 支部首页，1 组织生活，2 组织学习（视频），3 组织日志
     */
    public void switchTab(int position) {
        // Selecting the tab that is already shown does nothing, so it never adds or re-commits a
        // fragment.
        if (position == curTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (curTab >= 0 && fragments[curTab] != null) {
            ft.hide(fragments[curTab]);
        }
        // A tab's fragment is built and added under its tag only the first time the tab is
        // selected.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            ft.add(R.id.fl_content, fragments[position], TAGS[position]);
        } else {
            ft.show(fragments[position]);
        }
        ft.commitAllowingStateLoss();

        // Only the chosen tab view is marked selected, so only it shows the selected-state
        // styling.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
        curTab = position;
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return OrgLifeFragment.newInstance();
            case 2:
                return OrgStudyFragment.newInstance();
            case 3:
                return OrgLogFragment.newInstance();
            default:
                // Any position other than 1 to 3 gets the home fragment.
                return BranchHomeFragment.newInstance();
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked view in tabViews by identity. Its index is the tab number.
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                switchTab(i);
                return;
            }
        }
    }
}
