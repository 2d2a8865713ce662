/*
 * Main screen with four tabs. A ViewPager with swiping turned off is driven by a RadioGroup, and
 * the two are kept in sync both ways: checking a button selects the page with the same index, and
 * selecting a page checks the matching button. The fragment for each tab is created once by
 * getTabFragment and then reused, and the page adapter is given this activity. The status bar is
 * made translucent, so each tab's layout leaves room for it.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.adapter.MainTabPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainTabFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.PersonalFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.SpecialSubjectListFragment;
import com.pelvolin.lighthouse.reader.amodule.book.BooksListFragment;
import com.zcolin.gui.ZViewPager;

/**
 * 主界面：首页、专题、阅读、我的 四个tab
 */
public class MainActivity extends BaseFrameActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Cache indexed by tab position 0 to 3, in the same order as the radio buttons.
     */
    private Fragment[] tabFragments = new Fragment[4];

    private ZViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏，各tab的顶部布局自己留出状态栏高度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.lighthouse_activity_main);

        viewPager = findViewById(R.id.viewpager);
        tabGroup = findViewById(R.id.rg_main_tabs);

        // With swiping off, pages change only through the tab buttons.
        viewPager.setCanScroll(false);
        // A limit of 3 keeps all four tab pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainTabPagerAdapter(this, getSupportFragmentManager()));
        // Checking the button here fires onCheckedChanged, which sets the same page again; the
        // page is already current, so the loop ends.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
            }
        });
        // The listener is registered before the first button is checked, so that check also moves
        // the pager to page 0.
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id back to a child index, which assumes the group's children are
        // exactly the tab buttons in page order. An id of -1, when nothing is checked, matches no
        // child and leaves the page unchanged.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * tab对应的fragment，创建一次后复用
     */
    public Fragment getTabFragment(int position) {
        // Mapping: 0 is the home tab, 1 the special subjects, 2 books, and any other index the
        // personal tab; only 0 to 3 fit the array.
        if (tabFragments[position] == null) {
            tabFragments[position] = position == 0 ? MainTabFragment.newInstance() :
                                     position == 1 ? SpecialSubjectListFragment.newInstance() :
                                     position == 2 ? BooksListFragment.newInstance() : PersonalFragment.newInstance();
        }
        return tabFragments[position];
    }
}
