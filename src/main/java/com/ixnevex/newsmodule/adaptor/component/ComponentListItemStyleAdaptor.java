/*
 * Renders a list of ComponentItem rows, and each row's integer widget code decides how it is
 * built: getLayoutResID picks the layout to inflate, getViewTypeX gives the recycling type, and
 * decideShowComponentItem picks the show method that binds it. Before inflating, both getView
 * variants read trigger from the item's other_field JSON and return null for a trigger of 2 while
 * the global isTodayFirst flag is false. Each show method keeps one holder per view in the view's
 * tag, creating it on the first bind and reusing it when the view is recycled, then copies the
 * adapter's catalogItem or fragmentName into it before calling its bind method. The adapter's
 * catalogItem, fragmentName and small video listener are read at bind time, so changing them
 * affects rows on their next bind, not rows already on screen.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.ixnevex.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

public class ComponentListItemStyleAdaptor extends NewsListItemBaseAdaptor<ComponentItem> {
    /**
     * Handed as otherData to the holders for widget codes 1, 3, 11 and 12 on every bind; the other
     * holders never receive it.
     */
    public String fragmentName;

    public ComponentListItemStyleAdaptor() {
        super();
    }

    /**
     * Stored here and handed to the SmallVideoHolder of each code 13 row on every bind, so a
     * listener set later reaches rows as they are rebound.
     */
    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner onSmallVideoPlayListner) {
        mOnSmallVideoPlayListner = onSmallVideoPlayListner;
    }

    OnSmallVideoPlayListner mOnSmallVideoPlayListner;

    public ComponentListItemStyleAdaptor(Context context) {
        super(context);
    }

    /**
     * The given catalog becomes the adapter's catalogItem, which most show methods copy into their
     * holder before binding.
     */
    public ComponentListItemStyleAdaptor(Context context, CatalogItem catalogItem1) {
        super(context);
        catalogItem = catalogItem1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComponentItem componentItem = getItem(position);
        try {
            // When other_field is absent, optJSONObject yields null and the following optInt
            // throws; the catch below swallows that, as it does any other failure here, and the
            // row renders normally.
            JSONObject otherObject = componentItem.orginDataObject.optJSONObject("other_field");
            // A missing trigger counts as 1, so only rows that explicitly carry 2 are gated.
            int isTochatFirstint = otherObject.optInt("trigger", 1);
            if (isTochatFirstint == 2) {
                if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    // No view at all is produced for this row; the caller receives null.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A recycled view is bound as it is: the list hands back a view of the same
        // getItemViewType, and the show method reuses the holder already in its tag.
        if (convertView == null) {
            if (getItem(position) == null) {
                // A null item with no recycled view yields null rather than an inflated view.
                return convertView;
            }
            // Inflated without a parent, so the root's XML layout params are not applied; the
            // two-argument getView inflates against parent instead.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position).getWidget()), null);
        }
        decideShowComponentItem(convertView, getItem(position));
        return convertView;
    }

    /**
     * Builds a fresh view on every call with no recycling, so each call also creates a new holder
     * for it.
     */
    public View getView(int position, ViewGroup parent) {
        ComponentItem componentItem = getItem(position);
        // trigger 为 2 的组件只在 isTodayFirst 为真时显示

        try {
            JSONObject otherObject = componentItem.orginDataObject.optJSONObject("other_field");
            int isTochatFirstint = otherObject.optInt("trigger", 1);
            if (isTochatFirstint == 2) {
                if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing parent with attachToRoot false applies the parent's layout params to the root
        // without adding the view to parent.
        View convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position).getWidget()), parent, false);
        decideShowComponentItem(convertView, getItem(position));
        return convertView;

    }

    /**
     * Dispatches on the widget code; codes 3 and 12 share the equal banner binder, and any code
     * without a case, such as 14, leaves the inflated view unbound.
     */
    public void decideShowComponentItem(View convertView, ComponentItem componentItem) {
        Log.i("test", "componentItem:componentItem.getWidget()==>" + componentItem.getWidget());
        try {
            switch (componentItem.getWidget()) {
                case 7:
                    showTongLanStyleComponent(convertView, componentItem);
                    break;
                case 8:
                    showTongLanHengFuComponent(convertView, componentItem);
                    break;
                case 6:
                    showCatalogEssenceComponent(convertView, componentItem);
                    break;
                case 4:
                    showAloneTitileComponent(convertView, componentItem);
                    break;
                case 5:
                    showSliceLineComponent(convertView, componentItem);
                    break;
                case 2:
                    showGroupingpalaceComponent(convertView, componentItem);
                    break;
                case 3:
                case 12:
                    showEqualbannerComponent(convertView, componentItem);
                    break;
                case 1:
                    showgonggeComponent(convertView, componentItem);
                    break;
                case 10:
                    showScrollbroadcastComponent(convertView, componentItem);
                    break;
                case 11:
                    showTable1Component(convertView, componentItem);
                    break;
                case 9:
                    showScrollbroadcastStyleComponent(convertView, componentItem);
                    break;
                case 108:
                    showCatalogEssenceGridComponent(convertView, componentItem);
                    break;
                case 13:
                    showSmallVideoComponent(convertView, componentItem);
                    break;

                case 16:
                    showHammer1Component(convertView, componentItem);
                    break;

            }
        } catch (Exception e) {
            // Any exception thrown while binding is written out through FileUtil and swallowed, so
            // getView still returns the view, possibly only partly bound.
            FileUtil.saveCrashInfo2FileDaemon(e);
        }
    }

    /**
     * Same pattern as the other show methods: the holder made on the first bind is kept in the tag
     * and reused on recycling, and catalogItem is copied in before setViewHolderData so the holder
     * binds against the current catalog.
     */
    private void showHammer1Component(View convertView, ComponentItem componentItem) {
        Hammer1Holder hodler = (Hammer1Holder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new Hammer1Holder(convertView);
            convertView.setTag(hodler);
        }
        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    private void showSmallVideoComponent(View convertView, ComponentItem componentItem) {

        SmallVideoHolder mSmallVideoHolder = (SmallVideoHolder) convertView.getTag();
        if (mSmallVideoHolder == null) {
            mSmallVideoHolder = new SmallVideoHolder(convertView);
            convertView.setTag(mSmallVideoHolder);
        }
        mSmallVideoHolder.catalogItem = catalogItem;
        mSmallVideoHolder.setViewHolderData(componentItem);
        // The listener is assigned after binding on every call, so a recycled holder picks up the
        // adapter's current listener each time it is rebound.
        mSmallVideoHolder.setOnSmallVideoPlayListner(mOnSmallVideoPlayListner);
    }


    private void showScrollbroadcastComponent(View convertView, ComponentItem componentItem) {
        ScrollbroadcastHolder hodler = (ScrollbroadcastHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new ScrollbroadcastHolder(convertView);
            convertView.setTag(hodler);
        }
        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    private void showScrollbroadcastStyleComponent(View convertView, ComponentItem componentItem) {
        ScrollbroadcasStyletHolder hodler = (ScrollbroadcasStyletHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new ScrollbroadcasStyletHolder(convertView);
            convertView.setTag(hodler);
        }
        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    /**
     * Widget 108 ignores the component's own data: it builds a JingHuaItem carrying only the
     * catalog and binds that.
     */
    protected void showCatalogEssenceGridComponent(View convertView, ComponentItem componentItem) {

        JingHuaItemViewHolder hodler = (JingHuaItemViewHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new JingHuaItemViewHolder(convertView);
            convertView.setTag(hodler);
        }

        JingHuaItem jingHuaItem = new JingHuaItem();
        // A missing catalog is replaced by an empty CatalogItem for the JingHuaItem, while the
        // holder's own catalogItem field still receives the raw value, which may be null.
        jingHuaItem.catalogItem = catalogItem == null ? new CatalogItem() : catalogItem;
        hodler.catalogItem = catalogItem;
        hodler.setItemJingHuaData(jingHuaItem, mContext);

    }

    protected void showSliceLineComponent(View convertView, ComponentItem componentItem) {
        SliceLineHolder hodler = (SliceLineHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new SliceLineHolder(convertView);
            convertView.setTag(hodler);
        }
        // Only the component is passed; this holder gets neither catalogItem nor fragmentName.
        hodler.setViewHolderData(componentItem);
    }

    protected void showgonggeComponent(View convertView, ComponentItem componentItem) {
        GonggeHolder hodler = (GonggeHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new GonggeHolder(convertView);
            convertView.setTag(hodler);
        }
        // The current fragmentName is copied on every bind, so a recycled holder does not keep the
        // value from an earlier bind.
        hodler.otherData = fragmentName;
        hodler.setViewHolderData(componentItem);
    }

    protected void showTable1Component(View convertView, ComponentItem componentItem) {
        Table1ListHolder hodler = (Table1ListHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new Table1ListHolder(convertView);
            convertView.setTag(hodler);
        }
        hodler.otherData = fragmentName;
        hodler.setViewHolderData(componentItem);
    }

    protected void showGroupingpalaceComponent(View convertView, ComponentItem componentItem) {
        Groupingpalacehodler hodler = (Groupingpalacehodler) convertView
                .getTag();
        if (hodler == null) {
            hodler = new Groupingpalacehodler(convertView);
            convertView.setTag(hodler);
        }
        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    protected void showEqualbannerComponent(View convertView, ComponentItem componentItem) {
        EqualbannerHodler hodler = (EqualbannerHodler) convertView
                .getTag();
        if (hodler == null) {
            hodler = new EqualbannerHodler(convertView);
            convertView.setTag(hodler);
        }
        // Codes 3 and 12 both arrive here; the holder itself branches on getWidget to tell them
        // apart.
        hodler.otherData = fragmentName;
        hodler.setViewHolderData(componentItem);
    }

    protected void showCatalogEssenceComponent(View convertView, ComponentItem componentItem) {
        CatalogEssenceHolder hodler = (CatalogEssenceHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new CatalogEssenceHolder(convertView);
            convertView.setTag(hodler);
        }

        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    protected void showAloneTitileComponent(View convertView, ComponentItem componentItem) {
        AloneTitileHolder hodler = (AloneTitileHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new AloneTitileHolder(convertView);
            convertView.setTag(hodler);
        }

        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    protected void showTongLanStyleComponent(View convertView, ComponentItem componentItem) {
        TongLanStyleHolder hodler = (TongLanStyleHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new TongLanStyleHolder(convertView);
            convertView.setTag(hodler);
        }

        hodler.catalogItem = catalogItem;

        hodler.setViewHolderData(componentItem);
    }

    protected void showTongLanHengFuComponent(View convertView, ComponentItem componentItem) {
        TongLanHengFuHolder hodler = (TongLanHengFuHolder) convertView.getTag();
        if (hodler == null) {
            hodler = new TongLanHengFuHolder(convertView);
            convertView.setTag(hodler);
        }
        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    protected void showTableChooseNavigateComponent(View convertView, ComponentItem componentItem) {
        ChooseTableComponentHolder hodler = (ChooseTableComponentHolder) convertView
                .getTag();
        if (hodler == null) {
            hodler = new ChooseTableComponentHolder(convertView);
            convertView.setTag(hodler);
        }
        hodler.catalogItem = catalogItem;
        hodler.setViewHolderData(componentItem);
    }

    /**
     * The list needs this to be larger than every value getViewTypeX returns, and those reach 14
     * for widget code 16.
     */
    @Override
    public int getViewTypeCount() {
        return ComponentType.ComponetLength;
    }

    @Override
    public int getItemViewType(int position) {
        ComponentItem componentItem = getItem(position);
        // The type depends only on the widget code, so items with the same code always share
        // recycled views.
        return getViewTypeX(componentItem);
    }

    /**
     * Maps widget code to a view type; every code with its own layout has its own type, and
     * code 5 and unknown codes fall to 0.
     */
    public int getViewTypeX(ComponentItem componentItem) {
        // Codes 3 and 12 share a binder but get types 3 and 13, because getLayoutResID inflates
        // different layouts for them; widget 16 gives 14, the highest value returned.
        int ResId = 0;
        switch (componentItem.getWidget()) {
            case 7:
                ResId = 1;
                break;
            case 8:
                ResId = 8;
                break;

            case 3:
                ResId = 3;
                break;
            case 12:
                ResId = 13;
                break;
            case 6:
                ResId = 5;
                break;
            case 1:
                ResId = 2;
                break;
            case 5:
                break;
            case 4:
                ResId = 4;
                break;
            case 2:
                ResId = 6;
                break;
            case 10:
                ResId = 9;
                break;
            case 9:
                ResId = 10;
                break;
            case 11:
                ResId = 11;
                break;
            case 108:
                ResId = 7;
                break;
            case 13:
                ResId = 12;
                break;
            case 16:
                ResId = 14;
                break;
        }
        return ResId;
    }

    /**
     * Maps the same widget codes to layouts; codes 3 and 12 get different layouts yet are both
     * bound by EqualbannerHodler, so both layouts need the ids that holder looks up.
     */
    public int getLayoutResID(int type) {
        // Any code without a case, for example 14, falls back to this empty-component layout, and
        // decideShowComponentItem binds nothing into it.
        int ResId = R.layout.aappfactory_itemliststyle_component_none;
        switch (type) {
            case 7:
                ResId = R.layout.aappfactory_component_style_tonglanstyle;
                break;
            case 8:
                ResId = R.layout.aappfactory_component_style_tonglanhengfu;
                break;
            case 10:
                ResId = R.layout.ass_scrollbraadcast;
                break;
            case 9:
                ResId = R.layout.ass_scrollbraadcaststly;
                break;

            case 6:
                ResId = R.layout.aappfactory_itemliststyle_component_jinghua;
                break;
            case 4:
                ResId = R.layout.aappfactory_itemliststyle_component_alonetitle;
                break;
            case 5:
                ResId = R.layout.aappfactory_itemliststyle_component_sliceline;
                break;
            case 3:
                ResId = R.layout.assembly_equalbanner;
                break;
            case 12:
                ResId = R.layout.component_tabstyle2;
                break;
            case 2:
                ResId = R.layout.assembly_gongge;
                break;
            case 11:
                ResId = R.layout.component_tabstyle1;
                break;
            case 108:
                ResId = R.layout.aappfactory_jinghualist_itemgridview;
                break;
            case 13:
                ResId = R.layout.small_video_list_layout;
                break;
            case 16:
                ResId = R.layout.hammer1;
                break;
            case 1:
                ResId = R.layout.assenbly_viewpager;
                break;
        }
        return ResId;
    }

}
