/*
 * Callbacks a like screen implements to receive a like count, the server's reply to a like or
 * unlike, or a failure result.
 */
package com.ixnevex.newsmodule.addnewslike.v;

import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;

/**
 * 点赞结果回调给显示点赞数的界面
 */
public interface ILikesNumUpdate {

    void updateLikesNum(int result);

    /**
     * 点赞或取消点赞的回复；data.state 为 false 时表示服务端未接受
     */
    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    void updateLikesFault(Object result);
}
