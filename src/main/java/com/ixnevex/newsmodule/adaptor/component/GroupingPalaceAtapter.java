/*
 * Adapts ArticleItems to grid cells for GonggeHolder, reusing each cell's views through a tag
 * holder. By default a cell shows the item's icon and title, and in table mode an underline in the
 * app's main color marks the cell at selectIndex. In plain-text mode only a single title shows,
 * its background tinted differently for the selected cell. The owner sets isTable and selectIndex,
 * then notifies to redraw.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class GroupingPalaceAtapter extends BaseAdaptor<ArticleItem> {

    public GroupingPalaceAtapter(Context mContext) {
        super(mContext);
    }

    /**
     * Table mode: the selected cell is underlined and failed image loads do not open the
     * placeholder.
     */
    public boolean isTable = false;
    /**
     * Position drawn as selected; -1 matches no position.
     */
    public int selectIndex = -1;
    public boolean isPlainText;

    public GroupingPalaceAtapter() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhoder hoder;
        // Views are looked up once per new cell and kept in the tag, so recycled cells skip
        // findViewById.
        if (convertView == null) {
            hoder = new Viewhoder();
            convertView = LayoutInflater.from(mContext).inflate(getResId(), null);
            hoder.assgonggeimage = (NetImageViewE) convertView.findViewById(R.id.assgonggeimage);
            hoder.assgonggetext = (TextView) convertView.findViewById(R.id.assgonggetext);
            hoder.bottom_line = Utility.findViewById(convertView, R.id.bottom_line);
            hoder.mSingleTitle = (TextViewX) convertView.findViewById(R.id.table_single_title);
            hoder.assgonggeimage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            hoder.assgonggeimage.setDefaultRes();
            convertView.setTag(hoder);
        } else {
            hoder = (Viewhoder) convertView.getTag();
        }
        if (!isPlainText) {
            hoder.assgonggeimage.needPlaceImgStartLoading = false;
            hoder.assgonggeimage.onfailedOpenPlaceHolder = !isTable;
            hoder.assgonggeimage.load(mContentListData.get(position).getIcon());
            hoder.assgonggetext.setText(mContentListData.get(position).getTitle());
            // INVISIBLE rather than GONE keeps the underline's space, so cells do not shift when
            // the selection moves.
            if (isTable && position == selectIndex) {
                hoder.bottom_line.setVisibility(View.VISIBLE);
                hoder.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
            } else {
                hoder.bottom_line.setVisibility(View.INVISIBLE);
            }
        } else {
            hoder.mSingleTitle.setText(mContentListData.get(position).getTitle());
            hoder.mSingleTitle.setVisibility(View.VISIBLE);
            hoder.assgonggeimage.setVisibility(View.GONE);
            hoder.assgonggetext.setVisibility(View.GONE);
            hoder.bottom_line.setVisibility(View.GONE);
            // The background is cast to GradientDrawable, so table_single_title must have a shape
            // background; its fill color marks whether the cell is selected.
            if (selectIndex == position) {
                ((GradientDrawable)hoder.mSingleTitle.getBackground()).setColor(0xFFDDDFE2);
            }else{
                ((GradientDrawable)hoder.mSingleTitle.getBackground()).setColor(0xFFFFFFFF);
            }
        }
        return convertView;
    }

    class Viewhoder {
        NetImageViewE assgonggeimage;
        TextView assgonggetext;
        View bottom_line;
        TextViewX mSingleTitle;
    }

    /**
     * getView inflates this layout for every new cell, so any override must supply a layout with
     * the same view ids.
     */
    public int getResId() {
        return R.layout.item_assembly_gongge;
    }
}
