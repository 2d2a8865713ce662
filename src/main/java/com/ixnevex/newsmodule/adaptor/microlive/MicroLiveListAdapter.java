/*
 * Adapter for a news list whose rows show a live-stream card, a CMS custom style or the default
 * image-and-text style. Each row view carries a MicroLiveHolder in its tag. Binding hides the CMS
 * block, then shows one area, inflating its ViewStub on first use. The isMicroLiveList flag forces
 * the live-stream card for every item and skips the CMS check. Layout choice sends types 10086 and
 * 1001011 to the parent's layout and every other type to this adapter's collection layout.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 视频直播（无需修改直接显示类型）
 */

public class MicroLiveListAdapter extends BaseNewsListStyleItemAdaptor {

    public boolean isMicroLiveList = false;

    public MicroLiveListAdapter() {
    }

    public MicroLiveListAdapter(Context context) {
        super(context);
    }

    public MicroLiveListAdapter(Context context, CatalogItem item) {
        super(context, item);
    }

    public MicroLiveListAdapter(Context context, CatalogItem item, boolean isMicroLiveList) {
        super(context, item);
        this.isMicroLiveList = isMicroLiveList;
    }

    /**
     * 根据不同的显示种类，显示不同的布局
     */
    @Override
    public void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        MicroLiveHolder holder = null;
        // A tag holding another type of object is replaced with a new MicroLiveHolder rather than
        // cast.
        if (convertView.getTag() != null && convertView.getTag() instanceof MicroLiveHolder) {
            holder = (MicroLiveHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new MicroLiveHolder(convertView);
            convertView.setTag(holder);
        }
        setViewHolderData(convertView, holder, articleItem);
    }

    /**
     * 根据稿件类型显示CMS样式、直播样式或默认图文样式
     */
    public void setViewHolderData(View convertView, MicroLiveHolder holder, ArticleItem articleItem) {
        // The CMS block is hidden first, so a recycled row that showed a CMS style does not keep
        // it when this item takes another branch.
        holder.cmsFieldStyleHolder.hide();
        //显示视图
        if (!isMicroLiveList && articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            holder.baseImgTxtLayout.setVisibility(View.GONE);
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            if (isMicroLiveList) {
                // Inflating replaces the stub field with the real view, so this check and the
                // holder init run only once per row view.
                if (holder.microLiveListLayout instanceof ViewStub) {
                    holder.microLiveListLayout = ((ViewStub) holder.microLiveListLayout).inflate();
                    holder.initMicroLiveStyleHolder();
                }
                holder.microLiveListLayout.setVisibility(View.VISIBLE);
                holder.microLiveStyleHolder.setBaseNewsItemData((ViewGroup) holder.microLiveListLayout, articleItem, showComment, isLeftImgMode);
            } else {
                if (holder.baseImgTxtLayout instanceof ViewStub) {
                    holder.baseImgTxtLayout = ((ViewStub) holder.baseImgTxtLayout).inflate();
                    holder.initBaseStyleHolder();
                }
                holder.baseImgTxtLayout.setVisibility(View.VISIBLE);
                setBaseNewsItemData((ViewGroup) holder.baseImgTxtLayout, holder.defaultStyleHolder, articleItem);
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_microlive_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // For example, type 15 and an unlisted type such as 3 both get the collection layout,
        // while 10086 gets the parent's layout.
        switch (articleItem.getType()) {
            case 15:
                return getLayoutResID();
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return getLayoutResID();
        }
    }


}
