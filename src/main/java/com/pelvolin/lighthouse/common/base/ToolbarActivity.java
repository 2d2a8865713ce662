/*
 * Wraps every content view in a vertical LinearLayout with a themed Toolbar on top, so subclasses
 * call setContentView as usual and get the title bar. The layout-id overload inflates and forwards
 * to the View overload, which builds the toolbar. onTitleChanged keeps the toolbar in step with
 * later setTitle calls.
 */
package com.pelvolin.lighthouse.common.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.lighthouse.R;

/**
 * 带标题栏的 Activity：setContentView 的内容放在标题栏下方，标题跟随 Activity 的 title，
 * 左侧返回键执行 onBackPressed。需要使用没有 ActionBar 的 AppCompat 主题。
 */
public class ToolbarActivity extends BaseFrameActivity {
    /**
     * Null until the first setContentView and replaced by a new Toolbar on each call, so
     * subclasses can only use it after setting their content.
     */
    protected Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against a throwaway LinearLayout without attaching gives the root's layout
        // attributes a parent to resolve against. The View overload then places the result below
        // the toolbar with its own params.
        setContentView(getLayoutInflater().inflate(layoutResID, new LinearLayout(this), false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.lhframe_theme));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getTitle());
        // The back arrow comes from the AppCompat resources; if it cannot be loaded, the toolbar
        // simply has no navigation icon, while the click listener is still set.
        Drawable backIcon = ContextCompat.getDrawable(this, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        if (backIcon != null) {
            // mutate gives this drawable its own state, so tinting it white does not recolour the
            // same icon used elsewhere.
            backIcon = backIcon.mutate();
            backIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(backIcon);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the content fill whatever height the toolbar leaves.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // setTitle may run before setContentView, when no toolbar exists yet; that title is still
        // picked up through getTitle when the toolbar is built.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
