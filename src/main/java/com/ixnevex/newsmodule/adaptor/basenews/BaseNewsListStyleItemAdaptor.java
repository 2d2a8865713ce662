/*
 * Adapts a list of ArticleItem rows into list views of three kinds, chosen by the item's type.
 * Type 10086 rows are parsed into a ComponentItem and handed to a shared
 * ComponentListItemStyleAdaptor. Type 1001011 rows become collection ad views bound by
 * AdvStyleCollectionHolder. All other rows are news items bound through
 * NewsListViewBaseStyleHolder. getItemViewType, getLayoutResID(ArticleItem) and
 * decideViewHolderData make the same three-way split, so a recycled view reaches the binder that
 * matches its layout. Duplicate rows are removed from the backing list before each notify call.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CMSFieldStyle;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem> implements InterfaceLayout {
    /**
     * True when the server config's content_list value is "1". The news holder then pins the
     * preview image to the start of the row instead of the end.
     */
    public boolean isLeftImgMode = false;
    /**
     * Created in setNewsListStyle and shared by every component row. It takes this adapter's
     * catalogItem before each bind.
     */
    protected ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    /**
     * When set before setListContentData, each incoming item receives the same newly created
     * CMSFieldStyle.
     */
    public boolean isEssenceList = false;
    /**
     * Holds the comment switch of the most recently bound item; each bind call overwrites it.
     */
    public boolean showComment;
    /**
     * Every constructor ends in setNewsListStyle, so the image mode and the component adaptor
     * exist before any row is bound.
     */
    public BaseNewsListStyleItemAdaptor() {
        super();
        setNewsListStyle();
    }

    public BaseNewsListStyleItemAdaptor(Context context) {
        super(context);
        setNewsListStyle();
    }

    /**
     * Sets catalogItem after the Context constructor has run. checkRepeat and component rows read
     * it.
     */
    public BaseNewsListStyleItemAdaptor(Context context, CatalogItem catalogItem) {
        this(context);
        this.catalogItem = catalogItem;
    }

    /**
     * Uses mContext both for the server config lookup and for building the component adaptor.
     */
    public void setNewsListStyle() {
        this. isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled, with the layout from
        // getLayoutResID(ArticleItem). getItemViewType keeps recycled views within rows of the
        // same kind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position)), null);
        }

        // Binding runs on every call, for new and recycled views alike.
        decideViewHolderData(convertView, getItem(position), position);

        return convertView;
    }


    /**
     * Dispatches on the same type values as getItemViewType and getLayoutResID. Changing a case
     * here means changing it in all three.
     */
    protected void decideViewHolderData(View convertView, ArticleItem articleItem, int position) {
        switch (articleItem.getType()) {
            case 10086:
                setComponentViewItemData(convertView, articleItem);

                break;
            case 1001011://集合广告位
                setAdvItemViewData(convertView, articleItem);
                break;
            default:
                // Default rows use the base news layout, whose root is cast to ViewGroup here.
                setNewsTypeViewHolderData((ViewGroup) convertView, articleItem, position);
                break;
        }
    }

    protected final void setAdvItemViewData(View convertView, ArticleItem articleItem) {

       // The holder is cached in the view tag, so the child lookups run only once per inflated
       // view.
       AdvStyleCollectionHolder advStyleCollectionHolder = (AdvStyleCollectionHolder) convertView.getTag();
            if (advStyleCollectionHolder == null) {

                advStyleCollectionHolder = new AdvStyleCollectionHolder(convertView);
                convertView.setTag(advStyleCollectionHolder);
            }
            advStyleCollectionHolder.setItemAdvData(articleItem);

    }

    protected void setComponentViewItemData(View convertView, ArticleItem articleItem) {
        // The component adaptor is shared, so it takes this adapter's catalog before each bind.
        componentListItemStyleAdaptor.catalogItem = catalogItem;
        ComponentItem componentItem = new ComponentItem();
        // A ComponentItem is parsed from the row's raw origin data on every bind, and the returned
        // instance replaces the empty one.
        componentItem = componentItem.parse(articleItem.orginDataObject);
        componentListItemStyleAdaptor.decideShowComponentItem(convertView, componentItem);

    }

    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        NewsListViewBaseStyleHolder itemNewsholder = (NewsListViewBaseStyleHolder) convertView.getTag();
        if (itemNewsholder == null) {
            itemNewsholder = new NewsListViewBaseStyleHolder(convertView);
            convertView.setTag(itemNewsholder);
        }
        setBaseNewsItemData(convertView, itemNewsholder, articleItem);
    }


    /**
     * Returns rootView unchanged; position is not used.
     */
    public View getView(int position, View rootView) {

        return rootView;
    }


    /**
     * Looks up the item at position and delegates to the ArticleItem overload.
     */
    public void setExtraStyleNewsItemData(ViewGroup itemUINewsLayout, ExtraBaseStyleViewHolderTag newsTag, int position) {

        setExtraStyleNewsItemData(itemUINewsLayout, newsTag, getItem(position));

    }

    public void setExtraStyleNewsItemData(ViewGroup itemUINewsLayout, ExtraBaseStyleViewHolderTag newsTag, ArticleItem itemInfo) {
        itemUINewsLayout.setVisibility(View.VISIBLE);
        // Comments count as allowed only when the item has a show switch that allows them; a null
        // switch counts as off.
        showComment=itemInfo.mShowSwitch!=null&&itemInfo.mShowSwitch.allowShowComment;
        newsTag.setExtraStyleNewsItemData(itemInfo, showComment);


    }

    public void setBaseStyleNewsItemData(ViewGroup itemUINewsLayout, NewsListViewBaseStyleHolder newsTag, int position) {
        setBaseNewsItemData(itemUINewsLayout, newsTag, getItem(position));

    }

    /**
     * A null item leaves the row exactly as it was, with no fields reset.
     */
    public void setBaseNewsItemData(ViewGroup itemUINewsLayout, NewsListViewBaseStyleHolder newsTag, ArticleItem itemInfo) {
        if (itemInfo != null) {
            showComment=itemInfo.mShowSwitch!=null&&itemInfo.mShowSwitch.allowShowComment;
            newsTag.setBaseNewsItemData(itemUINewsLayout, itemInfo, showComment,isLeftImgMode);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Leaves room for component view types below ComponetLength, the news type at
        // ComponetLength, and the collection ad type at ComponetLength + 1.
        return getCommponentCount() + 2;
    }

    protected int getCommponentCount() {
        return ComponentType.ComponetLength;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        ArticleItem articleItem = getItem(position);

        // Component rows take their view type from the component adaptor, based on the parsed raw
        // data.
        if (articleItem.getType() == 10086) {
            ComponentItem componentItem = new ComponentItem();
            componentItem.parse(articleItem.orginDataObject);

            itemType = componentListItemStyleAdaptor.getViewTypeX(componentItem);

        } else if (articleItem.getType() == 1001011) {
            return ComponentType.ComponetLength + 1;
        } else {
            itemType = ComponentType.ComponetLength;
        }

        return itemType;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    /**
     * Picks the layout for a row: the component adaptor's layout for the parsed widget type, the
     * collection ad layout, or the default news layout.
     */
    public int getLayoutResID(ArticleItem articleItem) {
        int layoutId = 0;
        int itemType = articleItem.getType();

        switch (itemType) {
            case 10086:
                ComponentItem componentItem = new ComponentItem();
                componentItem.parse(articleItem.orginDataObject);

                int componentType = componentItem.getWidget();

                layoutId = componentListItemStyleAdaptor.getLayoutResID(componentType);

                break;
            case 1001011:
                //集合广告类型分配
                layoutId = R.layout.aappfactory_itemliststyle_advitemstyle_collection;
                break;

            default:
                layoutId = getLayoutResID();
                break;
        }

        return layoutId;
    }

    @Override
    public void notifyDataSetChanged() {
        // Duplicates are dropped before the list is told to refresh, so the refresh already sees
        // the shorter list.
        checkRepeat();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        checkRepeat();
        super.notifyDataSetInvalidated();
    }

    /**
     * Keeps the first occurrence of each non-ad row and removes later rows that match it. Rows of
     * type 8 in a catalog of type "4" are matched by cid; all other rows are matched by id. Only
     * positive values match, so rows with id 0 are never merged. An ad row is never the reference
     * row, but it can still be removed as a duplicate of an earlier row. A failure on one pair is
     * printed, and the scan moves on.
     */
    protected void checkRepeat() {
        for (int i = 0; i < getCount(); i++) {
            ArticleItem currentOutItem = mContentListData.get(i);
            if (currentOutItem.getType() != 1001011) {
                for (int j = i + 1; j < getCount(); j++) {
                    try {
                        ArticleItem currentInnerItem = mContentListData.get(j);
                        // 这里需要注意，存在数据重复的情况
                        if (currentOutItem.getType() == 8
                                && catalogItem != null && "4".equals(catalogItem.getCatalog_type())) {
                            if (currentOutItem.getCid() > 0 && currentInnerItem.getCid() > 0
                                    && currentOutItem.getCid() == currentInnerItem.getCid()) {
                                mContentListData.remove(j);
                                // After a removal, the next row shifts into slot j. Stepping back
                                // makes the loop test that slot again. For ids [5, 5, 5], removing
                                // slot 1 moves the third row into slot 1, which is then checked
                                // and removed too.
                                j--;
                            }

                        } else if (currentOutItem.getId() > 0 && currentInnerItem.getId() > 0
                                && currentOutItem.getId() == currentInnerItem.getId()) {
                            mContentListData.remove(j);
                            j--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void setListContentData(List<ArticleItem> listContentData) {
        // One CMSFieldStyle instance is shared by all items. A null list and null items are passed
        // over.
        CMSFieldStyle cmsCustomStyle = new CMSFieldStyle();
        if(isEssenceList) {
            if (listContentData != null)
                for (ArticleItem item : listContentData) {
                    if (item != null)
                        item.setCmsCustomStyle(cmsCustomStyle);
                }
        }
        // The list reaches the base adapter whether or not styles were applied.
        super.setListContentData(listContentData);
    }
}
