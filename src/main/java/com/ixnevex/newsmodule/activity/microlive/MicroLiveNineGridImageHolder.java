/*
 * Row holder for entries with several images, shown in an inner three-column grid. The constructor
 * builds the grid once per holder, with spacing sized from dimen3. On each bind, setItemData
 * replaces the grid adapter's list with the entry's images.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.Lives;

public class MicroLiveNineGridImageHolder extends MicroLiveDetaiItemBaseViewHolder {

    RecyclerView gridView;

    JJYYGridAdapter jjyyGridAdapter;

    public MicroLiveNineGridImageHolder(View itemView,int liveType) {
        super(itemView,liveType);
        gridView= (RecyclerView) itemView.findViewById(R.id.gridView);
        jjyyGridAdapter=new JJYYGridAdapter(itemView.getContext());
        GridLayoutManager gridLayoutManager=new GridLayoutManager(itemView.getContext(),3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.addItemDecoration(
                new XdNineGridDivider(
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen3)));
        gridView.setAdapter(jjyyGridAdapter);
    }

    @Override
    public void setItemData(Lives data) {
        super.setItemData(data);
        // subLayout is the area the video holder fills with its player, so grid rows hide it.
        subLayout.setVisibility(View.GONE);
        // Holders are recycled, so the list is cleared first; otherwise the previous entry's
        // images would stay. A null or empty image list leaves the grid empty.
        jjyyGridAdapter.getData().clear();
        if(data.getImage()!=null&&data.getImage().size()>0){
            jjyyGridAdapter.getData().addAll(data.getImage());
        }
        jjyyGridAdapter.notifyDataSetChanged();
    }
}
