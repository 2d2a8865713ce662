/*
 * GridView adapter that draws each ArticleItem as an image with its title. Each image is sized for
 * a 16:9 frame whose width is half the screen width, less the gap between columns and the side
 * margins.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class JinghuaItemGridViewAdapter extends BaseAdaptor<ArticleItem> {

    public JinghuaItemGridViewAdapter() {
        super();
    }

    public JinghuaItemGridViewAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell stores its holder in the view tag for reuse. Its image is set to centre-crop
        // once loading completes.
        if (convertView == null) {

            Viewhoder viewhoder = new Viewhoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jinghua_item_twopic, parent, false);
            viewhoder.farming_list_item_headpic2 = (NetImageViewE) convertView
                    .findViewById(R.id.farming_list_item_headpic2);

            convertView.setTag(viewhoder);
            viewhoder.farming_list_item_headpic2.loadCompleteScaleType = ImageView.ScaleType.CENTER_CROP;
        }

        Viewhoder viewhoder = (Viewhoder) convertView.getTag();
        // The image height is recomputed on every bind, recycled cells included.
        setSize(viewhoder.farming_list_item_headpic2);
        viewhoder.farming_list_item_headpic2.defaultDrawable = AppFactoryGlobalConfig
                .getDefaultImageLoadDrawable();
        // The default drawable is reset before loading so a recycled cell does not keep showing
        // the previous item's image.
        viewhoder.farming_list_item_headpic2.setDefaultRes();
        viewhoder.farming_list_item_headpic2.load(mContentListData.get(position).getLogo());

        // The title view is not cached when the cell is created, so it is looked up on every bind.
        viewhoder.farming_list_item_title2 = (TextView) convertView.findViewById(R.id.farming_list_item_title2);
        viewhoder.farming_list_item_title2.setText(mContentListData.get(position).getTitle());

        return convertView;
    }
    protected void setSize(NetImageViewE iconView) {

        int horzialGap = mContext.getResources().getDisplayMetrics().widthPixels;
        int dimensionPixel = mContext.getResources().getDimensionPixelSize(R.dimen.item_jinghua_gridhorzialgap);
        int remBottomh = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        // Example: screen 1080 px, column gap 30 px, side margin 20 px gives 1080 - 30 - 40 = 1010
        // px. Each image is then 505 px wide.
        horzialGap = horzialGap - dimensionPixel - remBottomh * 2;
        double logoWidth = 1.0 * horzialGap / 2;
        // Float division keeps the ratio at about 1.78. In the example, 505 / 1.78 gives a height
        // of 284 px after truncation.
        float dou = 16 / 9f;

        iconView.getLayoutParams().height = (int) (logoWidth / dou);
        iconView.requestLayout();

    }

    class Viewhoder {

        NetImageViewE farming_list_item_headpic2;
        TextView farming_list_item_title2;
    }
}
