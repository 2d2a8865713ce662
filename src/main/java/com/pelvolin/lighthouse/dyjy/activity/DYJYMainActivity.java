/*
 * Hosts the four bottom tabs of the module in a pager that changes page only through the radio
 * buttons. The checked button is turned into its child index and the pager jumps there without
 * animation. getPageFragment builds each page on first request and afterwards returns the same
 * instance, so each tab keeps one fragment for the life of the activity.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.adapter.MainPagerAdapter;
import com.pelvolin.lighthouse.dyjy.fragment.ClassListTabFragment;
import com.pelvolin.lighthouse.dyjy.fragment.ExamListFragment;
import com.pelvolin.lighthouse.dyjy.fragment.MainFragment;
import com.pelvolin.lighthouse.dyjy.fragment.PersonalArchivesFragment;
import com.zcolin.gui.ZViewPager;

/**
 * 党员教育主页，底部四个标签：首页、班级、考试、档案
 */
public class DYJYMainActivity extends BaseFrameActivity {

    private ZViewPager viewPager;

    private MainFragment             mainFragment;
    private ClassListTabFragment     classFragment;
    private ExamListFragment         examFragment;
    private PersonalArchivesFragment archivesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 各页面的标题栏自己留出状态栏高度，所以内容延伸到状态栏下面
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.lighthouse_activity_dyjy_main);

        viewPager = findViewById(R.id.viewpager);
        // Swiping is off, so the pager can only follow the radio buttons and the two never
        // disagree.
        viewPager.setCanScroll(false);
        // A limit of 3 with four pages keeps every page alive once created, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));

        RadioGroup tabGroup = findViewById(R.id.rg_tabs);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the checked button's position inside the group as the page index, so the
                // button order in the layout must match the order in getPageFragment; the third
                // button selects page 2, the exam list. Passing false switches without a scroll
                // animation.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
    }

    /**
     * 0 首页，1 班级，2 考试，3 个人档案
     */
    public Fragment getPageFragment(int position) {
        // Any position other than 0, 1 or 2 returns the archives page, so this method never
        // returns null.
        if (position == 0) {
            if (mainFragment == null) {
                mainFragment = MainFragment.newInstance();
            }
            return mainFragment;
        } else if (position == 1) {
            if (classFragment == null) {
                classFragment = ClassListTabFragment.newInstance();
            }
            return classFragment;
        } else if (position == 2) {
            if (examFragment == null) {
                // 作为标签页显示自己的标题栏，可见时才加载
                examFragment = ExamListFragment.newInstance("1");
            }
            return examFragment;
        } else {
            if (archivesFragment == null) {
                archivesFragment = PersonalArchivesFragment.newInstance();
            }
            return archivesFragment;
        }
    }
}
