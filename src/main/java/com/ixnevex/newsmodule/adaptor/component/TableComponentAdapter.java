/*
 * RecyclerView adapter for a row of ArticleItems, with each item view one fifth of the screen
 * wide. In image mode it shows icon and title, and in table mode it underlines the selected item
 * in the main color. In plain text mode it shows only a title, with a grey background on the
 * selected item. Each click reports the item's position to the PositionListener. The setters only
 * store data or flags, so the caller must notify the adapter for a change to show.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class TableComponentAdapter extends RecyclerView.Adapter<TableComponentAdapter.TableComponentHolder> implements View.OnClickListener {
    private List<ArticleItem> mContentListData;
    private boolean isTable = false;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectIndex is called.
     */
    private int selectIndex=-1;
    private Context context;
    private PositionListener listener;
    private boolean isPlainText;

    public TableComponentAdapter(Context context, PositionListener positionListener) {
        this.context = context;
        this.listener = positionListener;
    }

    @Override
    public TableComponentAdapter.TableComponentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_table1style_listitem, parent, false);
        // The width is fixed here, once per created view, not on each bind.
        setItemViewLayout(view);
        return new TableComponentHolder(view);
    }

    @Override
    public void onBindViewHolder(TableComponentAdapter.TableComponentHolder holder, int position) {
        if (!isPlainText){
            holder.gongGeImage.needPlaceImgStartLoading = false;
            // The failure placeholder is shown only outside table mode.
            holder.gongGeImage.onfailedOpenPlaceHolder = !isTable;
            holder.gongGeImage.load(mContentListData.get(position).getIcon());
            holder.gongGeImageText.setText(mContentListData.get(position).getTitle());
            // The underline shows only in table mode on the selected position; INVISIBLE instead
            // of GONE keeps its space, so item heights match.
            if (isTable && position == selectIndex){
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
            }else {
                holder.bottom_line.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.mSingleTitle.setText(mContentListData.get(position).getTitle());
            holder.mSingleTitle.setVisibility(View.VISIBLE);
            holder.gongGeImage.setVisibility(View.GONE);
            holder.gongGeImageText.setVisibility(View.GONE);
            holder.bottom_line.setVisibility(View.GONE);
            // The background must be a GradientDrawable, or the cast throws ClassCastException;
            // the selected item gets the grey fill and the others white.
            if(selectIndex == position){
                ((GradientDrawable)holder.mSingleTitle.getBackground()).setColor(0xffdddfe2);
            }else{
                ((GradientDrawable)holder.mSingleTitle.getBackground()).setColor(0xffffffff);
            }
        }
        // The position bound here is what onClick reports, so one listener serves all items.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Null or empty data both give 0 items.
        return mContentListData != null && mContentListData.size() > 0 ? mContentListData.size():0;
    }


    class TableComponentHolder extends RecyclerView.ViewHolder {
        NetImageViewE gongGeImage;
        TextView gongGeImageText;
        TextViewX mSingleTitle;
        View bottom_line;

        public TableComponentHolder(View itemView) {
            super(itemView);
            gongGeImage = (NetImageViewE) itemView.findViewById(R.id.assgonggeimage);
            gongGeImageText = (TextView) itemView.findViewById(R.id.assgonggetext);
            mSingleTitle = (TextViewX) itemView.findViewById(R.id.table_single_title);
            bottom_line = itemView.findViewById(R.id.bottom_line);
        }
    }

    public void setListContentData(List<ArticleItem> data) {
        this.mContentListData = data;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder and is unboxed to int.
        listener.onPosition((int)v.getTag());
    }

    public void setTable(boolean table) {
        isTable = table;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setPlainText(boolean plainText) {
        isPlainText = plainText;
    }

    public void setItemViewLayout(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // widthPixels / 5 is integer division done before the float conversion; a 1082-pixel
        // screen gives 216.
        float mParentWidth = context.getResources().getDisplayMetrics().widthPixels/5;
        lp.width = (int) mParentWidth;
        itemView.setLayoutParams(lp);
        // Schedules a redraw 500 ms later.
        itemView.postInvalidateDelayed(500);
    }
}
