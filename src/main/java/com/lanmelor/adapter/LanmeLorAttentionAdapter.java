/*
 * Adapter for the followed-dynamics list. It picks one of four row layouts from each item's types
 * and binds each row with BaseLanmeLorDynamicViewHolder or a subclass of it. The owner sets
 * controller and catalogItem on the adapter; the controller reaches each holder once at creation,
 * and catalogItem reaches it again on every bind.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.lanmelor.controler.LanmeLorAttentionListController;
import com.lanmelor.model.listitem.LanmeLorListItem;

/**
 * 自媒体号关注动态Adapter
 */
@SuppressWarnings("all")
public class LanmeLorAttentionAdapter extends BaseRecyclerAdapter<LanmeLorListItem> {

    public CatalogItem catalogItem;
    public LanmeLorAttentionListController lanmeLorAttentionListController;

    public LanmeLorAttentionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types 1 to 3 follow dynamicType and 5 is for published articles. Any other type,
        // including the 0 returned by getItemViewType, falls back to the pure text layout.
        switch (viewType) {
            case 1:
            default:
                viewHolder = new BaseLanmeLorDynamicViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zimeitiattention_puretextdynamic, parent, false));
                break;
            case 2:
                viewHolder = new LanmeLorAttentionImgDynamicHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zimeitiattention_imgdynamic, parent, false));
                break;
            case 3:
                viewHolder = new LanmeLorAttentionVideoDynamicHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zimeitiattention_videodynamic, parent, false));
                break;
            case 5:
                viewHolder = new LanmeLorAttentionPublishDynamicHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zimeitiattention_publishedtdynamic, parent, false));
                break;
        }
        ((BaseLanmeLorDynamicViewHolder) viewHolder).lanmeLorAttentionListController = lanmeLorAttentionListController;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseLanmeLorDynamicViewHolder viewHolder = (BaseLanmeLorDynamicViewHolder) holder;
        // Refreshed on each bind so holders follow the adapter's current catalogItem.
        viewHolder.catalogItem = catalogItem;
        viewHolder.setData(getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(getItem(position));
    }

    public int getItemViewType(LanmeLorListItem lanmeLorListItem) {
        // 1.文本动态
        // 2.图文动态
        // 3.视频动态
        // 5.发布的文章
        if (lanmeLorListItem != null) {
            // A positive bussnissType wins over dynamicType: bussnissType 1 with dynamicType 2
            // still gives 5. With bussnissType 0 and dynamicType 3 the result is 3, and a null
            // item or no positive type gives 0.
            if (lanmeLorListItem.getBussnissType() > 0) {
                return 5;
            } else if (lanmeLorListItem.getDynamicType() > 0) {
                return lanmeLorListItem.getDynamicType();
            }
        }

        return 0;
    }
}
