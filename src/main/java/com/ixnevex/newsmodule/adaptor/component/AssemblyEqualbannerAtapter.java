/*
 * Adapts a list of articles to a grid of equal cells in one of two modes. Plain text mode shows
 * each title on a rounded background whose fill turns gray for the selected cell. Image mode sizes
 * the image from the row width, the column count and percent, loads the article logo, and draws a
 * theme-colored line under the selected cell. A cell is marked only when type is 12 and its
 * position equals selectIndex. Callers set these public fields and then redraw.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 等分 banner 组件（widget 3）与表格组件样式2（widget 12）的格子适配器。
 * 图片格子的宽度为一行的 1/col，高度按宽高比 percent 计算；纯文字模式显示标题，选中项换底色。
 */
public class AssemblyEqualbannerAtapter extends BaseAdapter {
    /**
     * 格子的宽高比（宽 / 高）
     */
    public float percent;
    /**
     * 每行的列数
     */
    public int col;
    /**
     * 组件的 widget 类型，12 为表格组件，需要标出选中项
     */
    public int type;
    /**
     * 纯文字格子
     */
    public boolean isPlainText;
    /**
     * 表格组件当前选中的格子，-1 为未选中
     */
    public int selectIndex = -1;

    private Context mContext;
    /**
     * Starts empty. setListContentData replaces it by reference and may set it to null, which
     * getCount treats as an empty list.
     */
    private List<ArticleItem> mContentListData = new ArrayList<>();

    public AssemblyEqualbannerAtapter(Context context, float percent, int col) {
        this.mContext = context;
        this.percent = percent;
        this.col = col;
    }

    public void setListContentData(List<ArticleItem> data) {
        this.mContentListData = data;
    }

    @Override
    public int getCount() {
        return mContentListData == null ? 0 : mContentListData.size();
    }

    @Override
    public ArticleItem getItem(int position) {
        return mContentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newslists_equalbanner_item, parent, false);
            holder = new CellHolder();
            holder.equalbannerImg = (NetImageViewE) convertView.findViewById(R.id.equalbannerImg);
            holder.singleTitle = (TextViewX) convertView.findViewById(R.id.table_single_title);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (CellHolder) convertView.getTag();
        }
        ArticleItem item = getItem(position);
        // For example, when type is 3 no cell is ever marked, even if selectIndex matches the
        // position.
        boolean selected = type == 12 && position == selectIndex;
        // Each mode hides the other mode's views, because a recycled cell may last have been shown
        // in the other mode. mutate gives the cell its own background drawable, so recoloring one
        // cell does not recolor the others that share that drawable.
        if (isPlainText) {
            holder.equalbannerImg.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.singleTitle.setVisibility(View.VISIBLE);
            holder.singleTitle.setText(item.getTitle());
            ((GradientDrawable) holder.singleTitle.getBackground().mutate()).setColor(selected ? 0xFFDDDFE2 : 0xFFFFFFFF);
        } else {
            holder.singleTitle.setVisibility(View.GONE);
            holder.equalbannerImg.setVisibility(View.VISIBLE);
            resizeCell(holder.equalbannerImg, parent);
            holder.equalbannerImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            holder.equalbannerImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            holder.equalbannerImg.setDefaultRes();
            holder.equalbannerImg.load(item.getLogo());
            if (selected) {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so selected and unselected
                // cells stay the same height.
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * 高度 = 格子宽度 / percent；例如一行 1080px 分 3 列、宽高比 1.5 时，格子为 360 x 240
     */
    protected void resizeCell(View image, ViewGroup parent) {
        // Before the grid has been measured its width is 0, and the screen width is used in that
        // case.
        int rowWidth = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth()
                : mContext.getResources().getDisplayMetrics().widthPixels;
        // A col of zero or less counts as one column, which avoids dividing by zero.
        int columns = col > 0 ? col : 1;
        int cellWidth = rowWidth / columns;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // A percent that is zero or less, infinite or NaN leaves the height to wrap the content.
        // For example, a rowWidth of 1080 with col 4 gives a cellWidth of 270, and a percent of 2
        // then gives a height of 135.
        params.height = percent > 0 && !Float.isInfinite(percent) ? (int) (cellWidth / percent) : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(params);
    }

    static class CellHolder {
        NetImageViewE equalbannerImg;
        TextViewX singleTitle;
        View bottomLine;
    }
}
