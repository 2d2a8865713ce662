/*
 * Binds search results to list rows: each row shows the title with every occurrence of the search
 * keyword coloured, a yyyy-MM-dd publish date and a type label. The label is chosen in a fixed
 * order. First comes a custom list tag through setSpecialCustomMark. Failing that, the type's
 * label is tinted through setNewsTagLabelBg, and otherwise it gets the default bordered style.
 * Type labels are loaded once in the constructor into a map keyed by numeric article type. The
 * public searchKeyWords field is read on every bind, so it must be set first.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 搜索列表Adapter
 */

public class SearchListItemRecyclerAdaptor extends BaseRecyclerAdapter<SearchNewsItem>{

    /**
     * Maps numeric article type to label text; a type missing here gives null from get, which
     * hides the label view.
     */
    SparseArray<String> NewsTypeLable = new SparseArray<>();

    /**
     * Must be non-null before rows are bound, because String.replace throws NullPointerException
     * on a null target.
     */
    public  String searchKeyWords;
    private final Context mContext;

    public SearchListItemRecyclerAdaptor(Context context) {
        super(context);
        mContext = context;

        // Runs after mContext is assigned, since every label is read from its resources.
        initTypeLabel();
    }

    /**
     * Registers seven types (2, 3, 5, 8, 10, 11, 14) and is protected so a subclass can change the
     * set; every other type shows no label unless a custom tag applies.
     */
    protected void initTypeLabel() {
        NewsTypeLable.put(2, mContext.getResources().getString(R.string.newstype_label_groupimg));
        NewsTypeLable.put(3, mContext.getResources().getString(R.string.newstype_label_live));
        NewsTypeLable.put(5, mContext.getResources().getString(R.string.newstype_label_video));
        NewsTypeLable.put(8, mContext.getResources().getString(R.string.newstype_label_topic));
        NewsTypeLable.put(11, mContext.getResources().getString(R.string.newstype_label_audiovod));
        NewsTypeLable.put(10, mContext.getResources().getString(R.string.newstype_label_audiolive));
        NewsTypeLable.put(14, mContext.getResources().getString(R.string.drama_newsTypeLabel));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adaptor_search_item, null);
        Holder holder = new Holder(convertView);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder itemHolder = (Holder) holder;


        // The position is the one captured at bind time, and the listener reports it with false
        // and this adapter.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(position, false, SearchListItemRecyclerAdaptor.this);
                }
            }
        };
            // Only the ll_bottom area gets the listener, so taps elsewhere in the row do nothing
            // here.
            itemHolder.ll_bottom.setOnClickListener(onClickListener);
            itemHolder.setItemData(getItem(position));
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView newstype;
        private TextView publishDate;
        View ll_bottom;
        View listDivider;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) Utility.findViewById(itemView, R.id.title);
            newstype = (TextView) Utility.findViewById(itemView, R.id.newstype);
            publishDate = (TextView) Utility.findViewById(itemView, R.id.publishDate);

            ll_bottom = Utility.findViewById(itemView, R.id.ll_bottom);
        }

        public void setItemData(SearchNewsItem item) {

            String title = item.articleItem.getTitle();

            // For keyword "rain", the title "Heavy rain today" becomes "Heavy <font
            // color=...>rain</font> today", and Html.fromHtml then renders that span in the
            // configured app colour.
            String color = "<font color=\"" + AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor() + "\" font-size=\"16px\">" + searchKeyWords + "</font>";
            // 关键词按原文替换，不作为正则
            title = title.replace(searchKeyWords, color);
            this.title.setText(Html.fromHtml(title));
            String date = item.articleItem.getPublishdate();
            String dateStr = "";
            // An empty or null date leaves the date view as it is, so no parse is attempted.
            if (!TextUtils.isEmpty(date)) {
                dateStr = DateParse.getDate(0, 0, 0, 0, date, null, "yyyy-MM-dd");
                publishDate.setText(dateStr);
            }

            // For example, type 5 gives the video label and the view is shown, while type 1 gives
            // null and the view is set to GONE.
            String tyleLable = NewsTypeLable.get(item.articleItem.getType());

            if (TextUtils.isEmpty(tyleLable)) {
                newstype.setVisibility(View.GONE);
            } else {
                newstype.setVisibility(View.VISIBLE);
                newstype.setText(tyleLable);
            }
            // A custom tag takes precedence over the type-based styling; the default border and
            // text colour are applied only when both helpers return false.
            if (!setSpecialCustomMark(item.articleItem, newstype)) {
                if (!setNewsTagLabelBg(newstype, item.articleItem.getType())) {
                    newstype.setBackgroundResource(R.drawable.type_item_biankuang);
                    newstype.setTextColor(mContext.getResources().getColor(R.color.light_black_color));
                }
            }

        }
    }

    /**
     * 特殊新闻的类型标签设置背景颜色
     *
     * @return true 设置成功
     */
    public boolean setNewsTagLabelBg(@NotNull TextView newstype, int newsType) {
        // Arrays.binarySearch is only correct if SpecialNewsTypeArr4Label is sorted ascending; a
        // non-negative index means the type is listed.
        int index = Arrays.binarySearch(NewsType.SpecialNewsTypeArr4Label, newsType);
        if (index >= 0 && newstype != null) {
            // When the device language matches the language_jx resource, no tint is applied and
            // false is returned, so the caller falls back to the default border.
            if (!Utility.checkLanguageCodeEquals(newstype.getResources().getString(R.string.language_jx), newstype.getContext())) {

                try {

                    Drawable drawable = ContextCompat.getDrawable(newstype.getContext(), R.drawable.newstag_bgshape);

                    // Color.parseColor throws on a malformed tag colour; the catch then leads to a
                    // false return and the default style.
                    int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newstype.getContext()).getTag_color());
                    drawable = Utility.tintDrawable(color, drawable);

                    newstype.setBackground(drawable);
                    newstype.setTextColor(color);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the item has a non-empty list tag different from the default_tag
     * resource; it then forces the label visible and replaces its text with that tag.
     */
    public final boolean setSpecialCustomMark(ArticleItem item, TextView newstype) {
        if (item.getCustomColumns() != null && item.getCustomColumns().getListTag() != null &&
                !TextUtils.isEmpty(item.getCustomColumns().getListTag()) &&
                !newstype.getResources().getString(R.string.default_tag).equals(item.getCustomColumns().getListTag())) {

            newstype.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(newstype.getContext(), R.drawable.newstag_bgshape);
            // A bad tag colour here falls back to the default border style, keeping the tag text.
            try {
                int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newstype.getContext()).getTag_color());
                drawable = Utility.tintDrawable(color, drawable);

                newstype.setBackground(drawable);
                newstype.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                newstype.setBackgroundResource(R.drawable.type_item_biankuang);
                newstype.setTextColor(mContext.getResources().getColor(R.color.light_black_color));
            }
            // The tag text is set whether the tint succeeded or fell back.
            newstype.setText(item.getCustomColumns().getListTag());
            return true;
        }
        return false;
    }

}
