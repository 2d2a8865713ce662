package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

/**
 * 评论点赞 (POST api/comment/upvote) 的返回，只读 state/message。
 */
public class CommentupListDataReciver extends BaseMessageReciver {
}
