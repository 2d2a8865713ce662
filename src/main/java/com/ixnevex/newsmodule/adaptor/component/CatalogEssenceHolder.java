/*
 * Renders one "essence" component from its raw JSON. setViewHolderData reads layout switches from
 * "other_field", parses each "element" object into an ArticleItem, and then sets up the title row,
 * the "more" entry point, a 16:9 header image and one of three bodies: a grid, a rich list or a
 * plain-text list. The four inner listeners are created once in the constructor, and each bind
 * refreshes their data (the header item, the list or grid data, the catalog, the component), so a
 * click always resolves against the latest bind. Have_big, key, morePosition and moreName are
 * fields, and they are only overwritten when "other_field" is present, so otherwise they keep the
 * previous bind's values.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.PlainTextAdapter;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list holder that is rebound many times, so every visibility, listener and adapter choice below
 * is set explicitly on each bind rather than relying on layout defaults.
 */
public class CatalogEssenceHolder extends BaseViewHolder {

    TextViewX newsTitile, newsTitile1, moreText;
    NetImageViewX guideImg;
    EmbedGridView embedGridView;
    JinghuaItemGridViewAdapter gridViewAdapter;
    RelativeLayout imgLayout;
    View jinghuaHeaderView, titleview;
    TextView jinghuaTitle;
    ListView jinghuaListView;
    View footSeeMore;
    TextView seeMoreText;
    View jinghua_down_view;
    View jinghua_moreTextview;
    NetImageViewE jinghuatitle_image;
    RelativeLayout jinghua_texttitle;
    ImageView moretext_imag;
    FirstItemClick firstItemClick;
    BottomListClick bottomListClick;
    GridViewCkick gridViewCkick;
    /**
     * Have_big 1 shows the first element in the header and 0 hides the header; key picks the body
     * (0 grid, 1 rich list, 2 plain text); morePosition 1 moves "more" to the footer. Each
     * defaults to 0 when the JSON omits it.
     */
    int Have_big = 0, key = 0, morePosition = 0;
    String moreName;
    /**
     * Height-to-width ratio of the header image, used by both the immediate sizing and the
     * deferred sizing in setViewHolderData.
     */
    float percent;
    View topLayoutRect;//精華部分， 頂部布局， 點擊進入 精華更多頁面
    MoreListener moreClickListener;
    /**
     * Java runs this initializer after super(view) returns, so rootView must already be set by the
     * base constructor at that point.
     */
    BaseNewsListStyleItemAdaptor jinghuaListAdaptor = new CatalogEssenceNewsListAdaptor(rootView.getContext());

    /**
     * Looks up all views once and attaches the header, list and grid click listeners permanently;
     * moreClickListener is created here but is attached to the top row or the footer on each bind,
     * depending on the JSON.
     */
    public CatalogEssenceHolder(View view) {
        super(view);
        // Display mode 2 replaces this adaptor with a PlainTextAdapter, and display mode 1 creates
        // a new essence adaptor with this flag set again.
        jinghuaListAdaptor.isEssenceList = true;
        topLayoutRect = Utility.findViewById(rootView, R.id.topLayoutRect);
        jinghuaTitle = (TextView) Utility.findViewById(rootView, R.id.jinghuaTitle);
        jinghuaListView = (ListView) Utility.findViewById(rootView, R.id.jinghuaListView);
        footSeeMore = Utility.findViewById(rootView, R.id.jinghuafoot);
        seeMoreText = (TextView) Utility.findViewById(rootView, R.id.checktoSeeMore);
        jinghua_down_view = Utility.findViewById(rootView, R.id.jinghua_down_view);
        jinghuatitle_image = (NetImageViewE) Utility.findViewById(rootView, R.id.jinghuatitle_image);
        jinghua_texttitle = (RelativeLayout) Utility.findViewById(rootView, R.id.jinghua_texttitle);
        moretext_imag = (ImageView) Utility.findViewById(rootView, R.id.moretext_imag);
        jinghua_moreTextview = Utility.findViewById(rootView, R.id.jinghua_moreTextview);


        jinghuaHeaderView = Utility.findViewById(rootView, R.id.jinghuaHeaderView);
        imgLayout = (RelativeLayout) Utility.findViewById(jinghuaHeaderView, R.id.imgLayout);
        guideImg = (NetImageViewX) Utility.findViewById(jinghuaHeaderView, R.id.guideImg);
        newsTitile = (TextViewX) Utility.findViewById(jinghuaHeaderView, R.id.newsTitile);
        newsTitile1 = (TextViewX) Utility.findViewById(jinghuaHeaderView, R.id.newsTitile1);
        titleview = Utility.findViewById(rootView, R.id.title_view);
        moreText = (TextViewX) Utility.findViewById(rootView, R.id.moreText);
        embedGridView = (EmbedGridView) view.findViewById(R.id.jinghuaItemGridView);


        firstItemClick = new FirstItemClick();
        jinghuaHeaderView.setOnClickListener(firstItemClick);

        bottomListClick = new BottomListClick();
        jinghuaListView.setOnItemClickListener(bottomListClick);
        gridViewCkick = new GridViewCkick();
        embedGridView.setOnItemClickListener(gridViewCkick);
        jinghua_moreTextview.setVisibility(View.VISIBLE);
        moreClickListener = new MoreListener();
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        // The CatalogItem built from the component's navigation fields travels with every item
        // click as its catalog context; the short name "sname" wins over "name" unless it is
        // empty.
        CatalogItem catalogItem = new CatalogItem();
        catalogItem.setCatid(componentItem.getNavigate_id() + "");
        catalogItem.setCatalog_type(componentItem.getCategory() + "");
        catalogItem.setCatalogStyle(componentItem.getStyle());
        String name;
        if (TextUtils.isEmpty(componentItem.sname)) {
            name = componentItem.name;
        } else {
            name = componentItem.sname;
        }
        catalogItem.setCatname(name);
        // Updated before any early visibility work, so whichever view ends up carrying the "more"
        // listener opens the current component.
        moreClickListener.componentItem = componentItem;
        List<ArticleItem> bannerData = new ArrayList<ArticleItem>();

        // Any parse exception is only printed, so bannerData keeps the items parsed before the
        // failure and the bind goes on with them.
        try {
            JSONObject data = componentItem.orginDataObject;
            JSONObject other_field = data.optJSONObject("other_field");
            if (other_field != null) {
                Have_big = other_field.optInt("have_big");
                key = other_field.optInt("display");
                morePosition = other_field.optInt("more_position", 0);
                // When "more_name" is absent, the footer label falls back to the localized "see
                // more" string.
                moreName = other_field.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
            }
            JSONArray meta = data.optJSONArray("element");
            // Non-object entries are skipped; each parsed item has its app and CMS custom style
            // cleared and takes the component's show switch and the entry's "logo".
            for (int i = 0; meta != null && i < meta.length(); i++) {
                JSONObject jsonObject = meta.optJSONObject(i);
                if (jsonObject != null) {
                    String logo = jsonObject.optString("logo");
                    ArticleItem item = ArticleItem.parse(jsonObject);
                    item.mShowSwitch = componentItem.mShowSwitch;
                    item.setLogo(logo);
                    item.setAppCustomParams(null);
                    item.setCmsCustomStyle(null);
                    bannerData.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // show_more 0 removes every "more" entry point, including the top-row listener; otherwise
        // more_position 1 uses the footer and any other value uses the clickable top row with its
        // text and arrow.
        if (componentItem.getShow_more() == 0) {
            moreText.setVisibility(View.GONE);
            moretext_imag.setVisibility(View.GONE);
            footSeeMore.setVisibility(View.GONE);
            topLayoutRect.setOnClickListener(null);
        } else {
            if (morePosition == 1) {
                moreText.setVisibility(View.GONE);
                moretext_imag.setVisibility(View.GONE);
                topLayoutRect.setOnClickListener(null);

                seeMoreText.setText(moreName);
                footSeeMore.setVisibility(View.VISIBLE);
                footSeeMore.setOnClickListener(moreClickListener);
            } else {
                footSeeMore.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                moretext_imag.setVisibility(View.VISIBLE);
                topLayoutRect.setOnClickListener(moreClickListener);
            }
        }


        percent = 9.0f / 16.0f;

        // If the layout is already measured, the height is set right away; for example, a width of
        // 1080 gives (int) (1080 * 0.5625) = 607.
        if (imgLayout.getMeasuredWidth() > 0) {
            imgLayout.getLayoutParams().height = (int) (imgLayout.getMeasuredWidth() * percent);
            imgLayout.requestLayout();

        } else {
            // Before the first layout the width is 0, so sizing waits for a pre-draw pass with a
            // real width. The listener then removes itself and always returns true so the frame is
            // still drawn.
            imgLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (imgLayout.getMeasuredWidth() > 0) {
                        imgLayout.getLayoutParams().height = (int) (imgLayout.getMeasuredWidth() * percent);
                        imgLayout.requestLayout();
                        imgLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });

        }

        // title_type 1 is a text title, 2 is an image loaded from the title string, and 3 hides
        // the whole title row and its underline; any other value leaves these views as the
        // previous bind left them.
        if (componentItem.getTitle_type() == 1) {
            jinghua_texttitle.setVisibility(View.VISIBLE);
            jinghuatitle_image.setVisibility(View.GONE);
            topLayoutRect.setVisibility(View.VISIBLE);
            jinghua_down_view.setVisibility(View.VISIBLE);
            // The text title gets list-style padding on all four sides, whereas the image title
            // below gets only vertical padding so the image spans the full width.
            int lineSpaceupdown = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            int lineSpaceleftriht = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
            topLayoutRect.setPadding(lineSpaceleftriht, lineSpaceupdown, lineSpaceleftriht, lineSpaceupdown);

            jinghuaTitle.setText(componentItem.getTitle());

            // text_align 1 centers the title and tints both the title and its underline with the
            // server main color; 2 tints the title and swaps the underline for the title_view bar
            // in the main color.
            if (componentItem.getText_align() == 1) {
                RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                RelativeLayout.LayoutParams layoutParam = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.alignWithParent = true;
                layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, jinghuaTitle.getId());
                jinghuaTitle.setLayoutParams(layoutParam);
                jinghuaTitle.setGravity(Gravity.CENTER);
                jinghuaTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                jinghua_down_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());

            } else if (componentItem.getText_align() == 2) {
                jinghuaTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());

                titleview.setVisibility(View.VISIBLE);
                jinghua_down_view.setVisibility(View.GONE);
                titleview.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            }

        } else if (componentItem.getTitle_type() == 2) {
            jinghuatitle_image.setVisibility(View.VISIBLE);
            topLayoutRect.setVisibility(View.VISIBLE);
            jinghua_down_view.setVisibility(View.VISIBLE);
            int lineSpaceupdown = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            topLayoutRect.setPadding(0, lineSpaceupdown, 0, lineSpaceupdown);
            jinghuatitle_image.load(componentItem.getTitle());
        } else if (componentItem.getTitle_type() == 3) {
            topLayoutRect.setVisibility(View.GONE);
            jinghua_down_view.setVisibility(View.GONE);
        }
        // The placeholder color and drawable are reset before any load, so a recycled header shows
        // the default until the new image arrives.
        guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        // With no parsed elements the header is forced off, so an empty component never shows a
        // stale header image.
        if (bannerData.size() == 0) {
            Have_big = 0;
        }

        // A key outside 0 to 2 matches no case, so the list, grid and header keep whatever state
        // they already had.
        switch (key) {
            case 0:
                jinghuaListView.setVisibility(View.GONE);
                embedGridView.setVisibility(View.VISIBLE);
                // A fresh grid adapter is created on every bind and set at the end of this case,
                // even when no items were parsed.
                gridViewAdapter = new JinghuaItemGridViewAdapter(getContext());
                switch (Have_big) {
                    case 0:
                        jinghuaHeaderView.setVisibility(View.GONE);
                        if (bannerData.size() > 0) {
                            // subList(0, size) is a view over the whole list; the listener and the
                            // adapter share this same list, so grid position n is element n.
                            bannerData = bannerData.subList(0, bannerData.size());
                            gridViewCkick.bannerData = bannerData;
                            gridViewCkick.catalog = catalogItem;
                            gridViewAdapter.setListContentData(bannerData);
                        } else {
                            gridViewAdapter.setListContentData(new ArrayList<ArticleItem>());

                        }
                        break;
                    case 1:
                        jinghuaHeaderView.setVisibility(View.VISIBLE);
                        // The header takes element 0 and the grid gets the rest: with 5 elements
                        // the header shows element 0 and grid position 0 maps to element 1.
                        if (bannerData.size() > 0) {
                            ArticleItem first = bannerData.get(0);
                            //更新头部对应的item,保证点击事件检查到的是最近的头部item
                            firstItemClick.item = first;
                            firstItemClick.catalog = catalogItem;

                            // Grid mode shows the header caption in newsTitile1 and list mode in
                            // newsTitile, so each case hides the other one.
                            newsTitile.setVisibility(View.GONE);
                            newsTitile1.setVisibility(View.VISIBLE);
                            newsTitile1.setText(first.getTitle());
                            guideImg.load(first.getLogo());
                        }
                        // With exactly one element the grid gets an empty list, and gridViewCkick
                        // is not given new data in that case.
                        if (bannerData.size() > 1) {
                            bannerData = bannerData.subList(1, bannerData.size());
                            gridViewCkick.bannerData = bannerData;
                            gridViewCkick.catalog = catalogItem;
                            gridViewAdapter.setListContentData(bannerData);
                        } else {
                            gridViewAdapter.setListContentData(new ArrayList<ArticleItem>());

                        }

                        break;
                }
                embedGridView.setAdapter(gridViewAdapter);
                embedGridView.requestLayout();
                break;
            case 1:
                jinghuaListView.setVisibility(View.VISIBLE);
                embedGridView.setVisibility(View.GONE);
                // A new instance is needed because mode 2 may have replaced the field with a
                // PlainTextAdapter.
                jinghuaListAdaptor = new CatalogEssenceNewsListAdaptor(rootView.getContext());
                jinghuaListAdaptor.isEssenceList = true;
                switch (Have_big) {
                    case 0:
                        jinghuaHeaderView.setVisibility(View.GONE);
                        if (bannerData.size() > 0) {
                            bannerData = bannerData.subList(0, bannerData.size());
                            bottomListClick.bannerData = bannerData;
                            bottomListClick.catalog = catalogItem;
                            jinghuaListAdaptor.setListContentData(bannerData);
                        } else {
                            jinghuaListAdaptor.setListContentData(new ArrayList<ArticleItem>());

                        }

                        break;
                    case 1:
                        // The header here is a separate view, not a ListView header, so list
                        // positions still start at 0 for the element after the header one.
                        jinghuaHeaderView.setVisibility(View.VISIBLE);
                        if (bannerData.size() > 0) {
                            ArticleItem first = bannerData.get(0);

                            //更新头部对应的item,保证点击事件检查到的是最近的头部item
                            firstItemClick.item = first;
                            firstItemClick.catalog = catalogItem;

                            newsTitile.setVisibility(View.VISIBLE);
                            newsTitile1.setVisibility(View.GONE);
                            newsTitile.setText(first.getTitle());
                            guideImg.load(first.getLogo());
                        }
                        if (bannerData.size() > 1) {
                            bannerData = bannerData.subList(1, bannerData.size());
                            bottomListClick.bannerData = bannerData;
                            bottomListClick.catalog = catalogItem;
                            jinghuaListAdaptor.setListContentData(bannerData);
                        } else {
                            jinghuaListAdaptor.setListContentData(new ArrayList<ArticleItem>());

                        }

                        break;
                }
                jinghuaListView.setAdapter(jinghuaListAdaptor);

                break;
            // The list view is shown here, and the grid and header are hidden.
            case 2:
                jinghuaListView.setVisibility(View.VISIBLE);
                embedGridView.setVisibility(View.GONE);
                jinghuaHeaderView.setVisibility(View.GONE);
                // Plain-text mode stores a PlainTextAdapter in the same field, and every parsed
                // element goes to the list with no header split.
                jinghuaListAdaptor = new PlainTextAdapter(rootView.getContext());
                if (bannerData.size() > 0) {
                    bannerData = bannerData.subList(0, bannerData.size());
                    bottomListClick.bannerData = bannerData;
                    bottomListClick.catalog = catalogItem;
                    jinghuaListAdaptor.setListContentData(bannerData);
                } else {
                    jinghuaListAdaptor.setListContentData(new ArrayList<ArticleItem>());
                }

                jinghuaListView.setAdapter(jinghuaListAdaptor);
                break;
        }
    }

    /**
     * Opens the header article; it does nothing until a bind with Have_big 1 and at least one
     * element has set item.
     */
    class FirstItemClick implements View.OnClickListener {
        ArticleItem item;
        CatalogItem catalog;

        @Override
        public void onClick(View v) {
            if (item != null) {
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, this.catalog);
            }
        }
    }

    /**
     * The position indexes the same list that was given to the list adapter, so row n opens
     * bannerData.get(n); clicks are ignored until a bind has provided data.
     */
    class BottomListClick implements AdapterView.OnItemClickListener {
        List<ArticleItem> bannerData;
        CatalogItem catalog;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (bannerData != null) {
                ArticleItem item = bannerData.get(position);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, this.catalog);
            }
        }
    }

    /**
     * Same lookup as BottomListClick, but for the grid, using the list that was handed to the grid
     * adapter.
     */
    class GridViewCkick implements AdapterView.OnItemClickListener {
        List<ArticleItem> bannerData;
        CatalogItem catalog;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (bannerData != null) {
                ArticleItem item = bannerData.get(position);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, this.catalog);
            }
        }
    }

    /**
     * 精華頂部更多
     */
    class MoreListener implements View.OnClickListener {
        /**
         * Set on every bind; the click opens the whole component with no extra argument.
         */
        ComponentItem componentItem;

        @Override
        public void onClick(View v) {
            ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
        }
    }
}
