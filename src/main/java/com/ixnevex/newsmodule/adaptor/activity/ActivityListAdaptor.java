/*
 * Picks one row type per article. Adverts (type 1001011) get VIEW_TYPE_ADV, and every other
 * article gets activityStyle, which setupStyle fixes from the catalog style. getView inflates a
 * row for that type when none is recycled. setViewData then casts the row's tag to the matching
 * holder, creating and storing it on first use. getViewTypeCount and getLayoutResID(int) rely on
 * the same five type numbers.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 活动列表（栏目类型 "7"）的控制类，行样式由栏目样式决定：
 * 1 标题 + 列表图；2（默认）16:9 焦点图 + 标题 + 活动日期；3 2.4:1 焦点图 + 标题 + 活动日期；4 仅焦点图。
 * 广告（类型 1001011）使用广告集合样式。
 */
public class ActivityListAdaptor extends BaseNewsListStyleItemAdaptor {

    /**
     * The type numbers must stay 0 to 4 with no gaps. getViewTypeCount returns VIEW_TYPE_ADV + 1,
     * and a ListView requires every type to be below that count.
     */
    public static final int VIEW_TYPE_STYLE1 = 0;
    public static final int VIEW_TYPE_STYLE2 = 1;
    public static final int VIEW_TYPE_STYLE3 = 2;
    public static final int VIEW_TYPE_STYLE4 = 3;
    public static final int VIEW_TYPE_ADV = 4;

    /**
     * 当前栏目对应的行样式（VIEW_TYPE_STYLE1 ~ VIEW_TYPE_STYLE4），由 setupStyle 根据栏目样式计算
     */
    protected int activityStyle = VIEW_TYPE_STYLE2;

    /**
     * Does not call setupStyle, so activityStyle stays VIEW_TYPE_STYLE2 until something does.
     */
    public ActivityListAdaptor() {
        super();
    }

    public ActivityListAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
        setupStyle();
    }

    /**
     * 根据栏目样式选择行样式，栏目变化后需重新调用
     */
    public void setupStyle() {
        // A null catalog counts as style 0 and falls to the default. Style 1 gives STYLE1 (0), 3
        // gives STYLE3 (2), 4 gives STYLE4 (3), and 0, 2, 5 or anything else give STYLE2 (1).
        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        switch (catalogStyle) {
            case 1:
                activityStyle = VIEW_TYPE_STYLE1;
                break;
            case 3:
                activityStyle = VIEW_TYPE_STYLE3;
                break;
            case 4:
                activityStyle = VIEW_TYPE_STYLE4;
                break;
            default:
                activityStyle = VIEW_TYPE_STYLE2;
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem item = getItem(position);
        // A recycled convertView comes from the ListView for the same view type, so its layout and
        // tag holder match the switch in setViewData.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItemViewType(item)), null);
        }
        setViewData(item, convertView, position);
        return convertView;
    }

    /**
     * 绑定一行数据；行视图必须是按 getItemViewType(item) 对应的布局 inflate 的
     */
    public void setViewData(ArticleItem item, View convertView, int position) {
        switch (getItemViewType(item)) {
            case VIEW_TYPE_ADV: {
                // The holder is cached in the view's tag. The first bind of a fresh row finds null
                // there and creates the holder.
                AdvStyleCollectionHolder holder = (AdvStyleCollectionHolder) convertView.getTag();
                if (holder == null) {
                    holder = new AdvStyleCollectionHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.setItemAdvData(item);
            }
            break;
            case VIEW_TYPE_STYLE1: {
                ActivityStyle1ViewHolder holder = (ActivityStyle1ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ActivityStyle1ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.setData(item);
            }
            break;
            case VIEW_TYPE_STYLE3: {
                ActivityStyle3ViewHolder holder = (ActivityStyle3ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ActivityStyle3ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.setData(item);
            }
            break;
            case VIEW_TYPE_STYLE4: {
                ActivityStyle4ViewHolder holder = (ActivityStyle4ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ActivityStyle4ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.setData(item);
            }
            break;
            // STYLE2 and any unexpected type land here, matching the default layout in
            // getLayoutResID(int).
            default: {
                ActivityStyle2ViewHolder holder = (ActivityStyle2ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ActivityStyle2ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.setData(item);
            }
            break;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_ADV + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same rule as the item overload, so recycling and binding always agree.
        return getItemViewType(getItem(position));
    }

    /**
     * 广告单独一种样式，其余稿件都使用栏目决定的同一种样式
     */
    public int getItemViewType(ArticleItem item) {
        // A null item is treated as a normal article and takes activityStyle.
        if (item != null && item.getType() == 1001011) {
            return VIEW_TYPE_ADV;
        }
        return activityStyle;
    }

    public int getLayoutResID(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ADV:
                return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
            case VIEW_TYPE_STYLE1:
                return R.layout.aappfactory_activitylist_style1;
            case VIEW_TYPE_STYLE3:
                return R.layout.aappfactory_activitylist_style3;
            case VIEW_TYPE_STYLE4:
                return R.layout.aappfactory_activitylist_style4;
            default:
                return R.layout.aappfactory_activitylist_style2;
        }
    }

    @Override
    public int getLayoutResID() {
        // Gives only the catalog style's layout; the advert layout has to come from
        // getLayoutResID(VIEW_TYPE_ADV).
        return getLayoutResID(activityStyle);
    }
}
