/*
 * Hosts a bookshelf of two pages, recent items at position 0 and the collection at position 1,
 * under a TabLayout bound to a ZViewPager. The adapter is given this fragment and gets its pages
 * from getFragment, which creates each page once and keeps it, so the click and page handlers
 * reach the same instances. Edit mode is not kept in a field but in the SPUtil boolean
 * "COLLECT_IS_CHECKED", which MyCollectFragment also reads to stop items from opening while
 * editing. The right toolbar button toggles it, the delete button asks the current page to delete
 * its checked items and toggles back when the request ends, and every page change forces it off.
 */
package com.pelvolin.lighthouse.reader.amodule.book;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderTitledPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * 我的书架,里面有最近浏览和我的书籍两个Fragment
 */
public class BookshelfFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private CollectFragment recentFragment;
    private MyCollectFragment collectFragment;
    /**
     * Updated by onPageSelected; chooses which page the edit and delete buttons act on.
     */
    private int currentPage = 0;//当前位于第几页
    private TextView editButton;
    private TextView deleteButton;
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    private ArrayList<Pair<Integer, CharSequence>> pageTitles;

    public static BookshelfFragment newInstance() {
        Bundle args = new Bundle();
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_reader_bookshelf;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // The flag is stored outside the fragment, so it is reset here; a value left on from
        // before would otherwise open the shelf in edit mode.
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);
        initToolbar();
        TextView leftButton = getView(R.id.toolbar_btn_left);
        editButton = getView(R.id.toolbar_btn_right);
        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        deleteButton = getView(R.id.tv_delete);

        leftButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        initPageTitles();
        // The adapter gets this fragment so it can ask getFragment for each page.
        ReaderTitledPagerAdapter adapter = new ReaderTitledPagerAdapter(pageTitles, getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);

        setupTabs();
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置顶部工具栏占位的高度
     */
    private void initToolbar() {
        RelativeLayout parent = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        parent.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // The status bar height goes into both the top padding and the layout height, so the
        // toolbar content keeps its height below the bar.
        params.height = statusBarHeight + params.height;
    }

    /**
     * 设置页面标题的tab,只有tab标题，没有内容
     */
    private void setupTabs() {
        for (int i = 0; i < pageTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // setupWithViewPager takes the tab titles from the adapter and keeps tab and page
        // selection in sync.
        tabLayout.setupWithViewPager(viewPager);//tab和ViewPager设置双向绑定
    }

    /**
     * 设置Tab的标题内容和对应的PageId
     */
    private void initPageTitles() {
        pageTitles = new ArrayList<>();
        // Each pair holds a page id and a tab title; list order gives the positions 0 and 1 that
        // getFragment and onPageSelected rely on.
        Pair<Integer, CharSequence> recentPage = new Pair<>(1, "最近浏览");
        Pair<Integer, CharSequence> collectPage = new Pair<>(2, "我的书籍");
        pageTitles.add(recentPage);
        pageTitles.add(collectPage);
    }

    /**
     * 获取Tab对应的Fragment
     */
    public BaseFrameFrag getFragment(int position) {
        // Position 0 gives the recent page and any other position the collection page; each is
        // created on first request and reused afterwards.
        BaseFrameFrag fragment;
        if (position == 0) {
            if (recentFragment == null) {
                recentFragment = CollectFragment.newInstance();
            }
            fragment = recentFragment;
        } else {
            if (collectFragment == null) {
                collectFragment = MyCollectFragment.newInstance();
            }
            fragment = collectFragment;
        }
        return fragment;
    }

    /**
     * 切换到编辑、非编辑状态。
     *
     * @return Boolean 是否是编辑状态
     */
    private boolean toggleEditMode() {
        // Flips the stored flag and returns the new state; e.g. a stored false becomes true, the
        // button reads "完成" with no icon, the delete button shows, and true is returned.
        boolean isChecked = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isChecked) {
            SPUtil.putBoolean("COLLECT_IS_CHECKED", false);
            editButton.setText("");
            Drawable drawable = getResources().getDrawable(R.drawable.lighthouse_icon_reader_delete);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Leaving edit mode puts the delete icon back on the left of an empty button.
            editButton.setCompoundDrawables(drawable, null, null, null);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            SPUtil.putBoolean("COLLECT_IS_CHECKED", true);
            editButton.setText("完成");
            Drawable drawable = getResources().getDrawable(R.drawable.lighthouse_icon_reader_delete);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editButton.setCompoundDrawables(null, null, null, null);
            deleteButton.setVisibility(View.VISIBLE);
        }
        return !isChecked;
    }

    /**
     * 当PageView滑动后，重置编辑状态，隐藏删除按钮，并清除当前页的勾选状态
     */
    @Override
    public void onPageSelected(int position) {
        // Decides which page onClick and exitEditMode address.
        currentPage = position;
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);//重置编辑状态
        editButton.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.lighthouse_icon_reader_delete);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editButton.setCompoundDrawables(drawable, null, null, null);
        deleteButton.setVisibility(View.INVISIBLE);//不管是否已经选中了条目，滑动后隐藏删除按钮

        // Edit mode is already off, so false is passed; MyCollectFragment.clearChecked(false)
        // keeps the item flags and only redraws the list.
        if (position == 0 && recentFragment != null) {
            recentFragment.resetChecked(false);
        } else if (position == 1 && collectFragment != null) {
            collectFragment.clearChecked(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 处理点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            // The toggle runs once the page reports that its delete request has ended, on success
            // or error; the delete button is visible only in edit mode, so the toggle leaves it.
            if (currentPage == 0 && recentFragment != null) {
                recentFragment.deleteChecked(new OnDeleteFinishedListener() {
                    @Override
                    public void onFinished() {
                        toggleEditMode();
                    }
                });
            } else if (currentPage == 1 && collectFragment != null) {
                collectFragment.deleteChecked(new OnDeleteFinishedListener() {
                    @Override
                    public void onFinished() {
                        toggleEditMode();
                    }
                });
            }
        } else if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.toolbar_btn_right) {
            // The new state goes to the page so it can reset its checks; on page 1 nothing happens
            // unless a user is logged in.
            if (currentPage == 0) {
                boolean checked = toggleEditMode();
                recentFragment.resetChecked(checked);
            } else {
                if (LoginManager.isLoggedIn()) {
                    boolean checked = toggleEditMode();
                    collectFragment.clearChecked(checked);
                }
            }
        }
    }

    public boolean exitEditMode() {
        // Returns the flag as it was before the call: true means edit mode was on and this call
        // tried to leave it; on page 1 with no login the state stays on and true is still
        // returned.
        boolean checked = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (checked) {
            if (currentPage == 0) {
                boolean checked1 = toggleEditMode();
                recentFragment.resetChecked(checked1);
            } else {
                if (LoginManager.isLoggedIn()) {
                    boolean checked1 = toggleEditMode();
                    collectFragment.clearChecked(checked1);
                }
            }
        }
        return checked;
    }

    /**
     * Called by a page's deleteChecked when its delete request ends.
     */
    public interface OnDeleteFinishedListener {
        void onFinished();
    }
}
