/*
 * Expandable adapter whose groups are the parents list and whose children are looked up in the map
 * by String.valueOf(group). Article rows go through one shared NewsListItemStyleAdaptor, and that
 * adaptor's list is switched to the current group's children right before each type or view call,
 * so its positions are child positions within that group. Album rows use their own layout. Group
 * rows come in two types, titled and empty, picked by groupOpend and the child count.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumGroupViewHolder;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组件页底部的分组列表：分组键为标题（单组时为固定键），子项为稿件（ArticleItem）或专辑（CatalogItem）。
 * 稿件行交给内部的 NewsListItemStyleAdaptor 按稿件类型显示（视频行可在列表内播放），专辑行显示封面、名称和简介。
 * 只有多个分组都有内容时（groupOpend）才显示分组标题。
 */
public class ComponentExpandNewsListAdaptorX extends BaseExpandableListAdapter {

    /**
     * Only reaches the article adaptor when setCatalogItem is called; assigning it alone changes
     * nothing.
     */
    public CatalogItem catalogItem;
    /**
     * False by default, so every group row uses the empty layout until it is set.
     */
    protected boolean groupOpend = false;
    protected Context mContext;
    /**
     * 分组键（标题）
     */
    protected List<Object> baseExpandableListParents;
    /**
     * 分组键 → 该组的子项列表
     */
    protected Map<String, List<?>> baseExpandableLisChilds;
    /**
     * 显示稿件行的适配器，绑定前切换到当前分组的子项
     */
    protected NewsListItemStyleAdaptor newsListItemStyleAdaptor;

    @SuppressWarnings("unchecked")
    public ComponentExpandNewsListAdaptorX(List<?> parents, Map<String, ? extends List<?>> childs,
                                           Context context, PlayClickListener playClickListener) {
        // The caller's list and map are kept as references, not copied, so clear() and outside
        // changes act on the same collections.
        this.baseExpandableListParents = (List<Object>) parents;
        this.baseExpandableLisChilds = (Map<String, List<?>>) childs;
        this.mContext = context;
        // With no listener, the adaptor is built with the plain constructor.
        newsListItemStyleAdaptor = playClickListener == null ? new NewsListItemStyleAdaptor(context)
                : new NewsListItemStyleAdaptor(context, playClickListener);
    }

    /**
     * 把 catalogItem 交给稿件行适配器并重新计算行样式
     */
    public void setCatalogItem() {
        newsListItemStyleAdaptor.catalogItem = catalogItem;
        newsListItemStyleAdaptor.setNewsListStyle();
    }

    public void setGroupOpend(boolean groupOpend) {
        this.groupOpend = groupOpend;
    }

    /**
     * 清空所有分组和子项
     */
    public void clear() {
        // Empties the caller's own collections. Nothing is notified here, so the list changes only
        // when the owner notifies.
        baseExpandableListParents.clear();
        baseExpandableLisChilds.clear();
    }

    public List<Object> getBaseExpandableListParents() {
        return baseExpandableListParents;
    }

    public void setBaseExpandableListParents(List<Object> baseExpandableListParents) {
        this.baseExpandableListParents = baseExpandableListParents;
    }

    public Map<String, List<?>> getBaseExpandableLisChilds() {
        return baseExpandableLisChilds;
    }

    public void setBaseExpandableLisChilds(Map<String, List<?>> baseExpandableLisChilds) {
        this.baseExpandableLisChilds = baseExpandableLisChilds;
    }

    protected List<?> getChildren(int groupPosition) {
        // The key is the group's String.valueOf, for example the title "推荐" looks up
        // map.get("推荐"). A group with no entry gets a new empty list and counts as having 0
        // children.
        List<?> children = baseExpandableLisChilds.get(String.valueOf(getGroup(groupPosition)));
        return children != null ? children : new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        // A null parents list counts as zero groups.
        return baseExpandableListParents == null ? 0 : baseExpandableListParents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return baseExpandableListParents.get(groupPosition);
    }

    /**
     * ArticleItem 或 CatalogItem
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * 1 为带标题的分组行，0 为空的分组行
     */
    @Override
    public int getGroupType(int groupPosition) {
        // For example, with groupOpend true a group with 3 children is type 1, while an empty
        // group is type 0 even when groups are open.
        return (groupOpend && getChildrenCount(groupPosition) > 0) ? 1 : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        if (convertView == null) {
            // The layout follows the type. Reuse relies on the two group types, so a titled view
            // is never handed to an empty group.
            convertView = LayoutInflater.from(mContext).inflate(groupType == 1
                    ? R.layout.aappfactory_album_grouptitle : R.layout.aappfactory_album_groupemptytitle, null);
        }
        if (groupType == 1) {
            // The holder is created on the first bind and cached in the view's tag.
            LiveAlbumGroupViewHolder holder = (LiveAlbumGroupViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new LiveAlbumGroupViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The divider shows only when the group before has children. For groups A(0 children)
            // and B(2 children), B gets no divider, and the first group never does.
            boolean showDivider = groupPosition > 0 && getChildrenCount(groupPosition - 1) > 0;
            holder.parentDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            holder.albumGroupTitle.setText(String.valueOf(getGroup(groupPosition)));
            holder.albumGroupTitle.getPaint().setFakeBoldText(true);
            holder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }
        return convertView;
    }

    /**
     * 稿件行的类型与 NewsListItemStyleAdaptor 一致，专辑行为最后一种
     */
    @Override
    public int getChildTypeCount() {
        // The album type sits one past the article types. If the article adaptor has 5 types
        // (0–4), albums are type 5.
        return newsListItemStyleAdaptor.getViewTypeCount() + 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof ArticleItem) {
            // The list is switched before asking the type, because the article adaptor reads
            // childPosition from whichever list it holds.
            useGroupForArticles(groupPosition);
            return newsListItemStyleAdaptor.getItemViewType(childPosition);
        }
        // Every child that is not an ArticleItem gets the album type; getChildView casts such
        // children to CatalogItem.
        return newsListItemStyleAdaptor.getViewTypeCount();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof ArticleItem) {
            useGroupForArticles(groupPosition);
            return newsListItemStyleAdaptor.getView(childPosition, convertView, parent);
        }
        return getAlbumView((CatalogItem) child, isLastChild, convertView);
    }

    @SuppressWarnings("unchecked")
    protected void useGroupForArticles(int groupPosition) {
        // The shared adaptor holds one list at a time, so this switch must come right before each
        // type or view call for the group.
        newsListItemStyleAdaptor.setListContentData((List<ArticleItem>) getChildren(groupPosition));
    }

    protected View getAlbumView(CatalogItem album, boolean isLastChild, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_vodalbum_listitem, null);
        }
        NetImageViewX albumLogo = (NetImageViewX) convertView.findViewById(R.id.albumLogo);
        TextView albumName = (TextView) convertView.findViewById(R.id.albumName);
        TextView albumSummary = (TextView) convertView.findViewById(R.id.albumSummary);
        albumName.setText(album.getCatname());
        albumSummary.setText(album.getDescription());
        // The summary is hidden when the description is null or empty.
        albumSummary.setVisibility(TextUtils.isEmpty(album.getDescription()) ? View.GONE : View.VISIBLE);
        albumLogo.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        albumLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // The placeholder colour and drawable are set before load, so the default shows until the
        // image arrives.
        albumLogo.setDefaultRes();
        albumLogo.load(album.getLogo());
        // INVISIBLE rather than GONE keeps the last row the same height as the others.
        convertView.findViewById(R.id.listDivider).setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
