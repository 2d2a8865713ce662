/*
 * Binds news items into a list row with a title, a time, an optional channel label and an optional
 * thumbnail. The constructor flag decides whether the label and its divider are shown. A user
 * setting read from shared preferences can hide all images. When the image is hidden, the time row
 * is pushed down by a top margin so the row keeps its spacing.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.a;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class SpecialSubjectNewsAdapter extends BaseRecyclerAdapter<NewsBean> {
    private BaseFrameFrag fragment;
    private ToolbarActivity baseFragment;
    /**
     * Fixed at construction; applies to every row this adapter binds.
     */
    private boolean        showChannel;

    public SpecialSubjectNewsAdapter(BaseFrameFrag fragment, boolean showChannel) {
        this.fragment = fragment;
        this.showChannel = showChannel;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_newslist_def;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int type, NewsBean o) {
        bindNews(holder, position, type, o);
    }

    public void bindNews(CommonHolder holder, int position, int type, NewsBean o) {
        ImageView imageView = get(holder, R.id.imageView);
        RelativeLayout rl_imageView = get(holder, R.id.rl_imageView);
        TextView tvTitle = (TextView) get(holder, R.id.tv_title);
        TextView tvTime = (TextView) get(holder, R.id.tv_time);
        TextView tvLable = (TextView) get(holder, R.id.tv_label);
        final View rl_time_tag = get(holder, R.id.rl_time_tag);
        View divider = get(holder, R.id.divider);
        tvTitle.setText(o.title);
        tvTitle.requestLayout();
        tvTime.setText(o.date_time);
        // The label and divider are toggled together, so a hidden label leaves no stray divider
        // behind.
        if (showChannel) {
            tvLable.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tvLable.setText(o.channel);
        } else {
            tvLable.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // An image is shown only when the item has a non-empty img_url and the "setting_nopic"
        // preference is false; otherwise the else branch runs.
        if (!TextUtils.isEmpty(o.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
            ((RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams()).topMargin = 0;
            rl_imageView.setVisibility(View.VISIBLE);
            // img_url is treated as a path on the news server, so the host prefix is prepended
            // before loading; the placeholder drawable shows until the image arrives.
            ImageLoaderUtils.displayImage(fragment == null ? baseFragment : fragment, "https://app.dtdjzx.gov.cn" + o.img_url, imageView,
                                          R.drawable.lighthouse_listnews_placeholder);
        } else {
            ((RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams()).topMargin =
                DisplayUtil.dip2px(holder.itemView.getContext(), 10f);
            // The bitmap is cleared because a recycled holder may still hold the previous item's
            // image.
            imageView.setImageBitmap(null);
            rl_imageView.setVisibility(View.GONE);
        }
    }
}
