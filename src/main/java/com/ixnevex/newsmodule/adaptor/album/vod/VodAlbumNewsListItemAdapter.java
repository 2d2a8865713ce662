/*
 * Feeds an expandable list of album groups, where each group is a title string and each child is a
 * CatalogItem taken from the base adapter. Group rows come in two view types: a titled row, used
 * only when groupOpend is true and the group has children, and an empty row otherwise.
 * getGroupType decides both which layout is inflated and whether the title is bound, so the two
 * stay in step. Child rows cache an AlbumItemHolder in the view tag and show the album name,
 * description and logo.
 */
package com.ixnevex.newsmodule.adaptor.album.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumGroupViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

/**
 * 点播专辑列表：分组为“视频专辑”“音频专辑”，子项为专辑（CatalogItem）。
 * 只有两组都有专辑时（groupOpend）才显示分组标题，否则分组标题为空行。
 */
public class VodAlbumNewsListItemAdapter extends BaseExpandableListAdapterX<List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {

    public CatalogItem catalogItem;
    /**
     * The caller sets this before the list is drawn. While it is false, every group row uses the
     * empty layout, so no titles show.
     */
    public boolean groupOpend = false;

    public VodAlbumNewsListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getGroupTypeCount() {
        // Must match the two values getGroupType returns, so the list recycles titled rows and
        // empty rows separately.
        return 2;
    }

    /**
     * 1 为带标题的分组行，0 为空的分组行，与 getGroupViewItemResId 对应
     */
    @Override
    public int getGroupType(int groupPosition) {
        return (groupOpend && getChildrenCount(groupPosition) > 0) ? 1 : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout comes from the same type check used just below, so an inflated view has
            // the layout that matches the branch that binds it.
            convertView = LayoutInflater.from(mContext).inflate(getGroupViewItemResId(groupPosition), null);
        }
        if (getGroupType(groupPosition) == 1) {
            LiveAlbumGroupViewHolder holder = (LiveAlbumGroupViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new LiveAlbumGroupViewHolder(convertView);
                convertView.setTag(holder);
            }
            // 第一组和前一组为空时不显示分组间隔
            boolean showDivider = groupPosition > 0 && getChildrenCount(groupPosition - 1) > 0;
            holder.parentDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            holder.albumGroupTitle.setText(getGroup(groupPosition));
            holder.albumGroupTitle.getPaint().setFakeBoldText(true);
            // The marker color is the server theme color and is read again on every bind.
            holder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }
        return convertView;
    }

    protected int getGroupViewItemResId(int groupPosition) {
        return getGroupType(groupPosition) == 1 ? R.layout.aappfactory_album_grouptitle : R.layout.aappfactory_album_groupemptytitle;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AlbumItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_vodalbum_listitem, null);
            holder = new AlbumItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumItemHolder) convertView.getTag();
        }
        CatalogItem album = getChild(groupPosition, childPosition);
        holder.albumName.setText(album.getCatname());
        holder.albumSummary.setText(album.getDescription());
        // An empty or null description collapses the summary line instead of leaving an empty text
        // view under the name.
        holder.albumSummary.setVisibility(TextUtils.isEmpty(album.getDescription()) ? View.GONE : View.VISIBLE);
        // The placeholder background and drawable are set on every bind before loading, because
        // the holder may be reused for another album.
        holder.albumLogo.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        holder.albumLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        holder.albumLogo.setDefaultRes();
        holder.albumLogo.load(album.getLogo());
        // The divider under the last album of a group is INVISIBLE rather than GONE, so it still
        // takes up its space.
        holder.listDivider.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    /**
     * Child views of one album row, looked up once when the row is inflated and kept in the row's
     * tag.
     */
    static class AlbumItemHolder {
        NetImageViewX albumLogo;
        TextView albumName;
        TextView albumSummary;
        View listDivider;

        AlbumItemHolder(View view) {
            albumLogo = (NetImageViewX) view.findViewById(R.id.albumLogo);
            albumName = (TextView) view.findViewById(R.id.albumName);
            albumSummary = (TextView) view.findViewById(R.id.albumSummary);
            listDivider = view.findViewById(R.id.listDivider);
        }
    }
}
