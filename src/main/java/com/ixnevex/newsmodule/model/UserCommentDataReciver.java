/*
 * Parses one page of the user's own comments. After the base read, and only with a true state and
 * a data object, total comes from paging and each meta object becomes a UserCommentitem appended
 * to commentList.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论 (api/comment/user-comment): data.paging{currentPage,lastPage,total} and data.meta[]
 * comments {id, anonymous_flag, area_grade, type, addTime, URL, articleid, content, title}.
 */
public class UserCommentDataReciver extends BaseMessageReciver {

    /**
     * Stays 0 when paging or its total key is absent.
     */
    protected int total;
    public List<UserCommentitem> commentList = new ArrayList<>();

    /**
     * 该用户的评论总数（不只是本页）
     */
    public int getTotal() {
        return total;
    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        // A false state stops before data is touched, leaving total at 0 and commentList empty.
        if (!state) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        readPaging(data);
        JSONObject paging = data.optJSONObject("paging");
        if (paging != null) {
            total = paging.optInt("total");
        }
        JSONArray meta = data.optJSONArray("meta");
        // A missing meta array counts as zero entries, and entries that are not objects are
        // skipped.
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject commentJson = meta.optJSONObject(i);
            if (commentJson == null) {
                continue;
            }
            UserCommentitem item = new UserCommentitem();
            // id and articleid are read as long; a missing or non-numeric value gives 0.
            item.setId(commentJson.optLong("id"));
            item.setArticleid(commentJson.optLong("articleid"));
            item.setAnonymous_flag(commentJson.optInt("anonymous_flag"));
            item.setArea_grade(commentJson.optString("area_grade"));
            item.setType(commentJson.optInt("type"));
            item.setAddTime(commentJson.optString("addTime"));
            // The key is the upper-case URL, as the reply spells it.
            item.setURL(commentJson.optString("URL"));
            item.setContent(commentJson.optString("content"));
            item.setTitle(commentJson.optString("title"));
            commentList.add(item);
        }
    }
}
