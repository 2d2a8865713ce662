/*
 * Drives an expandable list whose groups are title strings and whose children are the ArticleItems
 * mapped to each group. For each child it picks a layout and a view holder. The choice goes in
 * this priority: items of type 1001011 first, then catalogItem styles 1, 2 and 51, then items with
 * a nonzero CMS custom style, then a default style. getChildType, getChildItemViewResId and
 * setChildViewData apply the same order, so a recycled convertView always carries the holder type
 * that the cast in setChildViewData expects. Group rows get a title layout with divider and color
 * strip only when groupOpend is true and the group has items; otherwise they use an empty-title
 * layout and get no data. Under style 1, each group collapses into one child row that shows all of
 * its items in a grid.
 */
package com.ixnevex.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

public class LiveAlbumNewsListAdaptor extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {
    /**
     * Read on every bind and type query, so rows bound after a change use the new style.
     */
    public CatalogItem catalogItem;
    /**
     * While false, every group takes type 0 and the empty-title layout.
     */
    public boolean groupOpend = false;

    public LiveAlbumNewsListAdaptor() {

    }

    public LiveAlbumNewsListAdaptor(Context context) {
        super(context);
    }


    public LiveAlbumNewsListAdaptor(List<String> baseExpandableListParents, Map<String, List<ArticleItem>> baseExpandableLisChilds, Context context) {
        super(baseExpandableListParents, baseExpandableLisChilds, context);
    }


    // 重写重用机制，根据当前gruop的类型 返回不同的view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; getGroupType keeps recycled views on the
        // same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getGroupViewItemResId(groupPosition), null);
        }

        this.setParentViewData(groupPosition, convertView);
        return convertView;
    }

    public void setParentViewData(int groupPosition, View convertView) {
        // The base count is used so group headers reflect the real item count and not the single
        // row forced for style 1.
        if (groupOpend && super.getChildrenCount(groupPosition) > 0) {

            LiveAlbumGroupViewHolder albumGroupViewHolder;
            if (convertView.getTag() == null) {
                albumGroupViewHolder = new LiveAlbumGroupViewHolder(convertView);
                convertView.setTag(albumGroupViewHolder);
            } else {
                albumGroupViewHolder = (LiveAlbumGroupViewHolder) convertView.getTag();
            }


            // The divider is hidden on the first group and after a group with no items, so it
            // appears only between two visible groups.
            if (groupPosition == 0) {
                albumGroupViewHolder.parentDivider.setVisibility(View.GONE);
            } else {
                if (super.getChildrenCount(groupPosition - 1) == 0) {
                    albumGroupViewHolder.parentDivider.setVisibility(View.GONE);
                } else {
                    albumGroupViewHolder.parentDivider.setVisibility(View.VISIBLE);
                }
            }
            albumGroupViewHolder.albumGroupTitle.setText(this.getGroup(groupPosition));
            albumGroupViewHolder.albumGroupTitle.getPaint().setFakeBoldText(true);

            // The strip takes the main color from the server config on every bind.
            albumGroupViewHolder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getChildItemViewResId(groupPosition, childPosition), null);
        }

        this.setChildViewData(groupPosition, childPosition, isLastChild, convertView);
        return convertView;
    }


    public void setChildViewData(int groupPosition, int childPosition, boolean isLastChild, View convertView) {
        ArticleItem articleItem = this.getChild(groupPosition, childPosition);


        // In style 1 the single row is the group's first item, so if that item has type 1001011
        // the row uses the ad layout instead of the grid.
        if (articleItem != null && articleItem.getType() == 1001011) { // 广告的Item样式

            // This cast holds because getChildType returns 4 for these items, so the recycled view
            // came from the ad layout.
            AdvStyleCollectionHolder holder = (AdvStyleCollectionHolder) convertView.getTag();
            if (holder == null) {
                holder = new AdvStyleCollectionHolder(convertView);
                convertView.setTag(holder);
            }
            holder.setItemAdvData(articleItem);
        } else if (catalogItem != null && (catalogItem.getCatalogStyle() == 1 || catalogItem.getCatalogStyle() == 2 || catalogItem.getCatalogStyle() == 51)) {
            switch (catalogItem.getCatalogStyle()) {
                case 1: {
                    // The one child row of a style 1 group receives the whole item list of that
                    // group.
                    List<ArticleItem> stringItem = getChildren(groupPosition);
                    GridStyleHolder gridStyleHolder = (GridStyleHolder) convertView.getTag();
                    if (gridStyleHolder == null) {
                        gridStyleHolder = new GridStyleHolder(convertView);
                        gridStyleHolder.catalogItem = catalogItem;
                        convertView.setTag(gridStyleHolder);
                    }
                    gridStyleHolder.setGridAdapter(stringItem, catalogItem);
                    // An empty group gets zero padding so its grid row takes no space; otherwise
                    // the padding comes from the list margin and dime_twenty dimensions.
                    if (stringItem.size() == 0) {
                        convertView.setPadding(0, 0, 0, 0);
                    } else {
                        int lr = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                        int tb = mContext.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                        convertView.setPadding(lr, tb, lr, tb);
                    }

                }
                break;

                case 2: {
                    LiveNewsExtraStyle2LayoutHolder extraStyle2LayoutHolder = (LiveNewsExtraStyle2LayoutHolder) convertView.getTag();
                    if (extraStyle2LayoutHolder == null) {
                        extraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(convertView);
                        convertView.setTag(extraStyle2LayoutHolder);
                    }
                    extraStyle2LayoutHolder.setExtraLiveStyleItemData(articleItem);
                }
                break;
                case 51: {

                    BigImageNoSliceLineHolder holder = (BigImageNoSliceLineHolder) convertView.getTag();
                    if (holder == null) {
                        holder = new BigImageNoSliceLineHolder(convertView);
                        convertView.setTag(holder);
                    }
                    holder.setViewHolderData(articleItem, isLastChild, catalogItem);
                }
                break;
            }
        } else if (articleItem != null && articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            CMSFieldStyleHolder cmsFieldStyleHolder = (CMSFieldStyleHolder) convertView.getTag();
            if (cmsFieldStyleHolder == null) {
                cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView);
                convertView.setTag(cmsFieldStyleHolder);
            }
            // Recomputed on every bind: it is true only while some direct child of the holder's
            // root is still a ViewStub, and it is set before setCMSFieldStyle runs.
            cmsFieldStyleHolder.needInflate = false;
            if (cmsFieldStyleHolder.getRootView() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) cmsFieldStyleHolder.getRootView();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof ViewStub) {
                        cmsFieldStyleHolder.needInflate = true;
                    }
                }
            }
            cmsFieldStyleHolder.setCMSFieldStyle(articleItem);

        } else {

            LiveNewsDefaultStyleHolder liveNewsDefaultStyleHolder = (LiveNewsDefaultStyleHolder) convertView.getTag();
            if (liveNewsDefaultStyleHolder == null) {
                liveNewsDefaultStyleHolder = new LiveNewsDefaultStyleHolder(convertView);
                convertView.setTag(liveNewsDefaultStyleHolder);
            }

            // Comments are shown only when the item has a show switch that allows them.
            boolean showComment = articleItem.mShowSwitch != null
                    && articleItem.mShowSwitch.allowShowComment;

            // Left-image mode is on only when content_list in the server config equals "1";
            // comparing from the literal side means a null value simply yields false.
            boolean isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());

            ViewGroup itemView = (ViewGroup) convertView;
            liveNewsDefaultStyleHolder.setBaseNewsItemData(itemView, articleItem, showComment, isLeftImgMode);

        }


    }


    /**
     * This covers the values 0 to 5 that getChildType returns; a new child style needs a new type
     * and a higher count.
     */
    @Override
    public int getChildTypeCount() {
        return 6;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Style 1 reports one child per group, because that row renders the whole group as a grid.
        if (catalogItem != null && catalogItem.getCatalogStyle() == 1) {
            return 1;
        } else {
            return super.getChildrenCount(groupPosition);
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * This matches the condition in getGroupViewItemResId, so type 1 always means the title layout
     * and type 0 the empty-title layout, as two group types allow.
     */
    @Override
    public int getGroupType(int groupPosition) {
        return (groupOpend && super.getChildrenCount(groupPosition) > 0) ? 1 : 0;
    }


    @Override
    public int getChildType(int groupPosition, int childPosition) {
        ArticleItem articleItem = this.getChild(groupPosition, childPosition);
        int type = 0;

        if (articleItem != null && articleItem.getType() == 1001011) { // 广告的Item样式
            type = 4;
        } else {
            // Styles 51, 1 and 2 return early and skip the CMS check; other positive styles fall
            // through to it.
            if (catalogItem != null && catalogItem.getCatalogStyle() > 0) {
                if (catalogItem.getCatalogStyle() == 51) {
                    return 5;
                } else if (catalogItem.getCatalogStyle() == 1) {
                    return 1;
                } else if (catalogItem.getCatalogStyle() == 2) {
                    return 2;
                }
            }
            if (articleItem != null && articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
                type = 3;
            }
        }
        return type;
    }


    /**
     * For example, with groupOpend true, a group holding 3 items gets the title layout, while an
     * empty group, or any group while groupOpend is false, gets the empty-title layout.
     */
    public int getGroupViewItemResId(int groupPosition) {
        return (groupOpend && super.getChildrenCount(groupPosition) > 0) ? R.layout.aappfactory_album_grouptitle : R.layout.aappfactory_album_groupemptytitle;
    }

    public int getChildItemViewResId(int groupPosition, int childPosition) {
        ArticleItem articleItem = this.getChild(groupPosition, childPosition);
        int resId = 0;
        if (articleItem != null && articleItem.getType() == 1001011) { // 广告的Item样式

            resId = R.layout.aappfactory_itemliststyle_advitemstyle_collection;

        } else {
            if (catalogItem != null && catalogItem.getCatalogStyle() > 0) {
                switch (catalogItem.getCatalogStyle()) {
                    case 1: {
                        return R.layout.aappfactory_livechannellist_headergrid;

                    }
                    case 2: {
                        return R.layout.aappfactory_itemliststyle_extraliveliststyle2;
                    }
                    case 51: {
                        return R.layout.appfactoy_listitem_bigimage_nosliceline;
                    }

                }
            }
            if (articleItem != null && articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
                resId = R.layout.aappfactory_itemliststyle_cmsfieldstyle_collection;
            } else {
                resId = R.layout.aappfactory_itemliststyle_basedefaultstyle;
            }

        }

        return resId;
    }


    /**
     * The inflated row itself must be an EmbedGridView, since the holder casts its root view to
     * one. One inner adapter is created per holder and reused across binds by swapping its data.
     */
    public static class GridStyleHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {
        EmbedGridView gridView;
        public LiveNewsListItemStyleAdaptor adaptor;
        public CatalogItem catalogItem;

        public GridStyleHolder(View view) {
            super(view);
            gridView = (EmbedGridView) view;
            adaptor = new LiveNewsListItemStyleAdaptor(view.getContext());
            mContext = view.getContext();
            adaptor.setNewsListStyle();
            gridView.setAdapter(adaptor);
            gridView.setOnItemClickListener(this);
        }

        /**
         * This updates only the inner adapter's catalog. The holder's own catalogItem, which
         * clicks use, is the one assigned when the holder was created.
         */
        public void setGridAdapter(List<ArticleItem> data, CatalogItem catalogItem) {
            adaptor.catalogItem = catalogItem;
            adaptor.setListContentData(data);
            adaptor.notifyDataSetChanged();
        }


        Context mContext;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArticleItem articleItem = adaptor.getItem(position);
            if (articleItem != null) {
                // Each tapped grid item opens with its own type together with the holder's
                // catalog.
                NewsItemClickUtils.OpenItemNewsHandle(mContext, articleItem.getType(), articleItem, catalogItem);
            }

        }
    }

}
