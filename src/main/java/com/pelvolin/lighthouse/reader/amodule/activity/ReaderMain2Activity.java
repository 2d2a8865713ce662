/*
 * Hosts three library pages, the book list, the ranking and the bookshelf, in a ViewPager driven
 * only by a RadioGroup of tabs. A checked tab moves the pager to the same index and a page change
 * checks the matching tab, so tab order must match page order. Each page's fragment is created
 * once on demand by getPageFragment and kept in a field.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderMainPagerAdapter;
import com.pelvolin.lighthouse.reader.amodule.book.BooksListFragment;
import com.pelvolin.lighthouse.reader.amodule.book.BookshelfFragment;
import com.pelvolin.lighthouse.reader.amodule.book.ReadingRankingFragment;
import com.zcolin.gui.ZViewPager;

/**
 * 数字图书馆：书城、推荐排行、书架
 */
public class ReaderMain2Activity extends BaseFrameActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Each stays null until getPageFragment is first asked for its position, and is reused
     * afterwards.
     */
    private BooksListFragment      booksListFragment;
    private ReadingRankingFragment rankingFragment;
    private BookshelfFragment      bookshelfFragment;

    private ZViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏，各页的标题栏自己留出状态栏高度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.lighthouse_activity_reader_main);

        viewPager = findViewById(R.id.viewpager);
        tabGroup = findViewById(R.id.rg_reader_tabs);
        // Swiping is off, so pages change only through the tabs.
        viewPager.setCanScroll(false);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ReaderMainPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Checking an already checked button fires nothing, so this listener and
            // onCheckedChanged do not call each other in a loop.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
            }
        });
        // The listener is set before the first tab is checked so that the initial check also moves
        // the pager to page 0.
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked button id into its child index; every child of the group is taken to
        // be a tab in page order.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    public Fragment getPageFragment(int position) {
        // Position 0 is the book list, 1 the ranking, and any other value the bookshelf.
        if (position == 0) {
            if (booksListFragment == null) {
                booksListFragment = BooksListFragment.newInstance();
            }
            return booksListFragment;
        } else if (position == 1) {
            if (rankingFragment == null) {
                rankingFragment = ReadingRankingFragment.newInstance();
            }
            return rankingFragment;
        } else {
            if (bookshelfFragment == null) {
                bookshelfFragment = BookshelfFragment.newInstance();
            }
            return bookshelfFragment;
        }
    }

    @Override
    public void onBackPressed() {
        //书架处于编辑状态时先退出编辑
        if (viewPager.getCurrentItem() == 2 && bookshelfFragment != null && bookshelfFragment.exitEditMode()) {
            // exitEditMode returning true means the press only left edit mode, so the activity
            // stays open.
            return;
        }
        super.onBackPressed();
    }
}
