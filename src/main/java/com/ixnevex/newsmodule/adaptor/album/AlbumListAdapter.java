/*
 * Lists ArticleItem rows (logo, title, prop4 text) and tracks one selected position, whose title
 * is highlighted. Each selection is reported to an AlbumClickCall. While isfrist is true, setChose
 * can preset the selection, and the first time that row is bound the callback fires once on its
 * own. After that, tapping a different row moves the selection, redraws the list and reports the
 * new item. setDatas replaces the list and addDatas appends to it; neither resets the selected
 * index.
 */
package com.ixnevex.newsmodule.adaptor.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ArticleItem> datas = null;
    /**
     * Stays true until the preselected row is bound, and gates both setChose and the one automatic
     * callback.
     */
    private boolean isfrist = true;
    private int isChose = 0;
    private AlbumClickCall call;

    public AlbumListAdapter(Context context, AlbumClickCall call) {
        datas = new ArrayList<>();
        this.mContext = context;
        this.call = call;
    }


    /**
     * Ignored after the automatic callback. For example, setChose(3) before row 3 is drawn makes
     * row 3 highlighted and reported when it binds; calling it later has no effect.
     */
    public void setChose(int positon) {
        if (isfrist) {
            isChose = positon;
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public void setDatas(List<ArticleItem> datas) {
        // The rows are copied into the adapter's own list, so the caller's list can change later
        // without affecting it. isChose keeps its index across the swap.
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }


    public void addDatas(List<ArticleItem> datas) {
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.appfactory_album_list_item, null);
            holder = new ViewHolder();
            holder.img = (NetImageViewX) convertView.findViewById(R.id.album_item_img);
            holder.title = (TextViewX) convertView.findViewById(R.id.album_item_title);
            holder.time = (TextViewX) convertView.findViewById(R.id.album_item_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ArticleItem data = datas.get(position);
        holder.img.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        holder.img.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        holder.img.setDefaultRes();
        holder.img.load(data.getLogo());
        holder.title.setText(data.getTitle());
        // Both branches set a color because a recycled view still carries the previous row's
        // color.
        if (isChose == position) {
            holder.title.setTextColor(0xFFF88B39);
        }else{
            holder.title.setTextColor(0xFF333333);
        }
        holder.time.setText(data.getProp4());

        // This fires from getView, so the report happens when the row is drawn, not when setChose
        // is called. If that position is never bound, for example because it is beyond the list
        // size, no report is made.
        if ((isChose == position && isfrist)) {
            isfrist = false;
            call.clickItem(data);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected is ignored, so there are no repeated
                // callbacks for the same item.
                if(isChose != position) {
                    isChose = position;
                    notifyDataSetChanged();
                    call.clickItem(data);
                }
            }
        });


        return convertView;
    }

    class ViewHolder {
        NetImageViewX img;
        TextViewX title;
        TextViewX time;
    }


}
