/*
 * Parses a comment-list reply. Once the base read finds state true and a data object, paging is
 * read, total is worked out and each meta entry becomes a NewsCommentItem through parse. The
 * detail page's Comment block shows the resulting commentList.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表 (GET api/comment/{id}、api/content/component/{id} 的评论组件)：data.paging 与
 * data.meta[] 评论 {commentid, uid, avatar, nickname, content, created, supports, issupport, reply,
 * replays, area_grade, addUserLeaveFlag, anonymous, topicid}。第一页的第一条带“最新评论”分组标题。
 */
public class CommentListDataReciver extends BaseMessageReciver {

    public List<NewsCommentItem> commentList = new ArrayList<>();
    /**
     * 评论总数
     */
    public int total;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        readPaging(data);
        JSONObject paging = data.optJSONObject("paging");
        // With no paging the reply counts as page 1, so its first comment still gets the
        // newest-group header.
        int currentPage = paging != null ? paging.optInt("currentPage", 1) : 1;
        JSONArray meta = data.optJSONArray("meta");
        // With no paging, total falls back to this page's entry count: 12 entries give 12. With
        // paging but no total key it is 0.
        total = paging != null ? paging.optInt("total", 0) : (meta != null ? meta.length() : 0);
        if (meta == null) {
            return;
        }
        for (int i = 0; i < meta.length(); i++) {
            JSONObject json = meta.optJSONObject(i);
            if (json == null) {
                continue;
            }
            NewsCommentItem item = parse(json);
            // Only index 0 of page 1 (or lower) is marked first and newest, so later pages
            // appended below do not repeat the header. If entry 0 is not an object, no item is
            // marked at all.
            if (i == 0 && currentPage <= 1) {
                item.setFisrtRelative(true);
                item.setNewest(true);
            }
            commentList.add(item);
        }
    }

    /**
     * Missing string keys become empty strings and missing numbers become 0.
     */
    static NewsCommentItem parse(JSONObject json) {
        NewsCommentItem item = new NewsCommentItem();
        item.setCommentid(json.optString("commentid"));
        item.setUid(json.optString("uid"));
        item.setAvatar(json.optString("avatar"));
        item.setNickname(json.optString("nickname"));
        item.setContent(json.optString("content"));
        item.setCreated(json.optString("created"));
        item.setSupports(json.optInt("supports"));
        item.setIssupport(json.optInt("issupport"));
        item.setReply(json.optInt("reply"));
        item.setArea_grade(json.optString("area_grade"));
        item.setAddUserLeaveFlag(json.optString("addUserLeaveFlag"));
        item.setAnonymous(json.optString("anonymous"));
        item.setTopicid(json.optString("topicid"));
        // replays 为最近几条回复，服务端可能给数组也可能给 JSON 字符串
        Object replays = json.opt("replays");
        // An array is kept as its JSON text, so both forms end up as a string. Any other type, or
        // no key, leaves replays unset.
        if (replays instanceof JSONArray) {
            item.setReplays(replays.toString());
        } else if (replays instanceof String) {
            item.setReplays((String) replays);
        }
        return item;
    }
}
