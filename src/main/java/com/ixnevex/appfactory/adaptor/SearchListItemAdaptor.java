/*
 * Binds search results as list rows. The title has the keyword highlighted through HTML, the date
 * is shown as yyyy-MM-dd, and an optional type label appears only for the news types mapped in the
 * constructor. Special types take their label colour from the server's tag colour. Other mapped
 * types get a bordered background, and they also get it when the tag colour cannot be used.
 * getItem returns null outside the data range instead of throwing.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;

/**
 * 搜索结果列表 (the ListView form of SearchListItemRecyclerAdaptor): the title with every
 * occurrence of searchKeyWords in the theme colour, a type label and the publish date.
 */
public class SearchListItemAdaptor extends BaseAdaptor<SearchNewsItem> {

    /**
     * Set by the caller before the list is redrawn; null or empty turns highlighting off.
     */
    public String searchKeyWords;
    /**
     * Maps news type ids to label text. Types not put here return null and get no label.
     */
    protected SparseArray<String> newsTypeLabel = new SparseArray<>();

    public SearchListItemAdaptor(Context context) {
        super(context);
        newsTypeLabel.put(2, context.getResources().getString(R.string.newstype_label_groupimg));
        newsTypeLabel.put(3, context.getResources().getString(R.string.newstype_label_live));
        newsTypeLabel.put(5, context.getResources().getString(R.string.newstype_label_video));
        newsTypeLabel.put(8, context.getResources().getString(R.string.newstype_label_topic));
        newsTypeLabel.put(11, context.getResources().getString(R.string.newstype_label_audiovod));
        newsTypeLabel.put(10, context.getResources().getString(R.string.newstype_label_audiolive));
        newsTypeLabel.put(14, context.getResources().getString(R.string.drama_newsTypeLabel));
    }

    /**
     * Null for a position outside the list (the footer row of the list view).
     */
    @Override
    public SearchNewsItem getItem(int position) {
        // Covers a missing list, negative positions and positions past the end. At size 10,
        // positions 10 and -1 both give null.
        if (mContentListData == null || position < 0 || position >= mContentListData.size()) {
            return null;
        }
        return mContentListData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adaptor_search_item, null);
        }
        SearchNewsItem item = getItem(position);
        TextView title = (TextView) Utility.findViewById(convertView, R.id.title);
        TextView newstype = (TextView) Utility.findViewById(convertView, R.id.newstype);
        TextView publishDate = (TextView) Utility.findViewById(convertView, R.id.publishDate);

        // A null title becomes an empty string so the replace and HTML steps have a string to work
        // on.
        String text = item.articleItem.getTitle() == null ? "" : item.articleItem.getTitle();
        if (!TextUtils.isEmpty(searchKeyWords)) {
            // The keyword is wrapped in a font tag coloured with the server config colour string.
            String color = "<font color=\"" + AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor() + "\">"
                    + searchKeyWords + "</font>";
            // String.replace changes every literal, case-sensitive match. A title with the keyword
            // twice gets two font tags.
            text = text.replace(searchKeyWords, color);
        }
        // The whole title is parsed as HTML, so any markup already in the title is read as markup
        // too.
        title.setText(Html.fromHtml(text));

        String date = item.articleItem.getPublishdate();
        // An empty or missing date shows nothing; otherwise DateParse reformats it to
        // year-month-day.
        publishDate.setText(TextUtils.isEmpty(date) ? "" : DateParse.getDate(0, 0, 0, 0, date, null, "yyyy-MM-dd"));

        // SparseArray.get returns null for an unmapped type, and that hides the label.
        String typeLabel = newsTypeLabel.get(item.articleItem.getType());
        if (TextUtils.isEmpty(typeLabel)) {
            newstype.setVisibility(View.GONE);
        } else {
            newstype.setVisibility(View.VISIBLE);
            newstype.setText(typeLabel);
            // When the tag colour is not used, the label falls back to the bordered background and
            // dark text.
            if (!setNewsTagLabelBg(newstype, item.articleItem.getType())) {
                newstype.setBackgroundResource(R.drawable.type_item_biankuang);
                newstype.setTextColor(mContext.getResources().getColor(R.color.light_black_color));
            }
        }
        return convertView;
    }

    /**
     * Special news types get the tag colour of the server config; false when the type is not
     * special or the colour cannot be used.
     */
    protected boolean setNewsTagLabelBg(TextView newstype, int newsType) {
        // Arrays.binarySearch gives a correct answer only if SpecialNewsTypeArr4Label is sorted
        // ascending; a negative result means the type is not special.
        if (Arrays.binarySearch(NewsType.SpecialNewsTypeArr4Label, newsType) < 0) {
            return false;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.newstag_bgshape);
            // Color.parseColor throws on a malformed colour string; the catch below turns that
            // into false, so the default style is used.
            int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getTag_color());
            newstype.setBackground(Utility.tintDrawable(color, drawable));
            newstype.setTextColor(color);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
