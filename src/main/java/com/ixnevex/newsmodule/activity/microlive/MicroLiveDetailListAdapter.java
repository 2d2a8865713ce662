/*
 * Maps each live entry to one of four row layouts by its image count and video path, and binds
 * every row through a shared base holder. getItemViewType picks an integer type,
 * onCreateViewHolder inflates the holder for that type, and onBindViewHolder passes the entry to
 * the holder's setItemData. Every holder created here is a MicroLiveDetaiItemBaseViewHolder, which
 * the cast in binding depends on.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.Lives;

public class MicroLiveDetailListAdapter extends BaseRecyclerAdapter<Lives> {

    public MicroLiveDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MicroLiveDetaiItemBaseViewHolder holder = null;
        // Types 0 and 3 inflate the same title layout, and types 1 and 2 each have their own. Any
        // other type falls back to the base holder with type 0.
        switch (viewType) {
            case 1:
                holder = new MicroLiveNineGridImageHolder(LayoutInflater.from(this.context).
                                inflate(R.layout.microdetail_fragment_itemnineimg, parent, false),
                        viewType);
                break;
            case 2:
                holder = new MicroLiveVideoItemHolder(LayoutInflater.from(this.context).
                        inflate(R.layout.microdetail_fragment_itemvideo, parent, false),
                        viewType);
                break;
            case 3:
                holder = new MicroLiveDetaiItemOneImgViewHolder(LayoutInflater.from(this.context).
                        inflate(R.layout.microlive_detailfragment_itemtitle, parent, false), viewType);
                break;
            case 0:
            default:
                holder = new MicroLiveDetaiItemBaseViewHolder(LayoutInflater.from(this.context).
                        inflate(R.layout.microlive_detailfragment_itemtitle, parent, false), 0);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of data keep type 0.
        int type = 0;
        if (position < data.size()) {
            Lives item = getItem(position);
            if(item.getImage()!=null) {
                // One image and no video gives 3, and one image with a video gives 2. Two or more
                // images give 1 whether or not there is a video. An empty image list stays 0 even
                // with a video path, while a null list with a video path gives 2.
                if (item.getImage().size() == 1) {
                    type = TextUtils.isEmpty(item.getVideopath()) ? 3 : 2;
                } else if (item.getImage().size() > 1) {
                    type = 1;
                }
            } else{
                type= (!TextUtils.isEmpty(item.getVideopath())?2:0);
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of data are left unbound.
        if (position < data.size()) {
            MicroLiveDetaiItemBaseViewHolder baseViewHolder = (MicroLiveDetaiItemBaseViewHolder) holder;
            baseViewHolder.setItemData(this.getItem(position));
        }
    }
}
