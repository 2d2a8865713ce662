/*
 * Backs a plain list of comments. It inflates one comment row per item and caches a
 * CommentItemHolder in the row's tag. On every getView it pushes the adapter's current share
 * settings, share view holder and reply listener into the holder before binding the item, so
 * changes to those public fields take effect on the next redraw. The microLive and isSpider flags
 * are passed only when a holder is created, so changing them later does not affect rows that
 * already exist.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;

import java.util.List;

/**
 * 评论列表：每行一个 CommentItemHolder（点赞、回复、复制、分享、最近回复）。
 */
public class NewsCommentItemAdaptor extends BaseAdapter {

    protected Context mContext;
    protected List<NewsCommentItem> mListContentData;
    /**
     * 微直播评论（不显示地区和分隔线）
     */
    protected boolean microLive;
    public boolean needShare = true;
    public boolean isSpider = false;
    public String mShareUrl;
    public String newsTitle;
    protected ShareViewHolder mShareViewHolder;
    protected CommentItemHolder.OnReplyListener mOnReplyListener;

    public NewsCommentItemAdaptor(Context context) {
        this(context, false);
    }

    public NewsCommentItemAdaptor(Context context, boolean microLive) {
        this.mContext = context;
        this.microLive = microLive;
    }

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        this.mShareViewHolder = shareViewHolder;
    }

    public void setOnReplyListener(CommentItemHolder.OnReplyListener onReplyListener) {
        this.mOnReplyListener = onReplyListener;
    }

    public List<NewsCommentItem> getListContentData() {
        return mListContentData;
    }

    public void setListContentData(List<NewsCommentItem> listContentData) {
        // The list is kept by reference, not copied. Call notifyDataSetChanged after replacing or
        // changing it.
        this.mListContentData = listContentData;
    }

    @Override
    public int getCount() {
        return mListContentData == null ? 0 : mListContentData.size();
    }

    @Override
    public NewsCommentItem getItem(int position) {
        // Requires the list to be set. getCount returns 0 for a null list, so no positions are
        // requested in that case.
        return mListContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_comment_itemcontent, parent, false);
            holder = new CommentItemHolder(convertView, microLive, isSpider);
            convertView.setTag(holder);
        } else {
            holder = (CommentItemHolder) convertView.getTag();
        }
        // These values are reassigned on every bind because a recycled holder may still carry
        // values from an earlier row or an earlier setting.
        holder.adapter = this;
        holder.needShare = needShare;
        holder.mShareUrl = mShareUrl;
        holder.newsTitle = newsTitle;
        holder.setShareViewHolder(mShareViewHolder);
        holder.setOnReplyListener(mOnReplyListener);
        // Both views get the current row position in their tag, which is refreshed on every bind
        // since recycling moves a holder to new positions.
        holder.commentMainInfo.setTag(position);
        holder.commentContent.setTag(position);
        holder.setItemHolderData(getItem(position));
        return convertView;
    }
}
