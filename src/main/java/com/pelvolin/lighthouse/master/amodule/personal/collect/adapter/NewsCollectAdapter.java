/*
 * Binds collected news entries into list rows: title, time, an optional channel label, a thumbnail
 * and a check icon for multi-select. Selection lives in each NewsBean's isChecked and is toggled
 * by tapping the icon. Whether check icons appear at all comes from the shared preference
 * "COLLECT_IS_CHECKED", read on every bind. The "setting_nopic" preference hides thumbnails for
 * non-video items, and the time row's top margin changes with whether a thumbnail is shown.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.graphics.Color;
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

public class NewsCollectAdapter extends BaseRecyclerAdapter<NewsBean> {
    private ToolbarActivity activity;
    private BaseFrameFrag fragment;
    /**
     * When true, each row shows the news channel label and the divider beside it.
     */
    private boolean showChannel;

    public NewsCollectAdapter(BaseFrameFrag fragment, boolean showChannel) {
        this.fragment = fragment;
        this.showChannel = showChannel;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_collect_newslist;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same view type, so one layout serves the whole list.
        return 1;
    }

    @Override
    public void setUpData(CommonHolder commonHolder, int position, int itemType, final NewsBean news) {
        final RelativeLayout item_rl = getView(commonHolder, R.id.rl_item_news);
        final ImageView imageView = getView(commonHolder, R.id.imageView);
        final RelativeLayout imageView_rl = getView(commonHolder, R.id.rl_imageView);
        ImageView playIv = getView(commonHolder, R.id.icon_video_play);
        TextView tv_title = getView(commonHolder, R.id.tv_title);
        final TextView tv_time = getView(commonHolder, R.id.tv_time);
        TextView tv_label = getView(commonHolder, R.id.tv_label);
        View divider = getView(commonHolder, R.id.divider);
        final ImageView checkIcon = getView(commonHolder, R.id.iv_collect_check);
        final RelativeLayout rl_time_tag = get(commonHolder,R.id.rl_time_tag);

        tv_title.setText(news.title);
        tv_title.requestLayout();
        tv_time.setText(news.date_time);

        // Visibility is set in both branches because recycled rows keep the state of the item they
        // showed before.
        if (showChannel) {
            tv_label.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_label.setText(news.channel);
        } else {
            tv_label.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if ("1".equals(news.media_type)) {//视频
            // Video rows always show the thumbnail area and play icon with a zero time margin,
            // whether or not img_url is empty and whatever the no-picture setting says.
            RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams();
            timeLayoutParams.topMargin = 0;
            imageView_rl.setVisibility(View.VISIBLE);
            playIv.setVisibility(View.VISIBLE);
            // The fragment is passed to the image loader as its context when it is set.
            Object o = this.fragment == null ? this.activity : this.fragment;
            // img_url is a relative path and is added to a fixed host prefix.
            ImageLoaderUtils.displayImage(o, "https://app.portal.example" + news.img_url, imageView, R.drawable.lighthouse_listnews_placeholder);
        } else { //图片新闻
            playIv.setVisibility(View.GONE);
            // Non-video rows show a picture only when there is an image path and the no-picture
            // setting is off.
            if (!TextUtils.isEmpty(news.img_url) && !SPUtil.getBoolean("setting_nopic", false)) {
                RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams();
                timeLayoutParams.topMargin = 0;
                imageView_rl.setVisibility(View.VISIBLE);
                Object o = this.fragment == null ? this.activity : this.fragment;
                ImageLoaderUtils.displayImage(o, "https://app.portal.example" + news.img_url, imageView, R.drawable.lighthouse_listnews_placeholder);
            } else {
                RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) rl_time_tag.getLayoutParams();
                // Without a picture the time row gets a 10 dp top margin, e.g. 30 px on a
                // 3x-density screen. The image is cleared so a recycled row does not keep the
                // previous item's picture.
                timeLayoutParams.topMargin = DisplayUtil.dip2px(commonHolder.itemView.getContext(),10);
                imageView.setImageBitmap(null);
                imageView_rl.setVisibility(View.GONE);
            }
        }

        // 是否显示对号
        if (SPUtil.getBoolean("COLLECT_IS_CHECKED",false)){
            checkIcon.setVisibility(View.VISIBLE);
            item_rl.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }else {
            checkIcon.setVisibility(View.GONE);
            item_rl.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 获取当前新闻是否已选中
        boolean isCheck = news.isChecked;
        // The icon is restored from the bean, so the checked state survives row recycling.
        setCheckIcon(isCheck,checkIcon);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The bean's flag is changed in place, so selected items can be found by scanning
                 // the data list; only the icon is redrawn, not the row.
                 news.isChecked = !news.isChecked;
                 setCheckIcon(news.isChecked,checkIcon);
            }
        });
        // The last row hides its bottom divider; both branches are needed for recycled rows.
        if (position == getItemCount() - 1) {
            getView(commonHolder, R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            getView(commonHolder, R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }

    // 通过是否选中来确定显示的图标
    public void setCheckIcon(boolean isCheck,ImageView imageView){
        if(isCheck){
            imageView.setImageResource(R.drawable.lighthouse_collect_checked_icon);
        }else{
            imageView.setImageResource(R.drawable.lighthouse_collect_unchecked_icon_1);
        }
    }
}
