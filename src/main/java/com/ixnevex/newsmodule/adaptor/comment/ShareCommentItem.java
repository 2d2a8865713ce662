/*
 * A plain holder for the four texts drawn on a shared comment image. It is built either from a
 * comment model or from one raw reply object.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import com.ixnevex.newsmodule.model.NewsCommentItem;

import org.json.JSONObject;

/**
 * 分享成图片的一条评论或回复：评论人、内容，所属文章的标题和地址。
 */
public class ShareCommentItem {

    public String nickname;
    public String content;
    public String newsTitle;
    public String newsUrl;

    public static ShareCommentItem create(NewsCommentItem comment, String title, String url) {
        ShareCommentItem item = new ShareCommentItem();
        item.nickname = comment.getNickname();
        item.content = comment.getContent();
        item.newsTitle = title;
        item.newsUrl = url;
        return item;
    }

    /**
     * 回复列表中的一条回复（reply-list 的原样 JSON：nickName、content）
     */
    public static ShareCommentItem create(JSONObject reply, String title, String url) {
        ShareCommentItem item = new ShareCommentItem();
        // optString does not throw for a missing key, so a reply that lacks either field still
        // produces an item.
        item.nickname = reply.optString("nickName");
        item.content = reply.optString("content");
        item.newsTitle = title;
        item.newsUrl = url;
        return item;
    }
}
