/*
 * Shows news collections and reader collections as two tabbed pages, with an edit mode for
 * deleting several items at once. Edit mode lives in the SPUtil key "COLLECT_IS_CHECKED" instead
 * of a field, and the key is reset to false on create and on destroy. setEditMode is the single
 * switch: it writes the key, updates the edit button and the delete button, and pushes the state
 * to whichever fragments already exist. Delete works on the current page's fragment only and
 * leaves edit mode through ActionCallback once that fragment reports it is done. getFragment
 * creates each page's fragment once and reuses it.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.adapter.CollectPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.personal.collect.favorites.NewsCollectFragment;
import com.pelvolin.lighthouse.master.amodule.personal.collect.favorites.ReaderCollectFragment;

import java.util.ArrayList;

/**
 * 我的收藏：新闻收藏和阅读收藏两页，可进入编辑状态批量删除
 */
public class CollectActivity extends ToolbarActivity implements View.OnClickListener {

    private NewsCollectFragment   newsFragment;
    private ReaderCollectFragment readerFragment;

    private ViewPager viewPager;
    private TextView  editButton;
    private TextView  deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_collect);
        setTitle("我的收藏");
        // Reset on start so the screen always opens out of edit mode, whatever value was stored
        // last.
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);

        TabLayout tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        editButton = findViewById(R.id.tv_edit);
        deleteButton = findViewById(R.id.tv_delete);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        ArrayList<Pair<Integer, CharSequence>> pageTitles = new ArrayList<>();
        // Keys 0 and 1 match the positions that getFragment maps to the news and reader fragments.
        pageTitles.add(new Pair<Integer, CharSequence>(0, "新闻"));
        pageTitles.add(new Pair<Integer, CharSequence>(1, "阅读"));
        viewPager.setAdapter(new CollectPagerAdapter(pageTitles, getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //切换页面退出编辑状态
                if (SPUtil.getBoolean("COLLECT_IS_CHECKED", false)) {
                    setEditMode(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared again on destroy, so no other screen that reads the key sees edit mode still on.
        SPUtil.putBoolean("COLLECT_IS_CHECKED", false);
        super.onDestroy();
    }

    /**
     * Position 0 gives the news fragment and any other position the reader fragment, each created
     * on first request and cached.
     */
    public Fragment getFragment(int position) {
        if (position == 0) {
            if (newsFragment == null) {
                newsFragment = NewsCollectFragment.newInstance();
            }
            return newsFragment;
        } else {
            if (readerFragment == null) {
                readerFragment = ReaderCollectFragment.newInstance();
            }
            return readerFragment;
        }
    }

    private void setEditMode(boolean editing) {
        // The key is written first, so it already holds the new state when the fragments are
        // updated.
        SPUtil.putBoolean("COLLECT_IS_CHECKED", editing);
        editButton.setText(editing ? "完成" : "编辑");
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Fragments not yet created are skipped.
        if (newsFragment != null) {
            newsFragment.updateCheckState(editing);
        }
        if (readerFragment != null) {
            readerFragment.updateCheckState(editing);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            // The toggle reads the stored key, so the button and a page change both act on the
            // same state.
            setEditMode(!SPUtil.getBoolean("COLLECT_IS_CHECKED", false));
        } else if (v.getId() == R.id.tv_delete) {
            // After a deletion finishes, the callback leaves edit mode.
            ActionCallback callback = new ActionCallback() {
                @Override
                public void onComplete() {
                    setEditMode(false);
                }
            };
            // Only the visible page is affected. With nothing checked, a toast is shown and edit
            // mode stays on.
            if (viewPager.getCurrentItem() == 0) {
                if (newsFragment.hasChecked()) {
                    newsFragment.deleteChecked(callback);
                } else {
                    ToastUtil.toastShort("请选择要删除的收藏");
                }
            } else {
                if (readerFragment.hasChecked()) {
                    readerFragment.deleteChecked(callback);
                } else {
                    ToastUtil.toastShort("请选择要删除的收藏");
                }
            }
        }
    }

    /**
     * 删除等操作完成的回调
     */
    public interface ActionCallback {
        void onComplete();
    }
}
