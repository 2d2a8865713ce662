/*
 * Binds a component whose element string is a JSON array of small videos. Each entry becomes a
 * SmallVideo, the first becomes the current video, and its icon is the poster. The inner adapter
 * lists every entry horizontally and reads the holder's mSmallVideos directly. A tap on the play
 * button or on a list item flags the current video as chosen, redraws the list so its title takes
 * the main color, and passes url, title and this holder to the play listener. startThisPlay and
 * stopThisPlay swap a player view in and out of the players container while hiding or showing the
 * controls.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.ixnevex.newsmodule.model.SmallVideo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class SmallVideoHolder extends BaseViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
    public RelativeLayout players;
    public RelativeLayout players_control;
    public RelativeLayout player_tap;
    public ImageView img_move_bill;
    /**
     * Current video: null until a bind parses at least one entry; a bind that parses none leaves
     * the value from the previous bind in place.
     */
    public SmallVideo mSmallVideo;
    /**
     * Refilled by setViewHolderData on every bind.
     */
    ArrayList<SmallVideo> mSmallVideos = new ArrayList<SmallVideo>();
    public SmallVideoHadapter mSmallVideoHadapter;
    public HListView hListView1;
    public ImageView player_bPlay;

    public SmallVideoHolder(View rootView) {
        super(rootView);
        players = (RelativeLayout) rootView.findViewById(R.id.players);
        players_control = (RelativeLayout) rootView.findViewById(R.id.players_control);
        player_tap = (RelativeLayout) rootView.findViewById(R.id.player_tap);
        img_move_bill = (ImageView) rootView.findViewById(R.id.img_move_bill);
        player_bPlay = (ImageView) rootView.findViewById(R.id.player_bPlay);
        hListView1 = (HListView) rootView.findViewById(R.id.hListView1);
        // One adapter per holder, reused on every bind; it has no list of its own and reads
        // mSmallVideos.
        mSmallVideoHadapter = new SmallVideoHadapter();
    }

    /**
     * Undoes startThisPlay: the controls come back and every child of players, including the
     * player view, is removed.
     */
    public void stopThisPlay() {
        players_control.setVisibility(View.VISIBLE);
        players.removeAllViews();

    }

    /**
     * Only clears the flag of the current video, so a bind must have set mSmallVideo first or this
     * throws a NullPointerException.
     */
    public void updateNumUi() {
        mSmallVideo.isChoce=false;
        mSmallVideoHadapter.notifyDataSetChanged();
    }

    /**
     * The player view fills players and is centered; the controls are hidden while it plays.
     */
    public void startThisPlay(View views) {
        RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layouts.addRule(RelativeLayout.CENTER_IN_PARENT);
        players_control.setVisibility(View.GONE);
        // A View can have only one parent, and addView throws IllegalStateException if it still
        // has one, so it is detached from its old container first.
        if(views.getParent()!=null)
        {
            ((ViewGroup)views.getParent()).removeView(views);
        }
        players.addView(views, layouts);
    }

    /**
     * Parsing stops at the first bad entry, but entries read before it are kept; for example, an
     * array whose third object fails gives two videos.
     */
    public void setViewHolderData(ComponentItem item) {
        mSmallVideos.clear();
        try {
            JSONArray dataArray = new JSONArray(item.element);
            for (int i = 0; i < dataArray.length(); i++) {
                SmallVideo smallVideo = new SmallVideo();
                smallVideo.resolJson(dataArray.getJSONObject(i));
                mSmallVideos.add(smallVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSmallVideos.size() > 0) {
            mSmallVideo = mSmallVideos.get(0);
            ImageLoader.getInstance().displayImage(mSmallVideo.icon, img_move_bill);
        }
        // Setting the adapter again makes the list redraw from the refilled mSmallVideos.
        hListView1.setAdapter(mSmallVideoHadapter);
        player_bPlay.setOnClickListener(SmallVideoHolder.this);
        hListView1.setOnItemClickListener(SmallVideoHolder.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_bPlay) {
            toPlayCurrent();
        }

    }

    /**
     * Flags the video before the redraw so getView colors its title. When a video exists, the
     * listener must have been set by setOnSmallVideoPlayListner.
     */
    private void toPlayCurrent() {
        if(mSmallVideo!=null) {
            mSmallVideo.isChoce=true;
        }
        mSmallVideoHadapter.notifyDataSetChanged();
        if(mSmallVideo!=null) {
            mOnSmallVideoPlayListner.onPlays(mSmallVideo.url, this,mSmallVideo.title);
        }else{
            // No video was parsed, so a message is shown instead of playing.
            Toast.makeText(getContext(),R.string.notuseressource,Toast.LENGTH_SHORT).show();
        }
    }

    OnSmallVideoPlayListner mOnSmallVideoPlayListner;

    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner mOnSmallVideoPlayListner) {
        this.mOnSmallVideoPlayListner = mOnSmallVideoPlayListner;
    }


    /**
     * Clears the flag on the previous video, then makes the tapped one current and plays it. A
     * list item can only be tapped after a bind that found videos, so mSmallVideo is set here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSmallVideo.isChoce=false;
        mSmallVideo=mSmallVideos.get(position);
        mSmallVideos.get(position).isChoce=true;
        mSmallVideo.isChoce=true;
        toPlayCurrent();
    }

    class SmallVideoHadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSmallVideos.size();
        }

        /**
         * getItem and getItemId carry no data; getView looks entries up by position itself.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This local shadows the holder's list field; the list itself is reached through
            // SmallVideoHolder.this.
            SmallVideo mSmallVideos = SmallVideoHolder.this.mSmallVideos.get(position);
            ViewHolder mviewHolder;
            if (convertView == null) {
                mviewHolder = new ViewHolder();
                // Inflated without a parent, so the item's root layout params from the XML are not
                // applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hsmall_video, null);
                mviewHolder.img_bill = (ImageView) convertView.findViewById(R.id.img_bill);
                mviewHolder.title = (TextView) convertView.findViewById(R.id.title);
                mviewHolder.start=convertView.findViewById(R.id.start);
                mviewHolder.end=convertView.findViewById(R.id.end);
                // The ViewHolder is stored as the tag, so recycled rows skip the findViewById
                // calls.
                convertView.setTag(mviewHolder);
            } else {
                mviewHolder = (ViewHolder) convertView.getTag();
            }
            mviewHolder.setData(mSmallVideos);
            // A chosen video's title uses the server main color; the others use drama_title_color.
            if(mSmallVideos.isChoce) {
                mviewHolder.title.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor() );
            }else{
                mviewHolder.title.setTextColor(getContext().getResources().getColor(R.color.drama_title_color));
            }
            // start shows only on the first item and end only on the last. With three videos,
            // position 0 shows start and position 2 shows end; with one video, both show on the
            // same item.
            if(position==0) {
                mviewHolder.start.setVisibility(View.VISIBLE);
            }else {
                mviewHolder.start.setVisibility(View.GONE);
            }
            if(position+1 == SmallVideoHolder.this.mSmallVideos.size()) {
                mviewHolder.end.setVisibility(View.VISIBLE);
            }else {
                mviewHolder.end.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img_bill;
            TextView title;
            SmallVideo mSmallVideo;
            View start,end;

            /**
             * Keeps the bound video, then loads its icon and sets its title.
             */
            public void setData(SmallVideo mSmallVideo) {
                this.mSmallVideo = mSmallVideo;
                ImageLoader.getInstance().displayImage(mSmallVideo.icon, img_bill);
                title.setText(mSmallVideo.title);
            }
        }
    }
}
