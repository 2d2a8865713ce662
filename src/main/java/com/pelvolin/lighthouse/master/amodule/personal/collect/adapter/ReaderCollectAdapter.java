/*
 * Binds collected reader resources into list rows showing name, issue and cover, plus the same
 * multi-select check icon as the news list. Selection is kept in each ReaderResourceInfo's
 * isChecked, and whether icons show comes from the "COLLECT_IS_CHECKED" preference read on each
 * bind.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ReaderCollectAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_reader_collect_resourcelist;
    }

    @Override
    public void setUpData(CommonHolder commonHolder, int itemType, int position, ReaderResourceInfo resourceInfo) {
        final RelativeLayout item_rl = getView(commonHolder, R.id.rl_item_reader);
        final ImageView imageView = getView(commonHolder, R.id.imageView);
        TextView tv_name = getView(commonHolder, R.id.tv_name);
        TextView tv_issuename = getView(commonHolder, R.id.issue_name);
        final ImageView checkIcon = getView(commonHolder, R.id.iv_collect_check);

        // A final local is needed so the anonymous click listener can reach the item.
        final ReaderResourceInfo resource = resourceInfo;
        tv_name.setText(resource.resourceName);

        // Type 3 hides the issue line; any other type shows the "期数：" prefix followed by
        // issueName.
        if (resource.resourceType == 3) {
            tv_issuename.setVisibility(View.GONE);
        } else {
            tv_issuename.setVisibility(View.VISIBLE);
            tv_issuename.setText("期数：" + resource.issueName);
        }
        // The cover URL is used as given, with the row view's context passed to the image loader.
        ImageLoaderUtils.displayImage(commonHolder.itemView.getContext(), resource.originalCover, imageView, R.drawable.lighthouse_bg_reader_list_loading);

        // 是否显示对号
        if (SPUtil.getBoolean("COLLECT_IS_CHECKED",false)){
            checkIcon.setVisibility(View.VISIBLE);
            item_rl.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }else {
            checkIcon.setVisibility(View.GONE);
            item_rl.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 获取当前资源是否已选中
        boolean isCheck = resource.isChecked;
        setCheckIcon(isCheck,checkIcon);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selection flag on the item itself and redraws only the icon.
                resource.isChecked = !resource.isChecked;
                setCheckIcon(resource.isChecked,checkIcon);
            }
        });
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
