/*
 * A panel that inflates its own layout with a title and a list backed by PianhuaAdapter. show and
 * dismiss set the visibility of both the panel and its parent. isShow reports shown only when both
 * are visible, so hiding either one counts as closed.
 */
package com.ixnevex.newsmodule.drama;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

import java.util.ArrayList;

/**
 * 全部片花面板：标题和完整的片花列表。它放在剧集页的 frame_show_all 里，显示时连同该容器一起显示，
 * 关闭窗口按钮隐藏容器后也算隐藏。
 */
public class ShowAllView extends LinearLayout {

    public ListView mShowAllList;
    public PianhuaAdapter mShowAallAdapter;
    protected TextView mTitle;

    public ShowAllView(Context context) {
        this(context, null);
    }

    public ShowAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_drama_showall, this, true);
        mTitle = (TextView) findViewById(R.id.showall_title);
        mShowAllList = (ListView) findViewById(R.id.showall_list);
        mShowAallAdapter = new PianhuaAdapter();
        // Starts with an empty list, so the ListView can be bound before any data arrives.
        mShowAallAdapter.setData(new ArrayList<DramaHelper.DramaRelatedInfos>(), true);
        mShowAllList.setAdapter(mShowAallAdapter);
    }

    public void setData(ArrayList<DramaHelper.DramaRelatedInfos> tidbits) {
        // The adapter's data is replaced and the list redrawn in one call.
        mShowAallAdapter.setData(tidbits, true);
        mShowAallAdapter.notifyDataSetChanged();
    }

    public void setTitles(String title) {
        mTitle.setText(title);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // The parent is changed only when it is a ViewGroup.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        // A parent that is not a View, or no parent at all, counts as shown. A detached panel
        // therefore reports its own visibility alone.
        boolean parentShown = !(getParent() instanceof View) || ((View) getParent()).getVisibility() == View.VISIBLE;
        return getVisibility() == View.VISIBLE && parentShown;
    }
}
