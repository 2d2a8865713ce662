/*
 * List adaptor that binds each article to the big-image layout without a slice line, handing all
 * the view work to BigImageNoSliceLineHolder.
 */
package com.ixnevex.newsmodule.adaptor.bigimg_nosliceline;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class BigImageNoSliceLineAdaptor extends BaseNewsListStyleItemAdaptor {

    public BigImageNoSliceLineAdaptor() {
    }

    public BigImageNoSliceLineAdaptor(Context context) {
        super(context);
    }

    public BigImageNoSliceLineAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    public void setNewsTypeViewHolderData(ViewGroup v, ArticleItem item, int position) {
        // The holder is cached in the view's tag, so a reused row view keeps its looked-up
        // children instead of finding them again.
        BigImageNoSliceLineHolder holder = (BigImageNoSliceLineHolder) v.getTag();
        if (holder == null) {
            holder = new BigImageNoSliceLineHolder(v);
            v.setTag(holder);
        }
        // isLast is true only for the final index of the list content, e.g. position 9 in a list
        // of 10.
        setViewHolderData(holder, item,position== getListContentData().size()-1,this.catalogItem);
    }

    public void setViewHolderData(BigImageNoSliceLineHolder meta, ArticleItem item ,boolean isLast,CatalogItem catalogItem){
        meta.setViewHolderData(item,isLast,catalogItem);
    }

    /**
     * Both view-type methods only delegate to the base adaptor, so this layout adds no view types
     * of its own.
     */
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getLayoutResID() {
        return R.layout.appfactoy_listitem_bigimage_nosliceline;
    }

}
