/*
 * BaseRelatedView supplies the request and calls back with the fetched list. onNetDataSuccess
 * keeps the list, binds VideoAdapter to the grid and opens a tapped item through
 * NewsItemClickUtils, while a failure hides the whole block. Both layout ids come from
 * getViewLayOutId and getItemLayoutId, which subclasses override to reuse this data and click
 * handling with another look.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关视频（详情组件 1002）：两列网格，每格封面加标题。数据来自 api/content/component/{id}，点一项按文章类型打开。
 */
public class RelatedVideoGrid extends BaseRelatedView {

    protected EmbedGridView videoGrid;
    /**
     * Shared by the adapter and the click listener; each successful result replaces it rather than
     * appending to it.
     */
    protected List<ArticleItem> videos = new ArrayList<>();

    public RelatedVideoGrid(Context context) {
        super(context);
    }

    @Override
    int getViewLayOutId() {
        return R.layout.detail_related_video_grid;
    }

    /** 每一项的布局 */
    int getItemLayoutId() {
        return R.layout.detail_related_video_grid_item;
    }

    @Override
    void onNetDataSuccess(ArticleListData data) {
        videos = data.articleList;
        videoGrid = (EmbedGridView) mView.findViewById(R.id.relatedVideoGrid);
        videoGrid.setAdapter(new VideoAdapter());
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is read at tap time, so position indexes whatever list the last success
                // stored.
                ArticleItem video = videos.get(position);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), video.getType(), video, null);
            }
        });
    }

    @Override
    void onNetDataFailure(Object errorMessage) {
        setVisibility(GONE);
    }

    class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public ArticleItem getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when the grid has none to reuse; otherwise the recycled
                // row is rebound with this position's logo and title.
                convertView = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), parent, false);
            }
            ArticleItem video = getItem(position);
            ((NetImageViewX) convertView.findViewById(R.id.relatedVideoLogo)).load(video.getLogo());
            ((TextView) convertView.findViewById(R.id.relatedVideoTitle)).setText(video.getTitle());
            return convertView;
        }
    }
}
