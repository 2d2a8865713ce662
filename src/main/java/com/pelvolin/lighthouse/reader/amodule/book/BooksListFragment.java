/*
 * Shows the resource categories of one of two kinds as pages of a ViewPager with a vertical
 * RadioGroup of side tabs; the top tabs pick the kind, with pageType 1 for the magazine tab and 3
 * for the book tab. Each switch of kind sets pageType and fetches the whole category tree through
 * ReaderApi.getBookTypes. The reply handler reads pageType when the reply arrives, picks the
 * magazine or book subtree and hands it to setupTabs. setupTabs rebuilds the adapter and the side
 * tabs, which stay in step both ways: a tab click moves the pager, and the page listener checks
 * the matching tab. categoryId is shared across rebuilds and says which category to land on.
 */
package com.pelvolin.lighthouse.reader.amodule.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderSearchActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ResourceCategoryPagerAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 书籍/期刊目录列表
 */
public class BooksListFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Tag of the latest category request; each new request overwrites it, so onDestroy cancels
     * only the most recent one.
     */
    private String requestTag;
    /**
     * Read by the reply handler to choose the subtree, and passed to the pager adapter.
     */
    private int pageType;//1、期刊，3、图书
    /**
     * 0 means none chosen yet; setupTabs fills it once with the first category id and nothing here
     * clears it, so after a switch of kind the same id is searched in the new list, and page 0
     * stays if it is absent.
     */
    private int categoryId;//当前选中的资料分类id
    private ScrollView scrollView;
    private TextView magazineTab;
    private TextView bookTab;
    private RadioGroup tabGroup;
    private ZViewPager viewPager;

    public static BooksListFragment newInstance() {
        Bundle args = new Bundle();
        BooksListFragment fragment = new BooksListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_reader_bookslist;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Set before initViews, because initViews already sends the first request and its reply
        // picks the subtree by pageType.
        pageType = 1;// 初始化为显示期刊tab
        initViews();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);//取消请求
        super.onDestroy();
    }

    /**
     * 初始化视图,顶部tab切换监听器,ViewPager滑动监听器
     */
    private void initViews() {
        initToolbar();
        TextView rightButton = getView(R.id.toolbar_btn_right);
        TextView leftButton = getView(R.id.toolbar_btn_left);
        magazineTab = getView(R.id.tv_magazine);
        bookTab = getView(R.id.tv_book);
        scrollView = getView(R.id.sv_scroll);
        tabGroup = getView(R.id.rg_vertical_tabs);
        viewPager = getView(R.id.viewpager);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        magazineTab.setOnClickListener(this);
        bookTab.setOnClickListener(this);

        magazineTab.setEnabled(true);
        bookTab.setEnabled(true);
        // With swiping off, pages change only through the side tabs' setCurrentItem calls.
        viewPager.setCanScroll(false);//禁止viewPager滚动
        // Gives the top tabs the look that matches the initial pageType of 1.
        setTabSelected(true, false, false);
        requestCategories();
    }

    /**
     * 设置状态栏占位的高度
     */
    private void initToolbar() {
        RelativeLayout parent = getView(R.id.rl_toolbar);
        // The status bar height is added both as top padding and to the toolbar height, so the
        // toolbar's own content keeps its height below the bar; e.g. a 48 px toolbar under a 24 px
        // status bar becomes 72 px tall with 24 px of padding.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        parent.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        params.height = params.height + statusBarHeight;
    }

    /**
     * 从网络获取分类列表
     */
    private void requestCategories() {
        requestTag = ReaderApi.getBookTypes(new ZResponse(ReaderCategoryReply.class) {
            @Override
            public void onSuccess(Response response, ZReply reply) {
                handleReply(response, (ReaderCategoryReply) reply);
            }

            public void handleReply(Response response, ReaderCategoryReply reply) {
                // The reply can arrive after the fragment is detached, and its views must not be
                // touched then.
                if (mIsDetached) {
                    return;
                }

                // With no data nothing is rebuilt, so the previous tabs stay on screen.
                if (reply.data == null) {
                    return;
                }

                // Because pageType is read only now, a switch of kind made while a request is in
                // flight decides which subtree is shown.
                if (pageType == 1) {
                    setupTabs(reply.data.magazine);// 数据获取完毕,初始化Tab
                } else {
                    setupTabs(reply.data.book);// 数据获取完毕,初始化Tab
                }
            }
        });
    }

    /**
     * 初始化Tab
     */
    private void setupTabs(ReaderCategoryReply.ResourceItem type) {
        if (type == null) {
            return;
        }

        ArrayList<ReaderCategoryReply.ResourceItem> categories = type.sublevels;
        // Example: sublevels with ids 5, 7 and 9 and a categoryId of 0 set categoryId to 5;
        // findCategoryIndex then returns 0 and the pager is not moved.
        if (categoryId == 0 && categories != null && categories.size() > 0) {
            categoryId = categories.get(0).id;// 如果还没有分类ID,则以返回的第一个分类的id为默认分类
        }

        // categories may be null here when the type has no sublevels; an empty list is used then.
        if (categories == null) {
            categories = new ArrayList<ReaderCategoryReply.ResourceItem>();
        }
        // A new adapter is made for every reply and replaces the pages of the previous kind.
        ResourceCategoryPagerAdapter adapter = new ResourceCategoryPagerAdapter(categories, pageType, getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // Old side tabs are removed so their count matches the new adapter; onPageSelected relies
        // on child i being the tab for page i.
        tabGroup.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            RadioButton radioButton = new RadioButton(mActivity);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setText(adapter.getPageTitle(i));
            radioButton.setPadding(0, DisplayUtil.dip2px(BaseApp.APP_CONTEXT, 16), 0, DisplayUtil.dip2px(BaseApp.APP_CONTEXT, 16));
            radioButton.setTextSize(16f);
            radioButton.setGravity(Gravity.CENTER);
            // Hides the radio circle, so only the selector background shows the checked state.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.lighthouse_bg_vertical_tab_books_kind_selector);
            tabGroup.addView(radioButton);

            // Matches the pager, which shows page 0 after setAdapter.
            if (i == 0) {
                radioButton.setChecked(true);
            }

            // Copied into a final local so each listener captures its own tab's index.
            final int index = i;
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);//滑动pageView，监听中会设置RadioButton
                }
            });
            viewPager.addOnPageChangeListener(this);
        }
        // Shown again for a later list with more categories.
        tabGroup.setVisibility(categories.size() <= 1 ? View.GONE : View.VISIBLE);//只有一个分类时不显示侧边Tab

        // If categoryId were 7 in the list 5, 7, 9, the index would be 1 and the pager would move
        // to page 1, whose onPageSelected checks the second tab; index 0 needs no move.
        int categoryIndex = findCategoryIndex(categories);
        if (categoryIndex > 0) {
            viewPager.setCurrentItem(categoryIndex);//如果有指定的资料分类id,到该id位置
        }
    }

    /**
     * 查找分类在数组中的位置
     */
    private int findCategoryIndex(ArrayList<ReaderCategoryReply.ResourceItem> categories) {
        // Falls back to 0 when categoryId is 0 or not in the list; with duplicate ids the first
        // match wins.
        int categoryIndex = 0;
        if (categoryId != 0) {
            for (int i = 0; i < categories.size(); i++) {
                ReaderCategoryReply.ResourceItem category = categories.get(i);
                if (category.id == categoryId) {
                    categoryIndex = i;
                    break;
                }
            }
        }
        return categoryIndex;
    }

    /**
     * 设置当前书籍类型
     */
    public void setTabSelected(boolean magazineSelected, boolean bookSelected, boolean libraryDatabase) {
        magazineTab.setSelected(magazineSelected);
        bookTab.setSelected(bookSelected);
    }

    // 处理点击事件
    @Override
    public void onClick(View v) {
        // For the kind tabs, the look and pageType are set before the refetch so the reply handler
        // sees the new kind.
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.toolbar_btn_right) {
            startActivity(new Intent(mActivity, ReaderSearchActivity.class));
        } else if (v.getId() == R.id.tv_magazine) {
            setTabSelected(true, false, false);
            pageType = 1;
            requestCategories();
        } else if (v.getId() == R.id.tv_book) {
            setTabSelected(false, true, false);
            pageType = 3;
            requestCategories();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 当PageView滑动后，调整tab的选中状态和滚动位置
     */
    @Override
    public void onPageSelected(int position) {
        // Assumes the RadioGroup holds one tab per page in the same order, as setupTabs builds it.
        RadioButton scrollChild = (RadioButton) tabGroup.getChildAt(position);
        scrollChild.setChecked(true);// RadioGroup中选中相应按钮

        // Pages 0 to 8 scroll the side tab column to its top, and any later page scrolls it to its
        // bottom.
        if (position <= 8) {
            scrollView.fullScroll(View.FOCUS_UP);
        } else {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
