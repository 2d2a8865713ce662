/*
 * Turns a component's "element" JSON array into ArticleItems stored in a SparseArray, and binds
 * each one to a tile with an image and a title. setComponentItem must run before the RecyclerView
 * creates holders, because onCreateViewHolder reads componentItem to decide whether widget 12
 * hides the tile text. Each tile's click handler looks up the article at the holder's current
 * position and, if the article has a "navigate" object, builds a CatalogItem from its id,
 * category, style and name.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for the table-choose tiles. Items are keyed by their order among the valid "element" entries.
 */
public class ChooseTableNavigateComponentAdaptor extends RecyclerView.Adapter<ChooseTableNavigateComponentAdaptor.ComponentHolder> {
    /**
     * Null until setComponentItem succeeds, and getItemCount reports 0 while it is null.
     */
    protected SparseArray<ArticleItem> data;
    protected ComponentItem componentItem;

    public ChooseTableNavigateComponentAdaptor() {
    }

    /**
     * A parse exception is only printed; setData is then skipped, so the adapter keeps its
     * previous data.
     */
    public void setComponentItem(ComponentItem componentItem) {
        this.componentItem = componentItem;
        try {
            JSONArray meta = componentItem.orginDataObject.optJSONArray("element");
            SparseArray<ArticleItem> data = new SparseArray<>();
            for (int i = 0; meta != null && i < meta.length(); i++) {
                JSONObject jsonObject = meta.optJSONObject(i);
                if (jsonObject != null) {
                    ArticleItem item = ArticleItem.parse(jsonObject);
                    item.setLogo("https://www.baidu.com/img/bd_logo1.png");
                    // Keys are assigned in order, so skipped non-object entries leave no gaps.
                    data.put(data.size(), item);
                }
            }
            this.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole data set and refreshes every row, because there is no per-item change
     * tracking.
     */
    public void setData(SparseArray<ArticleItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ComponentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout
                .aappfactory_itemliststyle_component_table_choose_listitem, parent, false);
        final ComponentHolder componentHolder = new ComponentHolder(view);
        if (componentItem.getWidget() == 12) {
            componentHolder.itemDes.setVisibility(View.GONE);
        }
        return componentHolder;
    }

    @Override
    public void onBindViewHolder(final ComponentHolder holder, final int position) {
        // Because the keys are contiguous from 0, the adapter position is also the key; a missing
        // key would return null.
        final ArticleItem articleItem = data.get(position);
        holder.setItemData(articleItem);
        // The listener is attached once per recycled view and looks up the article at the holder's
        // current position on each click.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 while the data is changing; SparseArray then
                    // returns null and the null check skips the click.
                    ArticleItem articleItem = data.get(holder.getAdapterPosition());
                    if (articleItem != null && articleItem.orginDataObject.has("navigate")) {
                        CatalogItem item = new CatalogItem();
                        // The catalog id and category are read as strings, the style defaults to
                        // 0, and the name defaults to an empty string.
                        JSONObject categoryItem = articleItem.orginDataObject.optJSONObject("navigate");
                        item.setCatid(categoryItem.optString("id"));
                        item.setCatalog_type(categoryItem.optString("category"));
                        item.setCatalogStyle(categoryItem.optInt("style", 0));
                        String name = componentItem.name;
                        String name1 = categoryItem.optString("name", "");
                        item.setCatname(name1);
                    }


                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    /**
     * Holds one tile's image and caption; the caption is the view that widget 12 hides.
     */
    class ComponentHolder extends RecyclerView.ViewHolder {
        protected NetImageViewX imageLogo;
        protected TextViewX itemDes;

        public ComponentHolder(View itemView) {
            super(itemView);
            imageLogo = (NetImageViewX) Utility.findViewById(itemView, R.id.imageLogo);
            imageLogo.isRecyclerViewUse = true;
            itemDes = (TextViewX) Utility.findViewById(itemView, R.id.itemDes);
        }

        /**
         * The placeholder color and drawable are set before each load, so a recycled tile shows
         * the default until its image arrives.
         */
        public void setItemData(ArticleItem articleItem) {
            itemDes.setText(articleItem.getTitle());
            imageLogo.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            imageLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            imageLogo.setDefaultRes();
            imageLogo.load("http://img1.gtimg.com/cd/pics/hv1/105/14/2197/142863600.jpg");
        }
    }

}
